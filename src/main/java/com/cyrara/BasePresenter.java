/*
 * Base for presenters. The view sits behind a weak reference, so getView returns null once the
 * view is detached or collected. One lazily created RxManager collects requests, and detachView
 * clears them.
 */
package com.cyrara;

import android.content.Context;
import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters. The view is held weakly and attached by MvpBaseActivity /
 * MvpBaseFragment; requests added to getRxManager() are cancelled when the view detaches.
 */
public abstract class BasePresenter<V> {
    protected Context mContext;
    private WeakReference<V> mViewRef;
    private RxManager mRxManager;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        // Clears the requests but keeps the manager, so getRxManager after a detach returns the
        // same instance.
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public RxManager getRxManager() {
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
        return mRxManager;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

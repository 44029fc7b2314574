/*
 * Fragment base. onCreate creates the presenter, attaches this fragment as its view and registers
 * for EventBus events; onDestroy dismisses the wait dialog, unregisters, and lets the presenter
 * finish before detaching it. When the fragment becomes visible, either shown again after hide or
 * made the visible page of a pager, onVisible runs, which by default calls lazyLoad.
 */
package com.cyrara;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennovel.circle.commonlib.been.EventBusModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment with a presenter (created in onCreate, view attached until onDestroy), EventBus
 * events in onMessageEvent, a wait dialog, and onVisible / lazyLoad when it becomes visible
 * (shown after hide, or made the visible page).
 */
public abstract class MvpBaseFragment<V, P extends BasePresenter<V>> extends Fragment implements View.OnClickListener {
    private P mPresenter;
    private WaitProgressDialog mProgressDialog;

    protected abstract P createPresenter();

    protected abstract void lazyLoad();

    public abstract void initData();

    public P getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the presenter exists before the view is built and
        // before any click handler runs.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        // Guard against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Empty handler so every subclass has a subscriber method, which EventBus requires at register
     * time; subclasses override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to shown matters; hiding triggers nothing.
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps lazyLoad from running when the hint arrives before the fragment is
        // attached.
        if (isVisibleToUser && isAdded()) {
            onVisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    public void showProgressDialog(int resId) {
        // Without an activity there is no window to show the dialog in, so the call is ignored.
        if (getActivity() == null) return;
        if (mProgressDialog == null) {
            mProgressDialog = new WaitProgressDialog();
        }
        mProgressDialog.show(getActivity(), getString(resId), false);
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        closeProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter's onDestroy runs before detachView, while the view is still reachable for
        // cleanup.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}

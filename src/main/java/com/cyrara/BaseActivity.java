package com.cyrara;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.broadcast.NetChangeObserver;
import com.fennovel.broadcast.NetWorkStateReceiver;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.utils.app.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: binds the ButterKnife fields of the subclass in setContentView,
 * receives EventBus events in onMessageEvent and network changes in onNetworkConnected /
 * onNetworkDisConnected while alive, shows a wait dialog, and closes the
 * screen on a rightward swipe unless a SlidingoffImp takes the swipe over.
 */
public class BaseActivity extends AppCompatActivity {

    /** Handles the end of a swipe instead of the default close; x1/y1 to x2/y2 hold its path. */
    public interface SlidingoffImp {
        void toConsumption();
    }

    protected WaitProgressDialog mProgressDialog;
    /** Position of the last ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2) seen by dispatchTouchEvent. */
    protected float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    private SlidingoffImp mSlidingoffImp;
    private final NetChangeObserver mNetChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetDisConnect() {
            onNetworkDisConnected();
        }

        @Override
        public void onNetConnected(NetworkUtil.NetType networkType) {
            onNetworkConnected(networkType);
        }
    };

    /** Shows the screen in the saved language, as MyApplication does for the process. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NetWorkStateReceiver.registerObserver(mNetChangeObserver);
        AppManager.getAppManager().addActivity(this);
    }

    protected void onNetworkConnected(NetworkUtil.NetType type) {
    }

    protected void onNetworkDisConnected() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
    }

    public void setSlidingoffImp(SlidingoffImp slidingoffImp) {
        mSlidingoffImp = slidingoffImp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            if (mSlidingoffImp != null) {
                mSlidingoffImp.toConsumption();
            } else if (x2 - x1 > 150 && x1 <= 80 && y2 - y1 < 180 && y2 - y1 > -180) {
                finish();
                AnimationUtil.animationRunOut(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new WaitProgressDialog();
        }
        mProgressDialog.show(this, message, false);
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        NetWorkStateReceiver.removeRegisterObserver(mNetChangeObserver);
        AppManager.getAppManager().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

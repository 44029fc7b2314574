/*
 * Presenter of the announcement-details screen. The screen fills its own rows and the contract adds
 * no requests, so the lifecycle hooks have nothing to do.
 */
package com.fennovel.circle.mvp.message.presenter;

import android.content.Intent;

import com.cyrara.BasePresenter;
import com.fennovel.circle.mvp.message.contract.MessageAnnouncementDetailsContract;

public class MessageAnnouncementDetailsPresenter extends BasePresenter<MessageAnnouncementDetailsContract.View>
        implements MessageAnnouncementDetailsContract.Presenter {

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

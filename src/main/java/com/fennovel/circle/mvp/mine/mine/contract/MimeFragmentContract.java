/*
 * Pairs a presenter that fetches the current user's info with a view that is told of the loaded
 * info or of a failure.
 */
package com.fennovel.circle.mvp.mine.mine.contract;

import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.cyrara.BaseView;

public interface MimeFragmentContract {

    interface Presenter {
        void selectUserInfo();
    }

    interface View extends BaseView {
        void onSelectUserInfoSuccess(UserInfoResult.UserInfo userInfo);
        void onSelectUserInfoFail();
    }
}

/*
 * Defines the profile screen's presenter actions (loading, editing, avatar upload, camera
 * permission, logout) and the view callbacks through which each reports back.
 */
package com.fennovel.circle.mvp.mine.mine.contract;

import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.cyrara.BaseView;

public interface UserInformationContract {

    interface Presenter{
        void selectUserInfo();
        /**
         * type picks the field the presenter sends: 1 nickname, 2 sex, 3 height, 4 weight, 5
         * birthday, 6 icon URL.
         */
        void setUserInfo(String value, int type);
        void uploadHeaderIcon(String filePath);
        void requestCameraPermission();
        void logout();
        void checkPersonInfoShouldRequest();
        boolean isRequestUserInfoSuccess();
    }

    interface View extends BaseView{
        void onSelectUserInfoSuccess(UserInfoResult.UserInfo userInfo);
        void onFail();
        void onNetError();
        void onSetUserInfoSuccess(String value, int type);
        void onUploadHeaderIconFail(String message);
        void cameraPremissionsGranted();
        void cameraPremissionsRefuse(String permission);
        void cameraPremissionsshouldShowRequest();
        void onLogoutSuccess();
    }
}

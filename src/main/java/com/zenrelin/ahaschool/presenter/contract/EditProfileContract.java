/*
 * Contract for editing the profile. The presenter, built on the picture-upload base, updates the
 * avatar and nickname and logs out. The view extends the WeChat bind view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import android.content.Context;

import com.zenrelin.ahaschool.presenter.contract.presenter.UploadPictureBasePresenter;

public interface EditProfileContract {

    interface Presenter extends UploadPictureBasePresenter<View> {

        /**
         * Takes a local file path for the new avatar.
         */
        void updateUserAvatar(String avatarFilePath);

        void updateUserNickName(String nickName);

        void onLogout(Context context);
    }

    interface View extends WechatBindContract.View {

        void updateUserInfoSuccessful();

        void updateUserInfoFail(String errorMessage);
    }
}

/*
 * Edits the signed-in user's profile: a new avatar is first uploaded as a picture, then its URL
 * and the stored nickname go out in one update request whose result is cached in UserInfoManager
 * and reported to the view. Avatar and nickname are kept in fields, so a later update resends
 * whatever the other one was last set to. WeChat binding comes from WechatBindPresenter; this
 * class only forwards its failure and conflict hooks to the view. Logout only clears the saved
 * login info.
 */
package com.zenrelin.ahaschool.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.GetUploadTokenBean;
import com.zenrelin.ahaschool.business.request.UpdateUserInfoRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.UserInfoResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnUploadPictureListener;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.EditProfileContract;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import javax.inject.Inject;

public class EditProfilePresenter
        extends WechatBindPresenter<EditProfileContract.View>
        implements EditProfileContract.Presenter {
    @Inject
    public EditProfilePresenter() {
    }

    /**
     * Both fields outlive a single call: avatar stays null until an upload returns a non-empty
     * URL, and nickName stays null until updateUserNickName runs.
     */
    private String avatar;
    private String nickName;

    @Override
    public void onLogout(Context context) {
        LoginManager.clearLoginInfo(context);
    }

    @Override
    public void updateUserAvatar(String avatarFilePath) {
        // An empty path skips the upload entirely, and the view gets no callback.
        if (!TextUtils.isEmpty(avatarFilePath)) {
            uploadPicture(FileUtil.generateAvatarFileName(), avatarFilePath);
        }
    }

    @Override
    public void updateUserNickName(String nickName) {
        // Stored before the request so that a later avatar update resends the same name.
        this.nickName = nickName;
        updateUserInfo();
    }

    @Override
    public void uploadPicture(String fileName, String filePath) {
        // The upload is tagged with the avatar token type, and the view hears of success only
        // after the follow-up profile update, not after the upload itself.
        PictureUtil.uploadPicture(GetUploadTokenBean.AVATAR, fileName, filePath, new OnUploadPictureListener() {
            @Override
            public void uploadPictureSuccess(String imageUrl) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    //头像上传成功
                    avatar = imageUrl;
                    updateUserInfo();
                } else {
                    // A success callback with an empty URL is reported to the view as the same
                    // upload failure as uploadPictureFail.
                    if (view != null) {
                        view.updateUserInfoFail(App.getInstance().getString(R.string.image_upload_failed_tips));
                    }
                }
            }

            @Override
            public void uploadPictureFail() {
                if (view != null) {
                    view.updateUserInfoFail(App.getInstance().getString(R.string.image_upload_failed_tips));
                }
            }
        });
    }

    @Override
    protected void onWechatAuthFail() {
        if (view != null) {
            view.bindWechatFail(App.getInstance().getString(R.string.wechat_bind_fail));
        }
    }

    private void updateUserInfo() {
        UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
        // The name is always copied, even when null, whereas the avatar is copied only when
        // non-empty, so a name-only update leaves avatar unset in the request.
        updateUserInfoRequest.name = nickName;
        if (!TextUtils.isEmpty(avatar)) {
            updateUserInfoRequest.avatar = avatar;
        }
        Api.getService().updateUserInfo(updateUserInfoRequest).clone().enqueue(new BusinessCallback<UserInfoResponse>() {
            @Override
            public void onBusinessOk(UserInfoResponse userInfoResponse) {
                super.onBusinessOk(userInfoResponse);
                // The cached user info is replaced with the server's returned copy before the view
                // is told of success.
                UserInfoManager.getInstance().saveUserInfo(userInfoResponse.data);
                if (view != null) {
                    view.updateUserInfoSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null) {
                    // The server's message is passed to the view unchanged.
                    view.updateUserInfoFail(businessResponse.message);
                }
            }
        });
    }

    @Override
    protected void onThirdBindConflict(String openId, String unionId) {
        // The parent's handling runs first, and only then does the view receive the conflicting
        // WeChat ids.
        super.onThirdBindConflict(openId, unionId);
        if (view != null) {
            view.onThirdBindConflict(openId, unionId);
        }
    }
}

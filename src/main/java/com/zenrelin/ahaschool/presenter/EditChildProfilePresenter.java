/*
 * Updates a child's name, birthday, gender and, when one is picked, avatar on the server. saveInfo
 * decides whether an upload comes first, and both routes end in updateChildInfo, which sends the
 * request and handles the reply. An upload failure and a server failure both reach view.updateFail
 * with a message.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.GetUploadTokenBean;
import com.zenrelin.ahaschool.business.request.UpdateChildInfoRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ChildInfoResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnUploadPictureListener;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.EditChildProfileContract;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import javax.inject.Inject;

/**
 * Saves the child's profile. A newly picked avatar is uploaded first and its URL sent with the
 * rest; the saved child is stored in UserInfoManager before the view is told.
 */
public class EditChildProfilePresenter extends RxPresenter<EditChildProfileContract.View> implements EditChildProfileContract.Presenter {

    @Inject
    public EditChildProfilePresenter() {
    }

    /**
     * All five values pass through unchanged; gender is boxed, so a null gender reaches the
     * request as null.
     */
    @Override
    public void saveInfo(String avatarFilePath, final String name, final String birthday, final Integer gender, final String kidId) {
        if (TextUtils.isEmpty(avatarFilePath)) {
            // No new picture: the avatar is left off the request, so the current one stays.
            updateChildInfo(null, name, birthday, gender, kidId);
            return;
        }
        // Uploads under the avatar token type with a new avatar file name. Only the resulting URL,
        // not the local path, goes to the server.
        PictureUtil.uploadPicture(GetUploadTokenBean.AVATAR, FileUtil.generateAvatarFileName(), avatarFilePath, new OnUploadPictureListener() {
            @Override
            public void uploadPictureSuccess(String imageUrl) {
                // An upload that reports success with an empty URL is treated as a failure.
                if (!TextUtils.isEmpty(imageUrl)) {
                    updateChildInfo(imageUrl, name, birthday, gender, kidId);
                } else {
                    uploadPictureFail();
                }
            }

            // A failed upload sends no profile update at all, so the name, birthday and gender
            // changes are not saved either; the view gets the fixed upload-failed text.
            @Override
            public void uploadPictureFail() {
                if (view != null) {
                    view.updateFail(App.getInstance().getString(R.string.image_upload_failed_tips));
                }
            }
        });
    }

    /**
     * Builds the request from the arguments as given and sends it; the reply carries the saved
     * child.
     */
    private void updateChildInfo(String avatar, String name, String birthday, Integer gender, String kidId) {
        UpdateChildInfoRequest request = new UpdateChildInfoRequest();
        request.kid_id = kidId;
        request.name = name;
        request.avatar = avatar;
        request.birth = birthday;
        request.gender = gender;
        Api.getService().updateChildInfo(request).clone().enqueue(new BusinessCallback<ChildInfoResponse>() {
            @Override
            public void onBusinessOk(ChildInfoResponse response) {
                super.onBusinessOk(response);
                // A reply without data leaves the stored child untouched, yet the view still gets
                // updateSuccessful, with null.
                if (response.data != null) {
                    UserInfoManager.getInstance().saveUserChildInfo(response.data);
                }
                if (view != null) {
                    view.updateSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                // The server's message goes to the same updateFail used for upload failures.
                if (view != null) {
                    view.updateFail(response.message);
                }
            }
        });
    }
}

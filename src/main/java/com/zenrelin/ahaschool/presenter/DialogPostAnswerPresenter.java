/*
 * Sends an answer in one or two steps. With a picture path, it uploads the picture through
 * PictureUtil and continues only when the returned URL is non-empty; without a path, it sends the
 * answer at once. Both routes meet in commitAnswer, which builds the request and reports to the
 * view. A failed upload and a failed post both end in hideProgressAndShowToast.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.business.request.PostAnswerRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnUploadPictureListener;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.DialogPostAnswerContract;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Posts an answer to a question. A picked picture is uploaded first and the answer is sent with
 * its URL.
 */
public class DialogPostAnswerPresenter extends RxPresenter<DialogPostAnswerContract.View> implements DialogPostAnswerContract.Presenter {

    /**
     * Upload token type for an answer picture.
     */
    private static final String UPLOAD_TYPE_ANSWER = "answer";

    @Inject
    public DialogPostAnswerPresenter() {
    }

    @Override
    public void postAnswer(String questionId, String content, String roomId, String pictureFilePath) {
        // Without a picture the answer is sent at once.
        if (TextUtils.isEmpty(pictureFilePath)) {
            commitAnswer(questionId, content, roomId, null);
            return;
        }
        // The answer upload type and a fresh file name from FileUtil go with the local path, and
        // the outcome comes back through the listener below.
        PictureUtil.uploadPicture(UPLOAD_TYPE_ANSWER, FileUtil.generatePictureFileName(), pictureFilePath, new OnUploadPictureListener() {
            @Override
            public void uploadPictureSuccess(String imageUrl) {
                // An upload that reports success with an empty URL is treated as a failure.
                if (TextUtils.isEmpty(imageUrl)) {
                    uploadPictureFail();
                    return;
                }
                commitAnswer(questionId, content, roomId, imageUrl);
            }

            // A failed upload, or a success with an empty URL, shows the fixed upload-failed text
            // and sends no answer, so nothing is posted.
            @Override
            public void uploadPictureFail() {
                if (view != null) {
                    view.hideProgressAndShowToast(App.getInstance().getString(R.string.image_upload_failed_tips));
                }
            }
        });
    }

    /**
     * Builds the request from the arguments. answer_pics stays unset unless pictureUrl is
     * non-empty, and then it holds exactly one picture; for example, a null URL sends only the
     * question id, the room id and the text.
     */
    private void commitAnswer(String questionId, String content, String roomId, String pictureUrl) {
        PostAnswerRequest request = new PostAnswerRequest();
        request.question_id = questionId;
        request.room_id = roomId;
        request.answer = content;
        if (!TextUtils.isEmpty(pictureUrl)) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.pic_url = pictureUrl;
            request.answer_pics = new ArrayList<>();
            request.answer_pics.add(pictureBean);
        }
        Api.getService().postQaAnswer(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                // On success the view gets only the signal and no data; on failure it gets the
                // server's message.
                if (view != null) {
                    view.postAnswerSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.hideProgressAndShowToast(response.message);
                }
            }
        });
    }
}

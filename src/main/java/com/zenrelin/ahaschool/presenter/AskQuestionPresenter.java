package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.business.request.AskQuestionRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnUploadPictureListener;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AskQuestionContract;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Posts a question of a room (lesson). A picked picture is uploaded first and the question is
 * sent with its URL.
 */
public class AskQuestionPresenter extends RxPresenter<AskQuestionContract.View> implements AskQuestionContract.Presenter {

    /**
     * Upload token type for a question picture.
     */
    private static final String UPLOAD_TYPE_QUESTION = "question";

    private static final String FORMAT_TITLE = "%1$s";
    private static final String FORMAT_CONTENT = "%2$s";

    @Inject
    public AskQuestionPresenter() {
    }

    /**
     * The screen puts a picked video point in front of the text with
     * R.string.ask_question_video_point_tag (%1$s the point's title, %2$s the text). That tag is
     * cut off here, so a newly picked tag replaces the old one and only the user's own text is
     * sent (the point goes as its id). Text without the tag is returned as it is.
     */
    @Override
    public String progressCommitContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String format = App.getInstance().getString(R.string.ask_question_video_point_tag);
        int titleIndex = format.indexOf(FORMAT_TITLE);
        int contentIndex = format.indexOf(FORMAT_CONTENT);
        if (titleIndex < 0 || contentIndex < titleIndex + FORMAT_TITLE.length()) {
            return content;
        }
        String prefix = format.substring(0, titleIndex);
        // The blank after the tag is left out: a trimmed text ending in the tag has lost it.
        String separator = format.substring(titleIndex + FORMAT_TITLE.length(), contentIndex).trim();
        // Without text between the title and the content the end of the tag cannot be found.
        if (separator.isEmpty() || !content.startsWith(prefix)) {
            return content;
        }
        int tagEnd = content.indexOf(separator, prefix.length());
        if (tagEnd < 0) {
            return content;
        }
        return content.substring(tagEnd + separator.length()).trim();
    }

    @Override
    public void askQuestion(String roomId, String videoPointId, String content, String videoGroupId, String pictureFilePath) {
        // Without a picture the question is sent at once.
        if (TextUtils.isEmpty(pictureFilePath)) {
            commitQuestion(roomId, videoPointId, content, videoGroupId, null);
            return;
        }
        PictureUtil.uploadPicture(UPLOAD_TYPE_QUESTION, FileUtil.generatePictureFileName(), pictureFilePath, new OnUploadPictureListener() {
            @Override
            public void uploadPictureSuccess(String imageUrl) {
                // An upload that reports success with an empty URL is treated as a failure.
                if (TextUtils.isEmpty(imageUrl)) {
                    uploadPictureFail();
                    return;
                }
                commitQuestion(roomId, videoPointId, content, videoGroupId, imageUrl);
            }

            @Override
            public void uploadPictureFail() {
                if (view != null) {
                    view.onCommitFail(App.getInstance().getString(R.string.image_upload_failed_tips));
                }
            }
        });
    }

    private void commitQuestion(String roomId, String videoPointId, String content, String videoGroupId, String pictureUrl) {
        AskQuestionRequest request = new AskQuestionRequest();
        request.room_id = roomId;
        request.video_group_id = videoGroupId;
        // The screen sends "" when no point was picked; that leaves the field unset.
        if (!TextUtils.isEmpty(videoPointId)) {
            request.point_id = videoPointId;
        }
        request.content = content;
        if (!TextUtils.isEmpty(pictureUrl)) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.pic_url = pictureUrl;
            request.question_pics = new ArrayList<>();
            request.question_pics.add(pictureBean);
        }
        Api.getService().askQuestion(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.onCommitSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.onCommitFail(response.message);
                }
            }
        });
    }
}

/*
 * Drives the class-attending screen: it loads course detail, marks chapter videos whose lessons
 * are already downloaded, and fetches a star poster image first when the course's star data asks
 * for the animation. It also builds posters and share links in two steps: first the inherited
 * getPosterId, then a second request or URL built from the returned id. It sends study-plan and
 * star-poster status updates. Each reply is checked against a null view or null response before
 * the view is touched, so replies that arrive while view is null are dropped.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.business.request.CreatePosterRequest;
import com.zenrelin.ahaschool.business.request.GetStarPosterRequest;
import com.zenrelin.ahaschool.business.request.ScholarshipBean;
import com.zenrelin.ahaschool.business.request.UpdateStarPosterShowStatusRequest;
import com.zenrelin.ahaschool.business.request.UpdateStudyPlanRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseDetailResponse;
import com.zenrelin.ahaschool.business.response.CreatePosterResponse;
import com.zenrelin.ahaschool.business.response.GetPosterIdResponse;
import com.zenrelin.ahaschool.business.response.GetStarPosterResponse;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.contract.AttendClassContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import java.util.List;

import javax.inject.Inject;

/**
 * Poster-id and poster-creation requests come from the UpdateCourseStatusPresenter parent. The
 * view field read throughout is inherited, not declared here.
 */
public class AttendClassPresenter extends UpdateCourseStatusPresenter<AttendClassContract.View> implements AttendClassContract.Presenter {

    /**
     * Empty constructor marked for injection; AttendClassPresenter_Factory calls it and then runs
     * member injection on the result.
     */
    @Inject
    public AttendClassPresenter() {
    }

    @Override
    public void getCourseDetail(String courseId) {
        // An empty or null id never reaches the network; the view gets a failure with an empty
        // message instead.
        if (TextUtils.isEmpty(courseId)) {
            view.getCourseDetailFail("");
            return;
        }
        Api.getService().getCourseDetail(courseId).clone().enqueue(new BusinessCallback<CourseDetailResponse>(){
            @Override
            public void onBusinessOk(CourseDetailResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null) {
                    return;
                }
                // Downloaded flags are set before the branch below, so both the direct path and
                // the star-poster path deliver a bean with isDownloaded already filled in.
                formatDownloadedChapter(response.data);
                // When course_star asks for the star animation, success is held back until the
                // star poster URL arrives, and getStarPosterImageUrl then reports success or
                // failure for the whole detail load.
                if (response.data != null && response.data.course_star != null && response.data.course_star.isShowStarAnim()) {
                    getStarPosterImageUrl(response.data);
                } else {
                    // response.data may still be null here; formatDownloadedChapter skips a null
                    // bean, and the view receives it as is.
                    view.getCourseDetailSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getCourseDetailFail(response.message);
            }
        });
    }

    /**
     * Two-step poster creation: fetch a poster id with "1" as the first argument, then build the
     * poster with the private createPoster overload. A failure in either step reaches the view as
     * createPosterFail.
     */
    @Override
    public void createPoster(@NonNull final ProductBean productBean) {
        super.getPosterId("1", productBean.product_id, new BusinessCallback<GetPosterIdResponse>() {
            @Override
            public void onBusinessOk(GetPosterIdResponse response) {
                super.onBusinessOk(response);
                // The second step runs even while view is null, because view is checked only when
                // that step's reply arrives. response.data is passed on without a null check.
                if (response != null) {
                    createPoster(productBean.product_id, response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.createPosterFail(response.message);
            }
        });
    }

    /**
     * Share link in two steps: get a poster id with "2", then build pp from the product id, the
     * current user id and that poster id, and format product_url with a ScholarshipBean. A null
     * bean or null product fails at once with an empty message.
     */
    @Override
    public void getShareUrl(final CourseDetailBean courseDetailBean, final String scene) {
        if (courseDetailBean != null && courseDetailBean.product != null) {
            super.getPosterId("2", courseDetailBean.product.product_id, new BusinessCallback<GetPosterIdResponse>() {
                @Override
                public void onBusinessOk(GetPosterIdResponse response) {
                    super.onBusinessOk(response);
                    if (response == null || view == null) {
                        return;
                    }
                    // The user id is read from UserInfoManager when the reply arrives, not when
                    // getShareUrl was called.
                    String pp = XApi.generatePP(
                            courseDetailBean.product.product_id,
                            UserInfoManager.getInstance().getUserInfo().user_id,
                            "2",
                            "0",
                            "0",
                            response.data
                    );
                    String shareChannel;
                    // scene "0" maps to "wxappmessage"; any other value, null included, maps to
                    // "wxtimeline". The scene itself is handed back to the view unchanged.
                    if (TextUtils.equals(scene, "0")) {
                        shareChannel = "wxappmessage";
                    } else {
                        shareChannel = "wxtimeline";
                    }
                    ScholarshipBean scholarshipBean = new ScholarshipBean(pp, shareChannel);
                    view.getShareUrlSuccessful(
                            XApi.formatScholarshipUrl(courseDetailBean.product_url, scholarshipBean),
                            scene,
                            scholarshipBean
                    );
                }

                @Override
                public void onBusinessException(BusinessResponse response) {
                    super.onBusinessException(response);
                    if (view == null || response == null) {
                        return;
                    }
                    view.getShareUrlFail(response.message);
                }
            });
        } else {
            if (view != null) {
                view.getShareUrlFail("");
            }
        }
    }

    /**
     * The view learns only whether operation_status was 1: a successful update with 1 reports
     * true, and any other value reports false.
     */
    @Override
    public void updateStudyPlan(String course_id, final int operation_status) {
        UpdateStudyPlanRequest updateStudyPlanRequest = new UpdateStudyPlanRequest();
        updateStudyPlanRequest.course_id = course_id;
        updateStudyPlanRequest.operation_status = operation_status;
        Api.getService().updateStudyPlan(updateStudyPlanRequest).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                // Success is reported even when the response is null, because only view is checked
                // on this path.
                if (view != null) {
                    view.updateStudyPlanSuccessful(operation_status == 1);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.updateStudyPlanFail(response.message);
            }
        });
    }

    /**
     * The callback is a plain BusinessCallback with nothing overridden, so this presenter never
     * tells the view how the update went.
     */
    @Override
    public void updateStarPosterShowStatus(String course_id) {
        UpdateStarPosterShowStatusRequest updateStarPosterShowStatusRequest = new UpdateStarPosterShowStatusRequest();
        updateStarPosterShowStatusRequest.course_id = course_id;
        Api.getService().updateStarPosterShowStatus(updateStarPosterShowStatusRequest).clone().enqueue(new BusinessCallback<BusinessResponse>());
    }

    /**
     * Second step of poster creation. It combines the poster id from the first step with fixed
     * values (groupbuyId "0", openGroup "0", isPoster "1", scene 1) and the utm and pd values
     * generated by XApi.
     */
    private void createPoster(String productId, String posterId) {
        // Final so the reply callback can read the pd that was sent.
        final CreatePosterRequest createPosterRequest = new CreatePosterRequest();
        createPosterRequest.productId = productId;
        createPosterRequest.groupbuyId = "0";
        createPosterRequest.openGroup = "0";
        createPosterRequest.isPoster = "1";
        createPosterRequest.utmSource = XApi.generateUtmSource();
        createPosterRequest.utmCampaign = XApi.generateUtmCampaign();
        createPosterRequest.scene = 1;
        createPosterRequest.posterId = posterId;
        createPosterRequest.pd = XApi.generatePD();
        super.createPoster(createPosterRequest, new BusinessCallback<CreatePosterResponse>() {
            @Override
            public void onBusinessOk(CreatePosterResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null || response.data == null) {
                    return;
                }
                // The reply's pd is overwritten with the pd generated for this request, so the
                // view sees the same value that went to the server.
                response.data.pd = createPosterRequest.pd;
                view.createPosterSuccessful(response.data);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.createPosterFail(response.message);
            }
        });
    }

    /**
     * Second step of getCourseDetail when the star animation is shown. It stores the reply's data
     * as star_poster_image_url on the same bean and only then reports success. A failure here
     * fails the whole detail load.
     */
    private void getStarPosterImageUrl(final CourseDetailBean courseDetailBean) {
        GetStarPosterRequest getStarPosterRequest = new GetStarPosterRequest();
        getStarPosterRequest.course_id = courseDetailBean.id;
        Api.getService().getStarPosterImageUrl(getStarPosterRequest).clone().enqueue(new BusinessCallback<GetStarPosterResponse>() {
            @Override
            public void onBusinessOk(GetStarPosterResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null) {
                    return;
                }
                // course_star is non-null here, because getCourseDetail calls this method only
                // after checking it.
                courseDetailBean.course_star.star_poster_image_url = response.data;
                view.getCourseDetailSuccessful(courseDetailBean);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getCourseDetailFail(response.message);
            }
        });
    }

    /**
     * Marks each video whose room_no equals the lessonId of a completed download for this course.
     * Flags are only ever set to true, never cleared, and the cost grows with the number of videos
     * times the number of downloads.
     */
    private void formatDownloadedChapter(CourseDetailBean courseDetailBean) {
        if (courseDetailBean == null || courseDetailBean.chapters == null) {
            return;
        }
        List<LessonDownloadBean> lessonDownloadBeanList = LessonVideoDownloader.getInstance().getCompletedLessonsByCourseId(courseDetailBean.id);
        // No completed downloads means nothing is marked, and every flag stays as the server sent
        // it.
        if (lessonDownloadBeanList != null && !lessonDownloadBeanList.isEmpty()) {
            for (CourseChapterBean chapter : courseDetailBean.chapters) {
                if (chapter == null || chapter.videos == null) {
                    continue;
                }
                for (CourseChapterVideoBean video : chapter.videos) {
                    for (LessonDownloadBean lessonDownloadBean : lessonDownloadBeanList) {
                        // For example, a download with lessonId "r7" marks every video with
                        // room_no "r7", in any chapter.
                        if (TextUtils.equals(lessonDownloadBean.lessonId, video.room_no)) {
                            video.isDownloaded = true;
                        }
                    }
                }
            }
        }
    }
}

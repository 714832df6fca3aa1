/*
 * Drives the bottom bar of a course video room. It holds a share button and an ask-question
 * button, and it shows or hides them, plus a spacer view, based on the room's watch permission,
 * share URL and gift-share flag. Callers go through process(data, controller), which stores the
 * video controller and then hands the data to the base class process. A share click either goes to
 * the gift listener given at construction or opens a link-share dialog. A nested buy-view
 * processor shows purchase buttons when the viewer lacks watch permission, and
 * releaseCourseBuyProcessor frees it.
 */
package com.zenrelin.ahaschool.view.component.processor.room;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseGiftBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.CourseVideoController;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogShareCourseFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;

public class CourseVideoPlayBottomProcessor extends BaseViewProcessor<CourseRoomBean> {
    private View.OnClickListener onGiftClickListener;
    private CourseVideoController courseVideoController;
    private TextView tvShare;
    private TextView tvAsk;
    private CourseBuyViewProcessor courseBuyViewProcessor;
    private CourseRoomBean courseRoomBean;

    public CourseVideoPlayBottomProcessor(AhaschoolHost ahaschoolHost, View contentView, View.OnClickListener onGiftClickListener) {
        super(ahaschoolHost, contentView);
        this.onGiftClickListener = onGiftClickListener;
    }

    @Override
    protected void init() {
        courseBuyViewProcessor = new CourseBuyViewProcessor(ahaschoolHost.activity);
        tvShare = contentView.findViewById(R.id.tv_course_video_play_share);
        tvShare.setOnClickListener(this::progressShareClick);
        tvAsk = contentView.findViewById(R.id.tv_video_play_ask_question);
        tvAsk.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressAskClick();
        });
    }

    /**
     * The controller is stored before the base processing runs, so later share dialogs can pause
     * the current player.
     */
    public void process(CourseRoomBean data, CourseVideoController courseVideoController) {
        this.courseVideoController = courseVideoController;
        super.process(data);
    }

    @Override
    protected boolean isDataEmpty() {
        return courseRoomBean == null;
    }

    @Override
    protected void setData(CourseRoomBean data) {
        courseRoomBean = data;
    }

    @Override
    protected void bindData() {
        if (courseRoomBean != null && courseRoomBean.video_group != null) {
            // The share button shows when a share URL exists, or when the viewer has permission
            // and the group allows gift sharing. Example: an empty share_url with permission but
            // no gift share gives true && (false || true) = true, so the button is hidden.
            boolean needShowGiftLayout = !(TextUtils.isEmpty(courseRoomBean.share_url) && (!courseRoomBean.hasWatchPermission() || !courseRoomBean.video_group.isCourseGiftShare()));
            tvShare.setVisibility(needShowGiftLayout ? View.VISIBLE : View.GONE);
            tvAsk.setVisibility(courseRoomBean.hasWatchPermission() ? View.VISIBLE : View.GONE);
            // With permission the buy buttons are hidden. Without permission they are filled only
            // when purchase is non-null; otherwise the buy processor is not touched here.
            if (courseRoomBean.hasWatchPermission()) {
                courseBuyViewProcessor.hideButtons();
            } else if (courseRoomBean.purchase != null) {
                courseBuyViewProcessor.process(
                        courseRoomBean.video_group.id,
                        courseRoomBean.video_group.group_title,
                        courseRoomBean.video_group.cover_pic_url,
                        courseRoomBean.video_group.product,
                        courseRoomBean.purchase.purchase_info);
            }
            // With permission the spacer is always visible; otherwise it follows the share
            // button's visibility. Each change is also reported to the GrowingIO agent.
            if (courseRoomBean.hasWatchPermission()) {
                View viewSpace = contentView.findViewById(R.id.view_space);
                viewSpace.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewSpace, View.VISIBLE);
            } else {
                View viewSpace = contentView.findViewById(R.id.view_space);
                int visibility = needShowGiftLayout ? View.VISIBLE : View.GONE;
                viewSpace.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(viewSpace, visibility);
            }
        }
    }

    public void releaseCourseBuyProcessor() {
        if (courseBuyViewProcessor != null) {
            courseBuyViewProcessor.release();
        }
    }

    /**
     * Pauses playback first, so the video does not keep running behind the gift-share dialog.
     */
    public void showShareCourseDialog(CourseGiftBean giftBean) {
        if (courseVideoController != null) {
            courseVideoController.pause();
        }
        FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), DialogShareCourseFragment.getInstance(giftBean, courseRoomBean.title));
    }

    private void progressAskClick() {
        if (courseRoomBean != null && courseRoomBean.video_group != null) {
            // Navigation needs both the room and its video group. The ask-question analytics event
            // below is logged even when this check fails.
            CommonPageExchange.goAskQuestionPage(ahaschoolHost, courseRoomBean.id, courseRoomBean.points, courseRoomBean.video_group.id, 3);
        }
        EventAnalyticsUtil.onEventCourseVideoPlayAskQuestionClick(ahaschoolHost.activity.getApplicationContext());
    }

    private void progressShareClick(View view) {
        VdsAgent.lambdaOnClick(view);
        if (courseRoomBean != null && courseRoomBean.video_group != null) {
            // The gift path takes priority over the link share. A viewer with permission in a
            // gift-share group never sees the URL dialog, even if share_url is set. If neither
            // branch applies, the click only logs the event.
            if (courseRoomBean.hasWatchPermission() && courseRoomBean.video_group.isCourseGiftShare()) {
                if (onGiftClickListener != null) {
                    onGiftClickListener.onClick(view);
                }
            } else if (!TextUtils.isEmpty(courseRoomBean.share_url)) {
                showShareDialog(ahaschoolHost.context.getString(R.string.course_video_play_share_video_title),
                        ahaschoolHost.context.getString(R.string.course_video_play_share_live_content, courseRoomBean.title),
                        courseRoomBean.share_url,
                        courseRoomBean.pic_url);
            }
            // Unlike the ask click, the share event is logged only when room data and its video
            // group are present.
            EventAnalyticsUtil.onEventCourseVideoPlayShareClick(ahaschoolHost.activity.getApplicationContext());
        }
    }

    /**
     * Pauses the player, when one has been supplied, before opening the share dialog built from
     * the given title, text, link and cover.
     */
    private void showShareDialog(String title, String content, String url, String coverUrl) {
        if (courseVideoController != null) {
            courseVideoController.pause();
        }
        FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), DialogShareFragment.getInstance(new ShareRequest(title, content, url, coverUrl)));
    }
}

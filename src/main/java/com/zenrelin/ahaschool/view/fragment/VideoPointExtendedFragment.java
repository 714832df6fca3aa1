/*
 * Shows the detail of one video point at a time and lets the user step forward through the list.
 * The point list, start index and scale type arrive as fragment arguments and are written back on
 * save, so the current index survives recreation. initView picks the layout mode, then
 * generateScrollView appends a card for the current point to a vertical container. A card's next
 * icon advances currentPosition and appends the following card, then shrinks the old card to zero
 * height, after which only the newest card stays in the container.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.view.adapter.VideoPointExtendedItemImageViewPagerAdapter;

import java.util.ArrayList;

public class VideoPointExtendedFragment extends BaseFragment {

    private static final String ARG_CURRENT_POSITION = "argCurrentPosition";
    private static final String ARG_POINT_SCALE_TYPE = "argPointScaleType";
    private static final String ARG_VIDEO_POINT_LIST = "argVideoPointList";

    /**
     * Index into videoPointBeans of the card added last; the next icon advances it and
     * savePageArguments writes it back.
     */
    private int currentPosition;
    private String pointScaleType;
    /**
     * True only when the list holds exactly one point: the top bar is then hidden and each card
     * shows its own title instead.
     */
    private boolean showVideoExtend;
    private ArrayList<VideoPointBean> videoPointBeans;

    private LinearLayout llScrollContainer;

    public static VideoPointExtendedFragment getInstance(ArrayList<VideoPointBean> videoPointBeans, int currentPosition, String pointScaleType) {
        VideoPointExtendedFragment videoPointExtendedFragment = new VideoPointExtendedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CURRENT_POSITION, currentPosition);
        bundle.putString(ARG_POINT_SCALE_TYPE, pointScaleType);
        bundle.putSerializable(ARG_VIDEO_POINT_LIST, videoPointBeans);
        videoPointExtendedFragment.setArguments(bundle);
        return videoPointExtendedFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            currentPosition = bundle.getInt(ARG_CURRENT_POSITION);
            pointScaleType = bundle.getString(ARG_POINT_SCALE_TYPE);
            videoPointBeans = (ArrayList<VideoPointBean>) bundle.getSerializable(ARG_VIDEO_POINT_LIST);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt(ARG_CURRENT_POSITION, currentPosition);
            bundle.putString(ARG_POINT_SCALE_TYPE, pointScaleType);
            bundle.putSerializable(ARG_VIDEO_POINT_LIST, videoPointBeans);
        }
    }

    @Override
    public void initView(View contentView) {
        // Example: a list of 1 point gives true and a list of 4 gives false. It must be set before
        // any card is built, because progressVideoPointTitle reads it.
        showVideoExtend = videoPointBeans != null && videoPointBeans.size() == 1;
        progressVideoPointPage(contentView);
        // The container must be found before generateScrollView, which inflates into it and adds
        // to it.
        llScrollContainer = contentView.findViewById(R.id.ll_video_point_extended_scroll_container);
        // currentPosition must be a valid index into the list, or get throws.
        generateScrollView(videoPointBeans.get(currentPosition));
    }

    @Override
    public Integer getInAnimation() {
        return R.anim.anim_translate_bottom_in_short;
    }

    @Override
    public Integer getOutAnimation() {
        return R.anim.anim_translate_top_out_short;
    }

    /**
     * In single-point mode the top container is hidden. Otherwise it is shown, and its close icon
     * calls the activity's onBackPressed, which is skipped when the fragment has no activity.
     */
    private void progressVideoPointPage(View contentView) {
        if (showVideoExtend) {
            View topContainer = contentView.findViewById(R.id.rl_video_point_extended_top_container);
            topContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(topContainer, View.GONE);
        } else {
            contentView.findViewById(R.id.iv_video_point_extended_close).setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
            View topContainer = contentView.findViewById(R.id.rl_video_point_extended_top_container);
            topContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(topContainer, View.VISIBLE);
        }
    }

    /**
     * Builds one card for the given point: sets the top bar title, inflates a card, appends it at
     * the end of the container, then fills in title, description, picture pager and next icon.
     * Each call adds a view, so the container grows until the collapse animation trims it.
     */
    private void generateScrollView(VideoPointBean videoPointBean) {
        // The top bar title is set only when getView() is non-null; the card is built either way.
        if (getView() != null) {
            TextView tvVideoPointTitle = getView().findViewById(R.id.tv_video_point_extended_title);
            tvVideoPointTitle.setText(videoPointBean.title);
        }
        // Inflated against the container without attaching, so the card gets the container's
        // layout params and is then added explicitly at the last index.
        View videoPointExtendedView = getLayoutInflater().inflate(R.layout.list_video_point_extended, llScrollContainer, false);
        llScrollContainer.addView(videoPointExtendedView);
        progressVideoPointTitle(videoPointBean, videoPointExtendedView);
        TextView tvVideoPointDescription = videoPointExtendedView.findViewById(R.id.tv_video_point_extended_list_item_description);
        tvVideoPointDescription.setText(videoPointBean.content);
        initViewPager(videoPointBean, videoPointExtendedView);
        progressNextIcon(videoPointExtendedView);
    }

    /**
     * With several points the card title is hidden because the top bar carries it; with one point
     * the top bar is gone, so the card shows the title.
     */
    private void progressVideoPointTitle(VideoPointBean videoPointBean, View videoPointExtendedView) {
        TextView tvVideoPointTitle = videoPointExtendedView.findViewById(R.id.tv_video_point_extended_list_item_title);
        if (!showVideoExtend) {
            tvVideoPointTitle.setVisibility(View.GONE);
        } else {
            tvVideoPointTitle.setVisibility(View.VISIBLE);
            tvVideoPointTitle.setText(videoPointBean.title);
        }
    }

    /**
     * Shows the next icon only while a later point exists. Example: with 3 points, positions 0 and
     * 1 show it and position 2 hides it.
     */
    private void progressNextIcon(View videoPointExtendedView) {
        ImageView ivVideoPointExtendedNext = videoPointExtendedView.findViewById(R.id.iv_video_point_extended_next);
        if (currentPosition < videoPointBeans.size() - 1) {
            ivVideoPointExtendedNext.setVisibility(View.VISIBLE);
            ivVideoPointExtendedNext.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // The index is advanced first so that generateScrollView builds the card for the
                // new point and that card's next icon sees the updated position.
                ++currentPosition;
                if (currentPosition >= videoPointBeans.size()) {
                    currentPosition = 0;
                }
                generateScrollView(videoPointBeans.get(currentPosition));
                // The old card's current height is the start value; a 600 px card runs from 600 to
                // 0 over 250 ms.
                int viewHeight = videoPointExtendedView.getHeight();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(viewHeight, 0);
                // Collapse the previous item, then drop every item but the newest one
                valueAnimator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = videoPointExtendedView.getLayoutParams();
                    layoutParams.height = value;
                    videoPointExtendedView.requestLayout();
                    // Example: with the old and the new card present, childCount is 2, and
                    // removeViews(0, 1) removes only index 0.
                    if (value == 0) {
                        llScrollContainer.removeViews(0, llScrollContainer.getChildCount() - 1);
                    }
                });
                valueAnimator.setDuration(250);
                valueAnimator.start();
            });
        } else {
            ivVideoPointExtendedNext.setVisibility(View.GONE);
        }
    }

    /**
     * With no pictures the position label is hidden and the pager gets no adapter. Otherwise the
     * label starts at picture 1 of n and follows the selected page.
     */
    private void initViewPager(VideoPointBean videoPointBean, View videoPointExtendedView) {
        TextView tvPicPosition = videoPointExtendedView.findViewById(R.id.tv_video_point_extended_pic_position);
        if (videoPointBean.point_pics == null || videoPointBean.point_pics.isEmpty()) {
            tvPicPosition.setVisibility(View.GONE);
        } else {
            tvPicPosition.setVisibility(View.VISIBLE);
            tvPicPosition.setText(getString(R.string.video_point_pic_position, 1, videoPointBean.point_pics.size()));
            ViewPager viewPager = videoPointExtendedView.findViewById(R.id.view_pager);
            // Pager aspect ratio by pointScaleType: "2" gives 4:3, "3" gives 3:4, and any other
            // value, null included, keeps 16:9.
            String dimensions = "16:9";
            if (TextUtils.equals(pointScaleType, "2")) {
                dimensions = "4:3";
            } else if (TextUtils.equals(pointScaleType, "3")) {
                dimensions = "3:4";
            }
            ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).dimensionRatio = dimensions;
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.list_item_divider_space));
            VideoPointExtendedItemImageViewPagerAdapter viewPagerAdapter = new VideoPointExtendedItemImageViewPagerAdapter(videoPointBean.point_pics);
            // Page indexes start at 0, so the label shows index + 1; the page at index 2 of 5
            // pictures gives 3 and 5.
            viewPager.addOnPageChangeListener((CustomOnPageChangeListener) index -> tvPicPosition.setText(getString(R.string.video_point_pic_position, index + 1, videoPointBean.point_pics.size())));
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_point_extended;
    }
}

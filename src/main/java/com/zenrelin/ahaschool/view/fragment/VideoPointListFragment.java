/*
 * Lists the video points in a RecyclerView and hands a tapped item's index to the hosting
 * CourseVideoPlayActivity, which opens the detailed view from that point. The list and scale type
 * arrive as arguments and are saved back. On first display with a non-empty list, a guide overlay
 * is added to the activity's data_container. Tapping its button hides it and stores a flag in
 * MetaTableManager, so later visits skip it.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.adapter.VideoPointRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.ArrayList;

public class VideoPointListFragment extends BaseFragment {

    private static final String ARG_POINT_SCALE_TYPE = "argPointScaleType";
    private static final String ARG_VIDEO_POINT_LIST = "argVideoPointList";

    private String pointScaleType;
    private ArrayList<VideoPointBean> videoPointBeans;

    public static VideoPointListFragment getInstance(ArrayList<VideoPointBean> videoPointBeans, String pointScaleType) {
        VideoPointListFragment videoPointListFragment = new VideoPointListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_VIDEO_POINT_LIST, videoPointBeans);
        bundle.putString(ARG_POINT_SCALE_TYPE, pointScaleType);
        videoPointListFragment.setArguments(bundle);
        return videoPointListFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            pointScaleType = bundle.getString(ARG_POINT_SCALE_TYPE);
            videoPointBeans = (ArrayList<VideoPointBean>) bundle.getSerializable(ARG_VIDEO_POINT_LIST);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_POINT_SCALE_TYPE, pointScaleType);
            bundle.putSerializable(ARG_VIDEO_POINT_LIST, videoPointBeans);
        }
    }

    @Override
    public void initView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // With no item animator, item updates are drawn without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space_large), true));
        recyclerView.setNestedScrollingEnabled(false);
        // The click callback ignores the bean and passes only its index on.
        recyclerView.setAdapter(new VideoPointRecyclerAdapter(videoPointBeans, pointScaleType, (videoPointBean, index) -> onPointItemClick(index)));
        initPointTips();
    }

    /**
     * The hosting activity must be a CourseVideoPlayActivity, because getActivity's result is cast
     * to it; nothing happens when there is no activity or it is finishing.
     */
    private void onPointItemClick(int startPosition) {
        CourseVideoPlayActivity courseVideoPlayActivity = (CourseVideoPlayActivity) getActivity();
        if (courseVideoPlayActivity != null && !courseVideoPlayActivity.isFinishing()) {
            courseVideoPlayActivity.showVideoPointExtendedView(videoPointBeans, startPosition, pointScaleType);
        }
    }

    /**
     * The overlay is shown only when there are points and the stored value for
     * video_point_extend_tips is null or empty; once the button stores "1", later calls skip it.
     */
    private void initPointTips() {
        if (videoPointBeans != null && !videoPointBeans.isEmpty()) {
            String showPointTips = MetaTableManager.getValueByKey("video_point_extend_tips");
            if (TextUtils.isEmpty(showPointTips) && getActivity() != null && !getActivity().isFinishing()) {
                RelativeLayout dataContainer = getActivity().findViewById(R.id.data_container);
                // Inflated against data_container to get its layout params, then added at the end
                // of that container after the listener and visibility are set.
                View coursePlayGestureTips = getLayoutInflater().inflate(R.layout.view_course_video_play_point_guide, dataContainer, false);
                coursePlayGestureTips.findViewById(R.id.iv_room_point_extend_tips_button).setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    coursePlayGestureTips.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(coursePlayGestureTips, View.GONE);
                    MetaTableManager.update("video_point_extend_tips", "1");
                });
                coursePlayGestureTips.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(coursePlayGestureTips, View.VISIBLE);
                dataContainer.addView(coursePlayGestureTips);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_point_list;
    }
}

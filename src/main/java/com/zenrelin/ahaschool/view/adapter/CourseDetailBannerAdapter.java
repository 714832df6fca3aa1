/*
 * Builds the pages of a course-detail banner ViewPager: an optional trailer video page followed by
 * one picture page per list entry. Picture positions shift by one when a trailer URL is present,
 * and the video page wires up the caller's status listener and records volume changes so the host
 * can read them back through getCurrentVolume.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ListVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.List;

public class CourseDetailBannerAdapter extends PagerAdapter {

    private Context context;
    private List<PictureBean> dataSet;
    private String trailerUrl;
    /**
     * Starts as the caller's value and is overwritten whenever the trailer player reports a volume
     * change.
     */
    private float currentVolume;
    private AhaschoolVideoPlayer.OnPlayerStatusChangedListener onPlayerStatusChangedListener;

    public CourseDetailBannerAdapter(Context context, String trailerUrl, List<PictureBean> dataSet, AhaschoolVideoPlayer.OnPlayerStatusChangedListener onPlayerStatusChangedListener, float currentVolume){
        this.context = context;
        this.dataSet = dataSet;
        this.trailerUrl = trailerUrl;
        this.currentVolume = currentVolume;
        this.onPlayerStatusChangedListener = onPlayerStatusChangedListener;
    }

    @Override
    public int getCount() {
        // One extra page for the trailer: three pictures plus a trailer give 4 pages, a null list
        // with a trailer gives 1, and a null list without one gives 0.
        return dataSet != null ? (TextUtils.isEmpty(trailerUrl) ? dataSet.size() : dataSet.size() + 1) : (TextUtils.isEmpty(trailerUrl)? 0 : 1);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        // With a trailer, the first page is the video and pictures follow
        if(!TextUtils.isEmpty(trailerUrl)){
            if(position == 0){
                view = LayoutInflater.from(context).inflate(R.layout.pager_item_course_detail_banner_video, container, false);
                ListVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
                VideoController.setUpOnList(videoPlayer, new MediaBean(trailerUrl), position, null, R.drawable.default_trailer_icon);
                if(onPlayerStatusChangedListener != null){
                    videoPlayer.setOnPlayerStatusChangedListener(onPlayerStatusChangedListener);
                }
                // The lambda parameter shadows the field, so this.currentVolume is needed to store
                // the new level.
                videoPlayer.setOnVolumeChangeListener(currentVolume -> this.currentVolume = currentVolume);
            }else {
                view = LayoutInflater.from(context).inflate(R.layout.pager_item_course_detail_banner_pic, container, false);
                // Shifts past the video page; with a trailer, pager position 2 shows picture index
                // 1.
                instantiatePicture(view, position - 1);
            }
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.pager_item_course_detail_banner_pic, container, false);
            instantiatePicture(view, position);
        }
        // The page has to be attached here, since a PagerAdapter's instantiateItem is responsible
        // for adding its view to the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public float getCurrentVolume(){
        return currentVolume;
    }

    private void instantiatePicture(View view, int index){
        ImageView ivCourseDetailCover = view.findViewById(R.id.iv_course_detail_cover);
        PictureUtil.loadNetPictureToImageView(ivCourseDetailCover, dataSet.get(index).pic_url, "1");
    }
}

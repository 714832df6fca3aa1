/*
 * Shows a launch advertisement with a skip countdown. initData asks the presenter for the ad. On
 * success, the bean is stored and Glide loads the ad image as the background of either the
 * full-screen or the non-full-screen ImageView, and adImageLoadSuccess is set once the image is
 * ready. The host then calls handleSplashImage, which logs the show event, reveals the matching
 * container and the skip button, and starts a one-second MyHandler tick. When the countdown
 * reaches zero the tick calls onSkipClick. Image taps and the skip button report to the host
 * through OnActionClickListener.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.business.bean.LaunchAdBean;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.presenter.LaunchAdPresenter;
import com.zenrelin.ahaschool.presenter.contract.LaunchAdContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.lang.ref.WeakReference;

public class LaunchAdFragment extends BaseMvpFragment<LaunchAdPresenter> implements LaunchAdContract.View {
    /**
     * The only message code MyHandler reacts to; each countdown tick is sent with it.
     */
    private final int MESSAGE_LOAD_AD_IMAGE = 1;
    private boolean adImageLoadSuccess;
    /**
     * Remaining countdown in milliseconds, lowered by 1000 per tick. Trace: the first tick shows 3
     * and leaves 2000, then 2 and 1000, then 1 and 0. The next tick finds 0 and calls onSkipClick,
     * about three seconds after handleSplashImage.
     */
    private long adImageLoadTime = 1000 * 3;
    private OnActionClickListener onActionClickListener;
    /**
     * Created with the fragment. It holds the fragment only through a WeakReference, so pending
     * messages do not keep a discarded fragment alive.
     */
    private MyHandler myHandler = new MyHandler(this);
    private LaunchAdBean launchAdBean;
    private ImageView ivFullScreenAdImage;
    private ImageView ivNonFullScreenAdImage;
    private LinearLayout llSkipContainer;

    public static LaunchAdFragment getInstance() {
        return new LaunchAdFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_launch_ad;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView) {
        ivFullScreenAdImage = rootView.findViewById(R.id.iv_full_screen_ad_image);
        ivFullScreenAdImage.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onAdImageClick();
        });
        ivNonFullScreenAdImage = rootView.findViewById(R.id.iv_non_full_screen_ad_image);
        ivNonFullScreenAdImage.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onAdImageClick();
        });
        llSkipContainer = rootView.findViewById(R.id.ll_skip_container);
        llSkipContainer.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onActionClickListener != null) {
                onActionClickListener.onSkipClick();
            }
        });
    }

    @Override
    protected void initData() {
        presenter.getLaunchImage();
    }

    /**
     * Must be called by the host, ideally after getLaunchImageSuccessful has stored the bean.
     * Otherwise only the skip button and the countdown appear.
     */
    public void handleSplashImage() {
        onEventLaunchAdShow();
        progressSplashImage();
        myHandler.sendEmptyMessage(MESSAGE_LOAD_AD_IMAGE);
    }

    private void onEventLaunchAdShow() {
        if(getContext() == null) {
            return;
        }
        if(launchAdBean == null || TextUtils.isEmpty(this.launchAdBean.id)) {
            return;
        }
        //埋点
        EventAnalyticsUtil.onEventLaunchAdFragmentShow(getContext().getApplicationContext(), this.launchAdBean.id);
    }

    @Override
    public void getLaunchImageSuccessful(LaunchAdBean launchAdBean) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // With no bean or an empty animation_url, launchAdBean stays null. No container is
        // revealed later, and image taps do nothing.
        if(launchAdBean == null || TextUtils.isEmpty(launchAdBean.animation_url)) {
            return;
        }
        this.launchAdBean = launchAdBean;
        ImageView target;
        // The same isShowFullScreenImage flag also picks the container that progressSplashImage
        // reveals, so the image always lands in the visible view.
        if(launchAdBean.isShowFullScreenImage()) {
            target = ivFullScreenAdImage;
        } else {
            target = ivNonFullScreenAdImage;
        }
        // DiskCacheStrategy.SOURCE caches the original downloaded data. The drawable is set as the
        // view's background rather than its image.
        Glide.with(getActivity())
                .load(PictureUtil.formatQiniuPath(launchAdBean.animation_url, PictureUtil.progressResizeValue("1")))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The flag becomes true only when the image is actually ready, not when
                        // the bean arrives. getLaunchImageFail sets it back to false.
                        adImageLoadSuccess = true;
                        // An animated drawable, such as a GIF, is set to loop without end and
                        // started. A still image is simply set as the background.
                        if(resource.isAnimated()) {
                            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            resource.start();
                        }
                        target.setBackground(resource);
                    }
                });
    }

    @Override
    public void getLaunchImageFail() {
         adImageLoadSuccess = false;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    /**
     * Lets the host check whether the ad image finished loading, for example before it decides to
     * show this screen.
     */
    public boolean adImageLoadSuccess() {
        return adImageLoadSuccess;
    }

    private void onAdImageClick() {
        if(getActivity() == null) {
            return;
        }
        if(this.launchAdBean == null || TextUtils.isEmpty(this.launchAdBean.forward_url)) {
            return;
        }
        //埋点
        onAdImageClickEvent();
        String url = launchAdBean.forward_url;
        // A forward_url that starts with "http" is wrapped into an app scheme URL using the query
        // "t=2&u=" followed by the original URL. Any other URL is passed to the listener
        // unchanged.
        if(url.startsWith("http")) {
            url = SchemeManager.generateSchemeUrl("t=2&u=" + url);
        }
        if (onActionClickListener != null) {
            onActionClickListener.onAdImageClick(url);
        }
    }

    private void onAdImageClickEvent() {
        if(this.launchAdBean == null || TextUtils.isEmpty(this.launchAdBean.id)) {
            return;
        }
        //埋点
        EventAnalyticsUtil.onEventLaunchImageClick(getContext().getApplicationContext(), this.launchAdBean.id);
    }

    /**
     * The fade-in and the skip button are shown even without an ad bean. The ad container itself
     * is revealed only when a bean is present.
     */
    private void progressSplashImage() {
        if(getView() == null) {
            return;
        }
        FrameLayout flLaunchImageContainer = getView().findViewById(R.id.fl_launch_image_container);
        flLaunchImageContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_short));
        llSkipContainer.setVisibility(View.VISIBLE);
        if(getView() == null) {
            return;
        }
        if(launchAdBean == null) {
            return;
        }
        if(launchAdBean.isShowFullScreenImage()) {
            View fullScreenContainerView = getView().findViewById(R.id.fl_full_screen_container);
            fullScreenContainerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fullScreenContainerView, View.VISIBLE);
        } else {
            View nonFullScreenContainerView = getView().findViewById(R.id.cl_non_full_screen_container);
            nonFullScreenContainerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(nonFullScreenContainerView, View.VISIBLE);
            View tvAdvertisement = getView().findViewById(R.id.tv_advertisement);
            // The advertisement label appears only in the non-full-screen layout, and only when
            // isShowAdTag is true.
            int adTagVisibility = launchAdBean.isShowAdTag() ? View.VISIBLE : View.GONE;
            tvAdvertisement.setVisibility(adTagVisibility);
            VdsAgent.onSetViewVisibility(tvAdvertisement, adTagVisibility);
        }
    }

    /**
     * Declared static so it holds no hidden reference to the fragment; the fragment is reached
     * only through the weak reference.
     */
    static class MyHandler extends Handler {
        WeakReference<LaunchAdFragment> weakReference;

        MyHandler(LaunchAdFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LaunchAdFragment fragment = weakReference.get();
            // Once the fragment is collected, detached or has no view, the tick returns without
            // scheduling another, which ends the countdown.
            if(fragment == null || fragment.getView() == null || fragment.getActivity() == null) {
                return;
            }
            if(msg.what == fragment.MESSAGE_LOAD_AD_IMAGE) {
                if(fragment.adImageLoadTime == 0) {
                    if (fragment.onActionClickListener != null) {
                        fragment.onActionClickListener.onSkipClick();
                    }
                } else {
                    // Schedules the next tick before updating the text, so the countdown keeps
                    // going at about one-second steps.
                    sendEmptyMessageDelayed(fragment.MESSAGE_LOAD_AD_IMAGE, 1000);
                    TextView tvSkipTime;
                    tvSkipTime = fragment.getView().findViewById(R.id.tv_skip_time);
                    tvSkipTime.setText(String.valueOf(fragment.adImageLoadTime / 1000));
                    fragment.adImageLoadTime -= 1000;
                }
            }
        }
    }

    /**
     * Implemented by the host. onAdImageClick receives the resolved URL. onSkipClick is triggered
     * both by the skip button and by the end of the countdown.
     */
    public interface OnActionClickListener {
        void onAdImageClick(String url);

        void onSkipClick();
    }
}

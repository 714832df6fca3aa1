/*
 * Plays a one-time ranking-change overlay for the ranking bean passed in its arguments. Two rows
 * show avatars with rank numbers: the upper row pre_rank and the lower row pre_rank + 1. The view
 * stays hidden for one second after initView. Then a 500 ms translate and scale set moves the rows
 * past each other and starts a frame animation on the star. One second after the frame animation
 * ends, the fragment releases it and removes itself. A configuration change removes it at once.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;

public class StarRankingChangeFragment extends BaseFragment {

    private FrameAnimation frameAnimation;
    private StarActivityRankingBean rankingBean;

    private static final String ARG_STAR_RANKING_BEAN = "argStarRankingBean";

    public static StarRankingChangeFragment getInstance(StarActivityRankingBean listBean) {
        StarRankingChangeFragment fragment = new StarRankingChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_STAR_RANKING_BEAN, listBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(bundle != null) {
            // The bean travels as a Serializable and savePageArguments writes it back, so a
            // restored fragment shows the same ranking.
            rankingBean = (StarActivityRankingBean) bundle.getSerializable(ARG_STAR_RANKING_BEAN);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(bundle != null) {
            bundle.putSerializable(ARG_STAR_RANKING_BEAN, rankingBean);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_star_ranking_change;
    }

    @Override
    public void initView(View view) {
        fillData();
        // The root is hidden for 1000 ms before the animation. Each visibility change is also
        // reported to the GrowingIO VdsAgent.
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        view.postDelayed(() -> {
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            startTranslationAnimation();
        }, 1000);
    }

    private void fillData() {
        // Nothing is filled unless pre_rank is present. For example, pre_rank 5 labels the upper
        // row with 5 and the lower row with 6, each through the same format string.
        if (rankingBean != null && rankingBean.pre_rank != null) {
            ((TextView) getView().findViewById(R.id.iv_star_ranking_up_num)).setText(getString(R.string.star_ranking_change_number, rankingBean.pre_rank));
            PictureUtil.loadNetPictureToImageView(getView().findViewById(R.id.iv_star_ranking_up_avatar), rankingBean.self_avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());

            ((TextView) getView().findViewById(R.id.iv_star_ranking_down_num)).setText(getString(R.string.star_ranking_change_number, rankingBean.pre_rank + 1));
            PictureUtil.loadNetPictureToImageView(getView().findViewById(R.id.iv_star_ranking_down_avatar), rankingBean.pre_avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换直接关闭页面
        dismiss();
    }

    private void startTranslationAnimation() {
        if (getView() == null) {
            return;
        }
        View clUpContainer = getView().findViewById(R.id.cl_star_ranking_up_container);
        View clDownContainer = getView().findViewById(R.id.cl_star_ranking_down_container);
        ImageView star = getView().findViewById(R.id.iv_star_ranking_up_star);
        int translateUp = 20;
        // translateUp is in raw pixels, while translateDown starts from dp. At density 2, 45dp
        // gives 90px, halved to 45, plus 15 gives 60. The upper row then moves from +20 to -60
        // while growing from 0.8 to 1. The lower row moves from -20 to +60 while shrinking to
        // 0.85.
        int translateDown = CommonUtil.dip2px(getContext(), 45) / 2 + 15;
        ObjectAnimator upTranslation = ObjectAnimator.ofFloat(clUpContainer, "translationY", translateUp, -translateDown);
        ObjectAnimator upScaleX = ObjectAnimator.ofFloat(clUpContainer, "scaleX", 0.8f, 1f);
        ObjectAnimator upScaleY = ObjectAnimator.ofFloat(clUpContainer, "scaleY", 0.8f, 1f);

        ObjectAnimator downTranslation = ObjectAnimator.ofFloat(clDownContainer, "translationY", -translateUp, translateDown);
        ObjectAnimator downScaleX = ObjectAnimator.ofFloat(clDownContainer, "scaleX", 1f, 0.85f);
        ObjectAnimator downScaleY = ObjectAnimator.ofFloat(clDownContainer, "scaleY", 1f, 0.85f);

        AnimatorSet translationSet = new AnimatorSet();
        // Equal start and end values hold the star at -60 for the whole set.
        ObjectAnimator starUpTranslation = ObjectAnimator.ofFloat(star, "translationY", -60, -60);
        // The frame animation starts together with the translation set, not after it.
        translationSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startFrameAnimation(star);
            }

            @Override
            public void onAnimationEnd() {

            }
        });
        translationSet.playTogether(upTranslation, upScaleX, upScaleY, downTranslation, downScaleX, downScaleY, starUpTranslation);
        translationSet.setDuration(500);
        translationSet.setInterpolator(new AccelerateInterpolator());
        translationSet.start();
    }

    private void startFrameAnimation(ImageView animView) {
        // The animator is kept in a field so dismiss can release it.
        frameAnimation = AnimationUtil.startFrameAnimation(animView, R.array.star_ranking_change, 1300, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                handleAnimationEnd();
            }
        });
    }

    private void handleAnimationEnd() {
        getView().postDelayed(() ->dismiss(), 1000);
    }

    private void dismiss() {
        // Frames are released before removal. Removal happens only while the activity exists and
        // is not finishing, and it assumes the host is a BaseActivity.
        if (frameAnimation != null) {
            frameAnimation.release();
        }
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            FragmentController.removeFragment(((BaseActivity)activity).getSupportFragmentManager(), this);
        }
    }
}

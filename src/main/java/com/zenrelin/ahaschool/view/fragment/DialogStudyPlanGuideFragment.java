/*
 * Dialog that plays a looping frame animation of a child figure. The frames come from a boy or
 * girl resource array, chosen by the child's gender. The animation is built in initView and
 * released in onDismiss.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.util.ObjectUtil;

public class DialogStudyPlanGuideFragment extends BaseDialogFragment {

    public final static int ANIMATE_MIN_DURATION = 3150;
    private FrameAnimation frameAnimation;

    public static DialogStudyPlanGuideFragment getInstance() {
        return new DialogStudyPlanGuideFragment();
    }

    @Override
    public void initView(View contentView) {
        final ImageView guideImageView = contentView.findViewById(R.id.iv_study_plan_guide);
        // The frame ids are read at view creation, so a later gender change does not affect a
        // dialog that is already open.
        frameAnimation = new FrameAnimation(guideImageView, getAnimateResources(), 71, true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the animation's resources, then drops the reference to it.
        frameAnimation.release();
        frameAnimation = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_study_plan_guide;
    }

    @Override
    public Boolean isCanceledClickKeyCodeBack() {
        return true;
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }

    private int[] getAnimateResources(){
        TypedArray ta;
        // Only the boy constant selects the boy frames; any other gender value gets the girl
        // frames.
        if (ObjectUtil.equals(UserInfoManager.getInstance().getUserChildInfo().gender, Constants.UserSex.USER_SEX_BOY)) {
            ta = getResources().obtainTypedArray(R.array.study_plan_boy_loading);
        } else {
            ta = getResources().obtainTypedArray(R.array.study_plan_girl_loading);
        }
        int len = ta.length();
        int[] animateResources = new int[len];

        for (int i = 0; i < len; i++) {
            // Entries that are not resource references become -1.
            animateResources[i] = ta.getResourceId(i, -1);
        }

        // The TypedArray is recycled once all ids have been copied into the plain int array.
        ta.recycle();

        return animateResources;
    }

}

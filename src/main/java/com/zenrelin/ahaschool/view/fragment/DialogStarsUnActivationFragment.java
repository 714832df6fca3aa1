/*
 * Shows how many of a lesson's stars are still unlit and offers two actions. The factory stores
 * the lit count, the total, the lesson id and the lesson name, and the hooks restore and save
 * them. initView renders the remaining count, the lesson name and a star list that
 * DialogStarsUnActivationAdapter builds from the same two counts. A show event is logged when the
 * view is built, and each button logs its own event tagged with the lesson id and name.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.DialogStarsUnActivationAdapter;
import com.zenrelin.ahaschool.view.adapter.component.RoomLinearSpaceItemDecoration;

/**
 * 说明：显示未点亮星星数的对话框
 */
public class DialogStarsUnActivationFragment extends BaseDialogFragment {
    private static final String ARG_LESSON_ID = "argLessonId";
    private static final String ARG_LESSON_NAME = "argLessonName";
    private static final String ARG_STAR_ACTIVATED = "argStarActivated";
    private static final String ARG_STAR_TOTAL = "argStarTotal";

    /**
     * The remaining count shown is starTotal minus starActivated with no clamping, so a lit count
     * larger than the total shows a negative number.
     */
    private int starTotal, starActivated;//总星数，已点亮的星数
    private String lessonId, lessonName;//课节ID，课节名称

    private DialogStarsUnActivationAdapter starAdapter;
    /**
     * Set through setOnPositiveButtonClick. It is not saved in the bundle, so a recreated dialog
     * has no listener until one is set again.
     */
    private View.OnClickListener onPositiveButtonClickListener;

    public static DialogStarsUnActivationFragment getInstance(int starActivated, int starTotal, String lessonId, String lessonName){
        DialogStarsUnActivationFragment dialogStarsUnActivationFragment = new DialogStarsUnActivationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STAR_ACTIVATED, starActivated);
        bundle.putInt(ARG_STAR_TOTAL, starTotal);
        bundle.putString(ARG_LESSON_NAME, lessonName);
        bundle.putString(ARG_LESSON_ID, lessonId);
        dialogStarsUnActivationFragment.setArguments(bundle);
        return dialogStarsUnActivationFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(null != bundle){
            lessonName = bundle.getString(ARG_LESSON_NAME);
            starActivated = bundle.getInt(ARG_STAR_ACTIVATED);
            starTotal = bundle.getInt(ARG_STAR_TOTAL);
            lessonId = bundle.getString(ARG_LESSON_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(null != bundle){
            bundle.putString(ARG_LESSON_NAME, lessonName);
            bundle.putInt(ARG_STAR_ACTIVATED, starActivated);
            bundle.putInt(ARG_STAR_TOTAL, starTotal);
            bundle.putString(ARG_LESSON_ID, lessonId);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_stars_unactivation;
    }

    @Override
    public void initView(View view) {
        // Logged on each initView call, so a rebuilt view logs the show event again.
        EventAnalyticsUtil.onEventDialogUnActivationShow(getContext().getApplicationContext(), lessonId, lessonName);
        TextView tvStarLeft = view.findViewById(R.id.tv_stars_un_activation_num);
        // Example: starTotal 5 and starActivated 2 give "3". Appending "" turns the int into text,
        // so the CharSequence overload of setText is used rather than the one that takes a string
        // resource id.
        tvStarLeft.setText(starTotal - starActivated + "");

        TextView tvLessonName = view.findViewById(R.id.tv_stars_un_activation_lesson_name);
        tvLessonName.setText(lessonName);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Spacing between star items comes from the text_spacing_more_small dimension, truncated
        // to whole pixels by the int cast.
        recyclerView.addItemDecoration(new RoomLinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.text_spacing_more_small)));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the same lit and total counts that produce the number above.
        starAdapter = new DialogStarsUnActivationAdapter(starActivated, starTotal);
        recyclerView.setAdapter(starAdapter);

        View tvPositiveButton = view.findViewById(R.id.tv_stars_un_activation_positive_button);
        // The positive button logs and forwards the click to the caller's listener but does not
        // dismiss, so closing is left to that listener. With no listener set, a tap only logs.
        tvPositiveButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventDialogUnActivationPositiveButtonClick(getContext().getApplicationContext(), lessonId, lessonName);
            if(null != onPositiveButtonClickListener){
                onPositiveButtonClickListener.onClick(tvPositiveButton);
            }
        });
        view.findViewById(R.id.tv_stars_un_activation_negative_button).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventDialogUnActivationNegativeButtonClick(getContext().getApplicationContext(), lessonId, lessonName);
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }

    public void setOnPositiveButtonClick(View.OnClickListener onPositiveButtonClickListener){
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
    }
}

/*
 * Shows a bottom-sheet style list of coupons and reports the user's choice through
 * OnCouponSelectListener. getInstance puts the coupon list and the currently selected id into the
 * arguments, and initPageArguments and savePageArguments move them in and out of bundles under the
 * same two keys. initView hands both to CouponListRecyclerAdapter, which reports item taps back. A
 * separate "no use" row reports a CouponBean with id "-1". Every choice goes through
 * onCouponSelect, which notifies the listener and then closes the dialog.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.CouponBean;
import com.zenrelin.ahaschool.view.adapter.CouponListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.io.Serializable;
import java.util.List;

public class DialogCouponListFragment extends BaseDialogFragment {

    private static final String ARG_COUPON_LIST_DATA_SET = "argCouponDataSet";
    private static final String ARG_COUPON_SELECT_ID = "argCouponSelectId";

    /**
     * The list must be Serializable at runtime because it is cast to Serializable when stored in a
     * bundle; a list type that is not Serializable fails at that cast.
     */
    private List<CouponBean> dataSet;
    /**
     * Id of the coupon currently chosen; "-1" means no coupon, and the adapter receives it to mark
     * the chosen row.
     */
    private String couponSelectId;
    private OnCouponSelectListener onCouponSelectListener;

    public interface OnCouponSelectListener {

        void onCouponItemSelect(CouponBean couponBean);
    }

    public static DialogCouponListFragment getInstance(List<CouponBean> dataSet, String couponSelectId) {
        DialogCouponListFragment dialogCouponListFragment = new DialogCouponListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUPON_LIST_DATA_SET, (Serializable) dataSet);
        args.putString(ARG_COUPON_SELECT_ID, couponSelectId);
        dialogCouponListFragment.setArguments(args);
        return dialogCouponListFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // Unchecked cast from the Serializable stored under the same key; the elements are
            // assumed to be CouponBean.
            dataSet = (List<CouponBean>) bundle.getSerializable(ARG_COUPON_LIST_DATA_SET);
            couponSelectId = bundle.getString(ARG_COUPON_SELECT_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putSerializable(ARG_COUPON_LIST_DATA_SET, (Serializable) dataSet);
            bundle.putString(ARG_COUPON_SELECT_ID, couponSelectId);
        }
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_dialog_coupon_list_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the list does not run its own nested-scroll handling
        // inside the dialog.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space_large)));
        // Only the bean is passed on from the adapter callback; the position argument is dropped.
        recyclerView.setAdapter(new CouponListRecyclerAdapter(getContext(), dataSet, couponSelectId, (bean, position) -> onCouponSelect(bean)));
        CheckedTextView tvNoUseSelect = view.findViewById(R.id.tv_coupon_list_no_use_select);
        // "-1" marks the "don't use a coupon" choice
        tvNoUseSelect.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onCouponSelect(new CouponBean("-1"));
        });
        // The "no use" row starts selected only when the current selection is exactly "-1"; a null
        // id leaves it unselected.
        tvNoUseSelect.setSelected("-1".equals(couponSelectId));
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Integer getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Integer getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected Integer getWindowAnimations() {
        return R.style.DialogTranslateTopBottomAnimTheme;
    }

    /**
     * Must be set by the caller before the user taps, or taps are ignored.
     */
    public void setOnCouponSelectListener(OnCouponSelectListener onCouponSelectListener) {
        this.onCouponSelectListener = onCouponSelectListener;
    }

    /**
     * Every choice goes through here. The listener is notified first, then the dialog closes.
     * Without a listener, a tap neither reports nor closes the dialog.
     */
    private void onCouponSelect(CouponBean bean) {
        if (onCouponSelectListener != null) {
            onCouponSelectListener.onCouponItemSelect(bean);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coupon_list;
    }
}

/*
 * Hosts the payment screen as a bottom sheet. getInstance packs the product, buy type and video
 * group title into arguments, and initPageArguments restores them. initView then embeds a
 * PaymentFragment built from those same values in the container. The dialog registers on the event
 * bus in initView and unregisters in onDestroyView, so it reacts to PaySuccessEvent only while its
 * view exists. A success event of type 1 closes it.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogPaymentFragment extends BaseDialogFragment {

    /**
     * These Bundle keys are shared by getInstance, initPageArguments and savePageArguments, so
     * changing one key means changing it in all three places.
     */
    private static final String ARG_PRODUCT = "argProduct";
    private static final String ARG_BUY_TYPE = "argBuyType";
    private static final String ARG_VIDEO_GROUP_TITLE = "argVideoGroupTitle";

    private ProductBean productBean;
    private String buyType;
    private String videoGroupTitle;

    public static DialogPaymentFragment getInstance(ProductBean productBean,String buyType, String videoGroupTitle) {
        DialogPaymentFragment dialogPaymentFragment = new DialogPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PRODUCT,productBean);
        bundle.putString(ARG_BUY_TYPE, buyType);
        bundle.putString(ARG_VIDEO_GROUP_TITLE, videoGroupTitle);
        dialogPaymentFragment.setArguments(bundle);
        return dialogPaymentFragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments!=null){
            // The product travels as a Serializable, so ProductBean must stay serializable for
            // both the arguments and the saved state.
            productBean = (ProductBean) arguments.getSerializable(ARG_PRODUCT);
            buyType = arguments.getString(ARG_BUY_TYPE);
            videoGroupTitle = arguments.getString(ARG_VIDEO_GROUP_TITLE);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState!=null){
            // Writes the current fields back under the same keys, so a recreated dialog rebuilds
            // the same PaymentFragment.
            outState.putSerializable(ARG_PRODUCT,productBean);
            outState.putString(ARG_BUY_TYPE, buyType);
            outState.putString(ARG_VIDEO_GROUP_TITLE, videoGroupTitle);
        }
    }

    /**
     * Together with the width, gravity and animation overrides below, this makes a full-width
     * sheet that is as tall as its content, pinned to the bottom and slid in with the translate
     * animation style.
     */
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

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_payment;
    }

    @Override
    public void initView(View contentView) {
        // Registration here pairs with the unregister in onDestroyView, so each view creation
        // registers once and each view teardown unregisters once.
        EventBusUtil.register(this);
        contentView.findViewById(R.id.iv_dialog_payment_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        // Using the child fragment manager ties PaymentFragment's lifecycle to this dialog, so it
        // is torn down with the dialog.
        FragmentController.initFragment(getChildFragmentManager(), PaymentFragment.getInstance(productBean,buyType, videoGroupTitle), R.id.fl_dialog_payment_fragment_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread, so dismissing from here touches the UI on the right thread.
     * Events whose type is not 1 leave the dialog open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent paySuccessEvent){
        if (ObjectUtil.equals(paySuccessEvent.type, 1)){
            dismissAllowingStateLoss();
        }
    }
}

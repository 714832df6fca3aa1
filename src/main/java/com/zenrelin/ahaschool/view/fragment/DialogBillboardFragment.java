/*
 * Shows a one-off promotional picture dialog built from a BillboardBean passed in through the
 * fragment arguments. getInstance stores the bean under ARG_BILLBOARD_BEAN, and initPageArguments
 * and savePageArguments read and write it under that same key. initView then loads the picture and
 * wires two taps. Tapping the picture logs an analytics event, opens the bean's next_url in a web
 * view and closes the dialog. Tapping the close icon only closes it. The window is a fixed
 * fraction of the screen width, with a 0.7 background dim.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.BillboardBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

public class DialogBillboardFragment extends BaseDialogFragment {

    /**
     * Bundle key shared by getInstance, initPageArguments and savePageArguments, so all three must
     * keep using this one constant.
     */
    private static final String ARG_BILLBOARD_BEAN = "argBillboardBean";

    /**
     * Null until initPageArguments finds a bean; initView checks for null before using it.
     */
    private BillboardBean billboardBean;

    public static DialogBillboardFragment getInstance(BillboardBean data) {
        DialogBillboardFragment dialogBillboardFragment = new DialogBillboardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BILLBOARD_BEAN, data);
        dialogBillboardFragment.setArguments(args);
        return dialogBillboardFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // Reads the Serializable bean that getInstance or savePageArguments stored under the
            // same key; if it is missing, the field stays null.
            billboardBean = (BillboardBean) bundle.getSerializable(ARG_BILLBOARD_BEAN);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putSerializable(ARG_BILLBOARD_BEAN, billboardBean);
        }
    }

    @Override
    public void initView(View view) {
        // The close button is wired before the null check below, so the dialog can still be closed
        // when no bean arrived.
        view.findViewById(R.id.iv_billboard_close).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
        // With no bean there is no picture to load or link to open, so the picture view is left
        // without a listener or image.
        if (billboardBean == null) {
            return;
        }
        ImageView ivBillboard = view.findViewById(R.id.iv_billboard_picture);
        ivBillboard.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The analytics event records both the picture URL and the target URL before
            // navigating, so the click is logged even if the web page fails to open.
            EventAnalyticsUtil.onEventHomeDialogBillboardClick(getContext().getApplicationContext(), billboardBean.popup_pic, billboardBean.next_url);
            CommonPageExchange.showWebView(new AhaschoolHost(getContext()), null, billboardBean.next_url);
            dismissAllowingStateLoss();
        });
        PictureUtil.loadNetPictureToImageView(ivBillboard, billboardBean.popup_pic, "1");
    }

    @Override
    protected Integer getLayoutWidth() {
        // Width is the screen width minus four activity margins. For example, a 1080 px screen
        // with a 48 px margin gives 1080 - 192 = 888 px. The cast truncates the float result from
        // getDimension.
        return (int) (App.getInstance().screenWidth - getResources().getDimension(R.dimen.activity_margin) * 4);
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public Float getBackgroundTransparent() {
        return 0.7f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_billboard;
    }
}

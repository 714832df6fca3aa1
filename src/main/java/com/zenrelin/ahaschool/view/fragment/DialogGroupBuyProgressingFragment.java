/*
 * Shows a bottom dialog tracking one group-buy and routes its actions. It implements the
 * presenter's GroupBuyDetailContract.View and the child fragment's button listener. initData shows
 * a loading view and asks the injected GroupBuyDetailPresenter for the detail. On success it
 * stores the bean and embeds a GroupBuyProgressingFragment with this fragment as its listener.
 * That child's buttons call onBuyAgain, onGoWatch and onInvite, which open course detail, fetch a
 * video group id or build a share poster. Results come back through the matching success and fail
 * callbacks. Every action reads the stored groupBuyDetailBean, so each one does nothing useful
 * until the detail has loaded.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpDialogFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;
import com.zenrelin.ahaschool.presenter.contract.GroupBuyDetailContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;

public class DialogGroupBuyProgressingFragment extends BaseMvpDialogFragment<GroupBuyDetailPresenter> implements
        GroupBuyDetailContract.View, GroupBuyProgressingFragment.OnButtonClickListener {

    private static final String ARG_GROUP_BUY_ID = "argGroupBuyId";
    private static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";

    /**
     * Id sent to the presenter to load the detail; it is also passed to the poster share dialog.
     */
    private String groupBuyId;
    /**
     * Taken from the arguments and used only for the poster share dialog; the id delivered to
     * getVideoGroupIdSuccessful is a separate value.
     */
    private String videoGroupId;
    /**
     * Null until the first successful load. The action methods check it and its product before
     * calling the presenter.
     */
    private GroupBuyDetailBean groupBuyDetailBean;

    public static DialogGroupBuyProgressingFragment getInstance(String groupBuyId, String videoGroupId) {
        DialogGroupBuyProgressingFragment fragment = new DialogGroupBuyProgressingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_BUY_ID, groupBuyId);
        args.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            groupBuyId = bundle.getString(ARG_GROUP_BUY_ID);
            videoGroupId = bundle.getString(ARG_VIDEO_GROUP_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_GROUP_BUY_ID, groupBuyId);
            bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        }
    }

    @Override
    protected void initInject() {
        // Fills the injected presenter, which initData needs before it calls the presenter.
        getDialogFragmentComponent().inject(this);
    }

    @Override
    protected Integer getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Integer getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        // Taps outside the dialog do not close it; only the close icon or the actions do.
        return false;
    }

    @Override
    protected Integer getWindowAnimations() {
        return R.style.DialogTranslateTopBottomAnimTheme;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_group_buy_progressing_close).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void initData() {
        // The loading view stays up until one of the detail callbacks hides it.
        showLoadingView();
        presenter.getGroupBuyDetail(groupBuyId);
    }

    @Override
    protected void onReloadData() {
        // A retry repeats the whole load from scratch, including the loading view.
        initData();
    }

    @Override
    public void getGroupBuyDetailSuccessful(GroupBuyDetailBean groupBuyDetailBean) {
        hideLoadingView();
        // Stored even when null, which clears any detail kept from an earlier load.
        this.groupBuyDetailBean = groupBuyDetailBean;
        if (groupBuyDetailBean != null) {
            // The child fragment gets this dialog as its button listener, which is how onBuyAgain,
            // onGoWatch and onInvite get called.
            FragmentController.initFragment(getChildFragmentManager(), GroupBuyProgressingFragment.getInstance(groupBuyDetailBean, this), R.id.fl_group_buy_progressing_fragment_container);
        }
    }

    @Override
    public void getGroupBuyDetailFail(String msg) {
        hideLoadingView();
        // Failure swaps in an empty view with the message; reloading from it goes through
        // onReloadData.
        showEmptyDataView(R.drawable.common_no_net_icon, msg);
    }

    @Override
    public void createPosterSuccessful(CreatePosterBean posterBean) {
        hideProgressDialog();
        // The share dialog needs the poster and the product id from the loaded detail; if either
        // is missing, the progress dialog is hidden and nothing else happens.
        if (posterBean != null && groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            // Opened in the child fragment manager so it belongs to this dialog. The product, utm
            // fields and pd come from the loaded detail and the poster.
            FragmentController.showDialogFragment(getChildFragmentManager(), DialogPosterShareFragment.getInstance(posterBean.image, videoGroupId,
                    groupBuyDetailBean.product.product_id, groupBuyId, groupBuyDetailBean.utm_campaign, groupBuyDetailBean.utm_source, 0, posterBean.pd));
        }
    }

    @Override
    public void createPosterFail(String msg) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void getVideoGroupIdSuccessful(String videoGroupId) {
        hideProgressDialog();
        // Uses the id just delivered, not the videoGroupId field.
        goAttendClassPage(videoGroupId);
    }

    @Override
    public void getVideoGroupIdFail(String msg) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void onBuyAgain() {
        goCourseDetailPage();
    }

    @Override
    public void onGoWatch() {
        // Without loaded product data the tap is ignored and no progress dialog appears.
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            showProgressDialog();
            presenter.getVideoGroupId(groupBuyDetailBean.product.product_id, groupBuyDetailBean.sku);
        }
    }

    @Override
    public void onInvite() {
        createPoster();
    }

    private void goAttendClassPage(String videoGroupId) {
        // An empty or null id falls back to the home screen's study tab instead of a class page.
        // The dialog closes either way.
        if (!TextUtils.isEmpty(videoGroupId)) {
            CommonPageExchange.goAttendClassPage(new AhaschoolHost(getActivity()), videoGroupId);
        } else {
            CommonPageExchange.goHome(new AhaschoolHost(getActivity()), R.id.home_bottom_navigation_study);
        }
        dismissAllowingStateLoss();
    }

    private void goCourseDetailPage() {
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            // A fresh utm term is generated for each call. The dialog closes even when no detail
            // was loaded and no page opened.
            CommonPageExchange.goCourseDetailPage(new AhaschoolHost(getActivity()), null, groupBuyDetailBean.product.product_id, XApi.generateUtmTerm());
        }
        dismissAllowingStateLoss();
    }

    private void createPoster() {
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            // The progress dialog shown here is hidden by createPosterSuccessful or
            // createPosterFail.
            showProgressDialog(R.string.attend_class_poster_create_progressing);
            presenter.createPoster(groupBuyDetailBean);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_group_buy_progressing;
    }
}

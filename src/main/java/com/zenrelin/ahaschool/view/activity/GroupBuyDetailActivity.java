/*
 * Loads one group purchase by groupBuyId through the presenter, then fills the product title,
 * first-play date and picture and embeds a GroupBuyProgressingFragment that reports the watch,
 * invite and buy-again buttons back here. Watching a class and making an invite poster both need a
 * video group id. When that id is not cached yet, the click is stored in clickAction and the id is
 * requested first. The success callback then resumes the stored action. Failures and progress
 * dialogs are handled in the matching callbacks, and data is only reloaded through onReloadData.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;
import com.zenrelin.ahaschool.presenter.contract.GroupBuyDetailContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.fragment.DialogPosterShareFragment;
import com.zenrelin.ahaschool.view.fragment.GroupBuyProgressingFragment;

import java.util.List;

/**
 * description: 拼团详情界面
 */
public class GroupBuyDetailActivity extends BaseMvpActivity<GroupBuyDetailPresenter> implements GroupBuyDetailContract.View, GroupBuyProgressingFragment.OnButtonClickListener {

    /**
     * Last successfully loaded detail. It stays null until the first success, and failure handling
     * uses that to choose between a full error view and a toast.
     */
    private GroupBuyDetailBean groupBuyDetailBean;
    /**
     * Cached once fetched, so later watch or invite clicks skip the request.
     */
    private String videoGroupId;
    /**
     * Which button started the pending video-group-id request: CLICK_ACTION_ATTEND_CLASS or
     * CLICK_ACTION_POSTER. It stays null until a button is used and is never reset, so a later id
     * arrival repeats the last chosen action.
     */
    private Integer clickAction;
    private final int CLICK_ACTION_ATTEND_CLASS = 1;
    private final int CLICK_ACTION_POSTER = 2;

    public static final String ARG_GROUP_BUY_ID = "argGroupBuyId";
    /**
     * Restored from the incoming bundle under ARG_GROUP_BUY_ID and saved back under the same key.
     */
    private String groupBuyId;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        // With no bundle, groupBuyId keeps its current value, which may be null when the request
        // is sent.
        if (savedInstanceState == null) {
            return;
        }
        groupBuyId = savedInstanceState.getString(ARG_GROUP_BUY_ID);
    }

    @Override
    protected void savePageArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        savedInstanceState.putString(ARG_GROUP_BUY_ID, groupBuyId);
    }

    @Override
    protected void initData() {
        showLoadingView();
        // The result comes back through getGroupBuyDetailSuccessful or getGroupBuyDetailFail, and
        // both hide the loading view.
        presenter.getGroupBuyDetail(groupBuyId);
    }

    @Override
    protected String getPageVariable() {
        return "购买-拼课详情";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_buy_detail;
    }

    @Override
    public void onReloadData() {
        initData();
    }

    /**
     * 获取拼课详情成功回调
     *
     * @param response
     */
    @Override
    public void getGroupBuyDetailSuccessful(GroupBuyDetailBean response) {
        hideLoadingView();
        groupBuyDetailBean = response;
        fillData();
    }

    /**
     * 获取拼课详情失败回调
     *
     * @param message
     */
    @Override
    public void getGroupBuyDetailFail(String message) {
        hideLoadingView();
        // If nothing has ever loaded, the page shows a no-network view with the message; otherwise
        // the old data stays on screen and only a toast appears.
        if (groupBuyDetailBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, message);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    @Override
    public void getVideoGroupIdSuccessful(String videoGroupId) {
        hideProgressDialog();
        // The id is stored even when it is empty. goAttendClassPage then falls back to the home
        // study tab, and the poster falls back to the product id.
        this.videoGroupId = videoGroupId;
        if (clickAction != null) {
            switch (clickAction) {
                case CLICK_ACTION_ATTEND_CLASS:
                    goAttendClassPage();
                    break;
                case CLICK_ACTION_POSTER:
                    createPoster();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getVideoGroupIdFail(String message) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    /**
     * 创建海报成功回调
     *
     * @param createPosterBean
     */
    @Override
    public void createPosterSuccessful(CreatePosterBean createPosterBean) {
        hideProgressDialog();
        // All three must be present, because the dialog reads the poster image and the product id.
        // Otherwise the progress dialog just closes with nothing shown.
        if (createPosterBean != null && groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            // For example, with videoGroupId empty and product_id "p1", both the share target and
            // the product argument become "p1".
            FragmentController.showDialogFragment(getSupportFragmentManager(),
                    DialogPosterShareFragment.getInstance(createPosterBean.image,
                            TextUtils.isEmpty(videoGroupId) ? groupBuyDetailBean.product.product_id : videoGroupId,
                            groupBuyDetailBean.product.product_id,
                            groupBuyId,
                            groupBuyDetailBean.utm_campaign,
                            groupBuyDetailBean.utm_source,
                            0,
                            createPosterBean.pd));
        }
    }

    /**
     * 创建海报失败回调
     *
     * @param message
     */
    @Override
    public void createPosterFail(String message) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    /**
     * 再次拼课按钮事件
     */
    @Override
    public void onBuyAgain() {
        goCourseDetailPage();
    }

    /**
     * 去看课按钮事件
     */
    @Override
    public void onGoWatch() {
        clickAction = CLICK_ACTION_ATTEND_CLASS;
        // A non-empty cached id goes straight to the class page. Otherwise the id is fetched first
        // and getVideoGroupIdSuccessful finishes the click.
        if (!TextUtils.isEmpty(videoGroupId)) {
            goAttendClassPage();
        } else {
            getVideoGroupId();
        }
    }

    /**
     * 邀请好友按钮事件
     */
    @Override
    public void onInvite() {
        clickAction = CLICK_ACTION_POSTER;
        if (!TextUtils.isEmpty(videoGroupId)) {
            createPoster();
        } else {
            getVideoGroupId();
        }
    }

    /**
     * 创建海报
     */
    private void createPoster() {
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            // The request needs the loaded detail and its product. Without them no dialog opens
            // and no poster is requested.
            showProgressDialog(R.string.attend_class_poster_create_progressing);
            presenter.createPoster(groupBuyDetailBean);
        }
    }

    private void getVideoGroupId() {
        // Without a loaded product the click does nothing visible, because no request or dialog is
        // started.
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            showProgressDialog();
            // The id is looked up from the product id together with the purchased sku.
            presenter.getVideoGroupId(groupBuyDetailBean.product.product_id, groupBuyDetailBean.sku);
        }
    }

    private void fillData() {
        // Each call attaches a new progress fragment built from the current bean into the same
        // container, so a reload shows fresh button states.
        if (groupBuyDetailBean != null) {
            //团状态
            FragmentController.initFragment(getSupportFragmentManager(),
                    GroupBuyProgressingFragment.getInstance(groupBuyDetailBean, this),
                    R.id.fl_group_buy_detail_progressing_fragment_container);
            ImageView productPhotoView = findViewById(R.id.iv_group_buy_detail_product_picture);
            if (groupBuyDetailBean.title != null) {
                TextView titleView = findViewById(R.id.tv_group_buy_detail_product_title);
                titleView.setText(groupBuyDetailBean.title);
            }
            // The start time and picture are only set when product is present, so a missing
            // product leaves those views as they are.
            if (groupBuyDetailBean.product != null) {
                String firstPlayTime = DateUtil.format2YMD(groupBuyDetailBean.product.act_start_time);
                TextView firstPlayTimeView = findViewById(R.id.tv_group_buy_detail_product_start_time);
                firstPlayTimeView.setText(getString(R.string.course_detail_first_play_time, firstPlayTime));
                List<PictureBean> dataSet = groupBuyDetailBean.product.thumbnail_pics;
                // Only the first thumbnail is shown, and an empty or null list falls back to the
                // placeholder colour.
                if (dataSet != null && !dataSet.isEmpty()) {
                    PictureUtil.loadNetPictureToImageView(productPhotoView, dataSet.get(0).pic_url, "3");
                } else {
                    productPhotoView.setImageResource(R.color.placeholder);
                }
            }
        }
    }

    /**
     * 跳转上课界面
     */
    private void goAttendClassPage() {
        // An empty id means no class group is known, so the user is sent to the study tab of the
        // home page instead.
        if (!TextUtils.isEmpty(videoGroupId)) {
            CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), videoGroupId);
        } else {
            //跳到首页的学习模块
            CommonPageExchange.goHome(new AhaschoolHost(this), R.id.home_bottom_navigation_study);
        }
    }

    /**
     * 跳转课程详情界面
     */
    private void goCourseDetailPage() {
        if (groupBuyDetailBean != null && groupBuyDetailBean.product != null) {
            CommonPageExchange.goCourseDetailPage(new AhaschoolHost(this), null, groupBuyDetailBean.product.product_id);
        }
    }
}

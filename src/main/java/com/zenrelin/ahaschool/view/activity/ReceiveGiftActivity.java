/*
 * Shows a gift package for the user's child and lets the user claim it. The package comes either
 * from the bundle or, when the page is opened from the login guide, from a presenter request keyed
 * by the child's age and gender. Either way, initCourseDetail fills the child info line, the
 * ability labels and a three-column grid of gift courses. The claim button needs a bound mobile
 * number. The presenter's success callback posts an event when needed, sets the result code from
 * the inherited loginEntry, and closes the page.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.business.bean.ChildCourseGiftBean;
import com.zenrelin.ahaschool.business.bean.ChildGiftBean;
import com.zenrelin.ahaschool.eventbus.ReceiveGiftSuccessEvent;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.ReceiveGiftPresenter;
import com.zenrelin.ahaschool.presenter.contract.ReceiveGiftContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.adapter.ReceiveGiftAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReceiveGiftActivity extends BaseLoginActivity<ReceiveGiftPresenter> implements ReceiveGiftContract.View {

    public static final String ARG_IS_FROM_LOGIN_GUIDE = "argIsFromLoginGuide";
    public static final String RESPONSE_CHILD_GIFT = "responseChildGift";

    private ChildGiftBean giftResponse; //首页请求礼包信息
    private List<ChildCourseGiftBean> dataList;

    private RecyclerView recyclerView;
    private boolean isFromLoginGuide;//是否从登录引导页跳转过来

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // May be null when no package was passed; initCourseDetail then leaves the page
            // unfilled.
            giftResponse = (ChildGiftBean) bundle.getSerializable(RESPONSE_CHILD_GIFT);
            isFromLoginGuide = bundle.getBoolean(ARG_IS_FROM_LOGIN_GUIDE);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            // Saved under the same keys initPageArguments reads, so a recreated page takes the
            // same branch in judgeIsRequestGiftInfo.
            bundle.putSerializable(RESPONSE_CHILD_GIFT, giftResponse);
            bundle.putBoolean(ARG_IS_FROM_LOGIN_GUIDE, isFromLoginGuide);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receive_gift;
    }

    @Override
    protected void initView() {
        super.initView();

        // 设置顶部的导航栏
        getToolBar().setNavigationOnClickListener(v -> onBackPressed());
        // 初始化礼包列表
        recyclerView = findViewById(R.id.recycler_view);
        int divideWidth = (int) getResources().getDimension(R.dimen.list_item_divider_space_large);
        dataList = new ArrayList<>();
        // Three columns with equal spacing; the list itself is attached only once data arrives in
        // initCourseDetail.
        recyclerView.addItemDecoration(new GridEquivalentSpaceItemDecoration(3, divideWidth, false));

        // 设置领取大礼包按钮的点击事件
        findViewById(R.id.btn_receive_gift_draw).setOnClickListener(v -> progressGetGift());
    }

    @Override
    protected void initData() {
        super.initData();
        judgeIsRequestGiftInfo();
    }

    /**
     * 判断是否进行网络请求，获取礼包信息页面展示
     */
    private void judgeIsRequestGiftInfo() {
        if (isFromLoginGuide) {
            // 获取礼包信息
            getGiftInfo();
        } else {
            // 使用传入的礼包信息
            initCourseDetail(giftResponse);
        }
    }

    /**
     * 从服务器请求礼包信息
     */
    private void getGiftInfo() {
        showLoadingView();
        // Age and gender are read from the stored child info at call time; the reply arrives in
        // getGiftBagSuccessful or getGiftBagFail.
        presenter.getGiftBag(UserInfoManager.getInstance().getUserChildInfo().age, UserInfoManager.getInstance().getUserChildInfo().gender);
    }

    /**
     * 礼包信息
     */
    private void initCourseDetail(ChildGiftBean giftResponse) {
        if (giftResponse != null) {
            // Gender is compared as text against the boy constant, so any value other than the boy
            // value shows the girl label.
            String gender = getString(TextUtils.equals(String.valueOf(UserInfoManager.getInstance().getUserChildInfo().gender), String.valueOf(Constants.UserSex.USER_SEX_BOY)) ? R.string.choose_sex_boy : R.string.choose_sex_girl);
            ((TextView) findViewById(R.id.tv_child_ability)).setText(getString(R.string.receive_gift_free_child_info, String.valueOf(UserInfoManager.getInstance().getUserChildInfo().age), gender));
            if (giftResponse.ability_labels != null && giftResponse.ability_labels.length > 0) {
                // Joins labels with "、" and then drops the trailing one, e.g. ["A", "B"] gives
                // "A、B、" and then "A、B"; the length check above keeps deleteCharAt off an empty
                // builder.
                StringBuilder ability = new StringBuilder();
                for (String tips : giftResponse.ability_labels) {
                    ability.append(tips).append("、");
                }
                ability.deleteCharAt(ability.length() - 1);
                String welcomeAbility = ability.toString();
                ((TextView) findViewById(R.id.tv_welcome_ability)).setText(welcomeAbility);
            }
            if (giftResponse.gift_vo_list != null && !giftResponse.gift_vo_list.isEmpty()) {
                // Rows are appended to the list the adapter below is built on; a package with no
                // gifts still gets an adapter, with zero rows.
                dataList.addAll(giftResponse.gift_vo_list);
            }
            ReceiveGiftAdapter adapter = new ReceiveGiftAdapter(this, dataList);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * 进行领取礼物的操作
     *
     */
    private void progressGetGift() {
        onSimpleEvent("receive");
        // Without a bound mobile the claim is not sent; the phone input page is opened with
        // request code 47 instead.
        if (UserInfoManager.getInstance().hasMobile()) {
            //已经有绑定手机号
            receiveGift();
        } else {
            //暂未绑定手机号
            CommonPageExchange.goPhoneInput(new AhaschoolHost(this), 47);
        }
    }

    /**
     * 领取礼物
     */
    private void receiveGift() {
        showProgressDialog(R.string.receive_gift_progressing);
        presenter.receiveGift();
    }

    @Override
    public void getGiftBagSuccessful(ChildGiftBean giftResponse) {
        hideLoadingView();
        initCourseDetail(giftResponse);
    }

    @Override
    public void getGiftBagFail(String msg) {
        // An empty message falls back to the generic network failure text; the empty view's reload
        // leads to onReloadData.
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
    }

    @Override
    public void receiveGiftSuccessful() {
        hideProgressDialog();
        // Only when loginEntry is 2 are other screens told of the claim through EventBus.
        if (loginEntry == 2) {
            //领取礼物成功——课程
            EventBus.getDefault().post(new ReceiveGiftSuccessEvent());
        }
        // Result code 10 when loginEntry is 1, otherwise RESULT_OK; finish follows so the caller
        // gets it at once.
        setResult(loginEntry == 1 ? 10 : RESULT_OK);//领取礼物之后登陆成功
        finish();
    }

    @Override
    public void receiveGiftFail(String msg) {
        hideProgressDialog();
        CommonUtil.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        if (isFromLoginGuide) {
            // Only pages opened from the login guide report -10; other entries close with the
            // default result.
            setResult(-10);
        }
        finish();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry always re-requests from the server, even when the package was first passed in.
        getGiftInfo();
    }
}

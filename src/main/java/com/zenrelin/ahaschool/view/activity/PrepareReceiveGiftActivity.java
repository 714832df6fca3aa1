/*
 * Shows a looping frame animation while the presenter fetches a gift bag for the stored child's
 * age and gender, and keeps it on screen for at least minAnimateTime. On success it returns the
 * gift bean to the caller with result -1 and closes. On failure it hides the animation and shows
 * the empty-data view, whose reload starts the request again. The animation frames come from the
 * receive_gift array resource; they are released in onStop and rebuilt in onRestart.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.business.bean.ChildGiftBean;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.PrepareReceiveGiftPresenter;
import com.zenrelin.ahaschool.presenter.contract.PrepareReceiveGiftContract;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.view.widget.OutLineConstraintLayout;

/**
 * 准备领取礼包页面
 */
public class PrepareReceiveGiftActivity extends BaseLoginActivity<PrepareReceiveGiftPresenter> implements PrepareReceiveGiftContract.View {
    private OutLineConstraintLayout clPrepareGiftLoading;
    private FrameAnimation frameAnimation;

    /**
     * Minimum milliseconds the loading animation stays up before either result is handled.
     */
    private long minAnimateTime = 2000;
    /**
     * Start time of the latest request, which both callbacks measure elapsed time from.
     */
    private long beforeRequestTime;
    /**
     * Last non-null gift response. A null success keeps the previous value, which may itself be
     * null.
     */
    private ChildGiftBean giftResponse;

    public static final String RESPONSE_CHILD_GIFT = "responseChildGift";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_prepare_receive_gift;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        clPrepareGiftLoading = findViewById(R.id.cl_prepare_gift_loading);
        ImageView ivPrepareReceiveGiftLoading = findViewById(R.id.iv_prepare_receive_gift_loading);
        ivPrepareReceiveGiftLoading.setImageResource(R.drawable.receive_gift_loading);
        frameAnimation = new FrameAnimation(ivPrepareReceiveGiftLoading, getAnimateResources(), 35, true);
    }

    @Override
    protected void initData() {
        super.initData();
        prepareGift();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frames are released on every stop and rebuilt on restart.
        frameAnimation.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ImageView ivPrepareReceiveGiftLoading = findViewById(R.id.iv_prepare_receive_gift_loading);
        ivPrepareReceiveGiftLoading.setImageResource(R.drawable.receive_gift_loading);
        // Rebuilt with the same arguments as in initView, because onStop released the frames.
        frameAnimation = new FrameAnimation(ivPrepareReceiveGiftLoading, getAnimateResources(), 35, true);
    }

    @Override
    public void onReloadData() {
        // Shows the loading layout again and hides the error view before repeating the request.
        clPrepareGiftLoading.setVisibility(View.VISIBLE);
        hideEmptyDataView();
        prepareGift();
    }

    @Override
    public void getGiftBagSuccessful(ChildGiftBean responseChildGift) {
        if (responseChildGift != null) {
            this.giftResponse = responseChildGift;
        }
        // Once the page is finishing, nothing further is scheduled.
        if (!isFinishing()) {
            long nowCostTimeInterval = System.currentTimeMillis() - beforeRequestTime;
            // For example, a reply after 500 ms is handled 1500 ms later, and a reply after 2500
            // ms is handled at once. A reply at exactly 2000 ms is posted with zero delay.
            if (nowCostTimeInterval > minAnimateTime) {
                returnToChooseAge();
            } else {
                clPrepareGiftLoading.postDelayed(() -> returnToChooseAge(), minAnimateTime - nowCostTimeInterval);
            }
        }
    }

    @Override
    public void getGiftBagFail(String errorMsg) {
        if (!isFinishing()) {
            long nowCostTimeInterval = System.currentTimeMillis() - beforeRequestTime;
            // Failures follow the same minimum-duration rule as success.
            if (nowCostTimeInterval > minAnimateTime) {
                getGiftFail(errorMsg);
            } else {
                clPrepareGiftLoading.postDelayed(() -> getGiftFail(errorMsg), minAnimateTime - nowCostTimeInterval);
            }
        }
    }

    private void prepareGift() {
        beforeRequestTime = System.currentTimeMillis();
        // Age and gender come from the child info held by UserInfoManager.
        presenter.getGiftBag(UserInfoManager.getInstance().getUserChildInfo().age,
                UserInfoManager.getInstance().getUserChildInfo().gender);
    }

    private void getGiftFail(String errorMsg) {
        clPrepareGiftLoading.setVisibility(View.GONE);
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMsg) ? getString(R.string.common_net_fail_tips) : errorMsg);
    }

    private void returnToChooseAge() {
        Intent intent = new Intent();
        intent.putExtra(RESPONSE_CHILD_GIFT,giftResponse);
        // -1 is Activity.RESULT_OK, and the gift travels under RESPONSE_CHILD_GIFT.
        setResult(-1, intent);
        finish();
    }

    private int[] getAnimateResources() {
        TypedArray array = getResources().obtainTypedArray(R.array.receive_gift);
        int length = array.length();
        int[] resId = new int[length];
        for (int i = 0; i < length; i++) {
            // An entry that is not a resource yields -1.
            resId[i] = array.getResourceId(i, -1);
        }
        // The TypedArray is recycled once the ids are copied out.
        array.recycle();
        return resId;
    }
}

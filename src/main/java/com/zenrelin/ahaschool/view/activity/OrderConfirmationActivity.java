/*
 * Shows an order confirmation page for one product and keeps a delivery address in sync with an
 * embedded PaymentFragment. The product, buy type, video group title and cover come from page
 * arguments and are written back under the same keys when state is saved. The address arrives
 * either from presenter.getAddressList or from the create and choose address pages through
 * onActivityResult. Each route stores addressBean and calls refreshAddressInfo, which passes the
 * address to the fragment and fills the text views found in initView. The page listens on the
 * event bus from initView until onDestroy and closes itself on a payment success event of type 1.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.OrderConfirmationPresenter;
import com.zenrelin.ahaschool.presenter.contract.OrderConfirmationContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmationActivity extends BaseMvpActivity<OrderConfirmationPresenter> implements OrderConfirmationContract.View {
    public static final String ARG_PRODUCT = "argProduct";
    public static final String ARG_BUY_TYPE = "argBuyType";
    public static final String ARG_VIDEO_GROUP_TITLE = "argVideoGroupTitle";
    public static final String ARG_VIDEO_GROUP_COVER_PIC = "argVideoGroupCoverPic";
    /**
     * Both request codes are handled alike in onActivityResult, which reads the returned address.
     */
    private final int REQUEST_CREATE_ADDRESS = 28;
    private final int REQUEST_CHOOSE_ADDRESS = 29;
    private TextView tvUserName;
    private TextView tvUserPhone, tvUserAddress;
    /**
     * Null until an address is loaded or picked; while null, a tap opens the create page instead
     * of the list, and placeholder texts are shown.
     */
    private UserAddressBean addressBean;
    private ProductBean productBean;
    private PaymentFragment paymentFragment;
    private String buyType, videoGroupTitle, videoGroupCoverPic;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_confirmation;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments != null) {
            // All four fields stay null when no arguments are given; productBean and buyType feed
            // both the shown price and the PaymentFragment.
            productBean = (ProductBean) arguments.getSerializable(ARG_PRODUCT);
            buyType = arguments.getString(ARG_BUY_TYPE);
            videoGroupTitle = arguments.getString(ARG_VIDEO_GROUP_TITLE);
            videoGroupCoverPic = arguments.getString(ARG_VIDEO_GROUP_COVER_PIC);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            // Uses the same keys that initPageArguments reads, so a restored page rebuilds the
            // same product and buy type.
            outState.putSerializable(ARG_PRODUCT, productBean);
            outState.putString(ARG_BUY_TYPE, buyType);
            outState.putString(ARG_VIDEO_GROUP_TITLE, videoGroupTitle);
            outState.putString(ARG_VIDEO_GROUP_COVER_PIC, videoGroupCoverPic);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy, so onPaySuccessful only receives events while
        // the page exists.
        EventBusUtil.register(this);

        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvUserAddress = findViewById(R.id.tv_user_address);
        findViewById(R.id.rl_user_address_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressAddressClick();
        });
        // Built from the page arguments, so they must be read first; this is the instance that
        // refreshAddressInfo later updates.
        paymentFragment = PaymentFragment.getInstance(productBean, buyType, videoGroupTitle);
        FragmentController.initFragment(getSupportFragmentManager(), paymentFragment, R.id.fl_order_confirmation_payment_fragment_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void initData() {
        // Runs before the address request returns, so the placeholders show at once and the
        // fragment is told there is no address yet.
        refreshAddressInfo();
        presenter.getAddressList();

        // The price line takes the product price for the current buy type, formats it with
        // formatBalance and inserts it into the order_confirmation_price string.
        PictureUtil.loadNetPictureToImageView(findViewById(R.id.iv_order_confirmation_video_group_pic), videoGroupCoverPic, "3");
        ((TextView) findViewById(R.id.tv_order_confirmation_video_group_title)).setText(videoGroupTitle);
        ((TextView) findViewById(R.id.tv_order_confirmation_video_group_price)).setText(getString(R.string.order_confirmation_price, StringUtil.formatBalance(CourseBuyViewProcessor.getProductPriceByBuyType(productBean, buyType))));
    }

    @Override
    public void getAddressListSuccessful(UserAddressBean responseBean) {
        // Replaces whatever address was held; a null response brings the placeholders back and
        // clears the fragment's address.
        this.addressBean = responseBean;
        refreshAddressInfo();
    }

    @Override
    public void getAddressListFail(String desc) {
        CommonUtil.showToast(App.getInstance().getApplicationContext(), desc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled page, another result code or missing data leaves the current address
        // untouched; the new address is read from the "responseAddress" extra.
        if ((requestCode == REQUEST_CREATE_ADDRESS || requestCode == REQUEST_CHOOSE_ADDRESS) && resultCode == RESULT_OK && data != null) {
            // 请求成功
            addressBean = (UserAddressBean) data.getSerializableExtra("responseAddress");
            refreshAddressInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent event) {
        // Events whose type is not 1 are ignored and the page stays open.
        if (ObjectUtil.equals(event.type, 1)) {
            finish();
        }
    }

    /**
     * With no address the edit page opens with null to create one, otherwise the address list
     * opens with true; both return through onActivityResult.
     */
    private void progressAddressClick() {
        if (addressBean == null) {
            CommonPageExchange.goEditAddressPage(new AhaschoolHost(this), null, REQUEST_CREATE_ADDRESS);
        } else {
            CommonPageExchange.goAddressListPage(new AhaschoolHost(this), true, REQUEST_CHOOSE_ADDRESS);
        }
    }

    private void refreshAddressInfo() {
        // The fragment always receives the current address, null included, before the views
        // change.
        if (paymentFragment != null) {
            paymentFragment.setAddressBean(addressBean);
        }
        if (addressBean != null) {
            // The phone view is shown only when an address exists; a null name or phone is shown
            // as an empty string.
            tvUserPhone.setVisibility(View.VISIBLE);
            tvUserName.setText(addressBean.contact_name == null ? "" : addressBean.contact_name);
            tvUserPhone.setText(addressBean.contact_mobile == null ? "" : addressBean.contact_mobile);
            // The address line is only filled when all four parts are non-null; otherwise it is
            // emptied. The parts are joined with no separator, e.g. province, city, district
            // and street run together.
            if (addressBean.province != null && addressBean.city_name != null && addressBean.district != null && addressBean.address != null) {
                String address = addressBean.province + addressBean.city_name + addressBean.district + addressBean.address;
                tvUserAddress.setText(address);
            } else {
                tvUserAddress.setText("");
            }
        } else {
            // Hides the phone and shows default name and address texts.
            tvUserPhone.setVisibility(View.GONE);
            tvUserName.setText(getString(R.string.confirm_order_name_default));
            tvUserAddress.setText(getString(R.string.confirm_order_address_default));
        }
    }
}

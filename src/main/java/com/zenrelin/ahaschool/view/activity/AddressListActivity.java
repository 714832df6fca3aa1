/*
 * Shows the user's addresses in a list, loads them through the presenter and reloads them when the
 * edit page comes back with RESULT_OK. When the launch argument enables item clicks, tapping a row
 * asks the presenter to select that address. On success the stored address goes back to the caller
 * as the result and the page closes. Edit taps and the toolbar's right text both open the edit
 * page with REQUEST_ADDRESS_LIST. The adapter is built over addressList, so each load refills that
 * same list in place and then notifies the adapter.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;
import com.zenrelin.ahaschool.business.response.UserAddressResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.AddressListPresenter;
import com.zenrelin.ahaschool.presenter.contract.AddressListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.AddressListAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseMvpActivity<AddressListPresenter> implements AddressListContract.View {
    public static final String RESPONSE_ADDRESS = "responseAddress";
    public static final String ARG_ITEM_CLICK_ENABLE = "argItemClickEnable";
    /**
     * Request code for the edit page; onActivityResult reloads the list only when this code
     * returns with RESULT_OK.
     */
    private final int REQUEST_ADDRESS_LIST =27;

    /**
     * Must be set before initView runs, because initView decides from it whether rows get a select
     * listener at all.
     */
    private boolean itemClickEnable;
    private List<UserAddressBean> addressList;
    private AddressListAdapter addressListAdapter;
    /**
     * Address from the last row tap, kept so that selectAddressSuccessful can return it after the
     * asynchronous select call finishes.
     */
    private UserAddressBean userAddressBean;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so selecting rows stays off
            // unless the caller turns it on.
            itemClickEnable = bundle.getBoolean(ARG_ITEM_CLICK_ENABLE);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putBoolean(ARG_ITEM_CLICK_ENABLE, itemClickEnable);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected String getPageVariable() {
        return "\u5bb6\u957f\u4e2d\u5fc3-\u6536\u8d27\u5730\u5740";
    }

    @Override
    protected void initView() {
        super.initView();
        addressList = new ArrayList<>();
        initToolbar();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.activity_margin), true));
        // A null third listener leaves rows only editable; with item clicks enabled, a row tap
        // goes to onItemClick.
        addressListAdapter = new AddressListAdapter( addressList, (userAddressBean, position) -> onItemEditClick(userAddressBean)
                , itemClickEnable ? ((userAddressBean, position) -> onItemClick(userAddressBean)) : null);
        recyclerView.setAdapter(addressListAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getAddressList();
    }

    @Override
    public void getAddressListSuccessful(UserAddressResponse response) {
        hideLoadingView();
        // A null response changes nothing beyond hiding the loading view; the old rows and
        // empty-view state stay as they were.
        if (response != null) {
            addressList.clear();
            // A null or empty data list leaves addressList empty after the clear, which then shows
            // the empty-data view below.
            if(response.data!=null&&!response.data.isEmpty()){
                addressList.addAll(response.data);
            }
            addressListAdapter.notifyDataSetChanged();
            if (addressList.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
            }else {
                hideEmptyDataView();
            }
        }
    }

    @Override
    public void getAddressListFail(String errorMsg) {
        hideLoadingView();
        // With no rows on screen, the failure fills the page with the no-network view, using the
        // default tip when errorMsg is empty; with rows already shown it only toasts, so those
        // rows stay.
        if (addressList.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMsg) ? getString(R.string.common_net_fail_tips) : errorMsg);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void selectAddressSuccessful(UpdateAddressResponse response) {
        // The response body is not read; the address sent back is the one stored in onItemClick.
        if (userAddressBean != null) {
            Intent intent = new Intent();
            intent.putExtra(RESPONSE_ADDRESS, userAddressBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void selectAddressFail(String errorMsg) {
         hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
    }

    @Override
    public void onReloadData() {
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other code or result is passed on to the superclass.
        if(resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS_LIST) {
            initData();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // No address is passed here, unlike the edit path in onItemEditClick, which passes the
            // tapped row.
            CommonPageExchange.goEditAddressPage(new AhaschoolHost(this), null, REQUEST_ADDRESS_LIST);
        });
    }

    /**
     * 选择地址
     */
    private void onItemClick(UserAddressBean userAddressBean) {
        showProgressDialog();
        // Stored before the request so the success callback can return it; the request is sent
        // only when address_id is present.
        this.userAddressBean=userAddressBean;
        if(this.userAddressBean!=null&&this.userAddressBean.address_id!=null){
            presenter.selectAddress(this.userAddressBean.address_id);
        }
       
    }

    /**
     * 编辑地址
     */
    private void onItemEditClick(UserAddressBean userAddressBean) {
        // Opens the editor only when the list has rows and the tapped bean is non-null.
        if(!addressList.isEmpty()&&userAddressBean!=null){
            CommonPageExchange.goEditAddressPage(new AhaschoolHost(this), userAddressBean,REQUEST_ADDRESS_LIST);
        }

    }
}

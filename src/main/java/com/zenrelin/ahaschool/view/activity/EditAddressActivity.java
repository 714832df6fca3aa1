/*
 * Form for adding or editing a delivery address. The mode is fixed in initPageArguments: an
 * address bean in the bundle means update, none means add, and in add mode initData substitutes a
 * bean built from empty strings. The region comes from CityPickerProcessor into provinceName,
 * cityName and areaName, while name, phone and detail are read from the text fields at save time.
 * Saving runs isInfoCorrect, then the presenter creates or updates, and on success the address
 * from the response goes back to the caller with RESULT_OK. Pressing back asks whether to save
 * only when the form is valid and differs from the bean.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.request.UserAddressRequest;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.EditAddressPresenter;
import com.zenrelin.ahaschool.presenter.contract.EditAddressContract;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.component.processor.CityPickerProcessor;

/**
 * 创建/编辑地址页面
 */

public class EditAddressActivity extends BaseMvpActivity<EditAddressPresenter> implements EditAddressContract.View {

    /**
     * Bundle key under which the caller passes, and the page saves, the Serializable address being
     * edited.
     */
    public static final String ARG_ADDRESS_BEAN = "argAddressBean";

    /**
     * editType only ever takes one of these two values.
     */
    private final int EDIT_TYPE_ADD = 1;
    private final int EDIT_TYPE_UPDATE = 2;

    private int editType;
    private CityPickerProcessor cityPickerProcessor;
    private EditText etEditAddressUsername, etEditAddressPhone, etEditAddressDetail;
    private TextView tvEditAddressChoose, tvEditAddressDelete;
    /**
     * Null in add mode until initData runs. It is not modified here, and it serves as the baseline
     * for isInfoChanged and as the address_id source when saving.
     */
    private UserAddressBean userAddressBean;
    /**
     * Region parts that are loaded from the bean or picked by the user; they are sent in the
     * request separately from the joined text that is displayed.
     */
    private String provinceName, cityName, areaName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            userAddressBean = (UserAddressBean) bundle.getSerializable(ARG_ADDRESS_BEAN);
        }
        // A null bean selects add mode.
        editType = userAddressBean == null ? EDIT_TYPE_ADD : EDIT_TYPE_UPDATE;
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            // Only update mode saves the bean, so a restored add page comes back in add mode.
            bundle.putSerializable(ARG_ADDRESS_BEAN, editType == EDIT_TYPE_UPDATE ? userAddressBean : null);
        }
    }

    @Override
    protected String getPageVariable() {
        return editType == EDIT_TYPE_ADD ? "家长中心-添加收货地址" : "家长中心-编辑收货地址";
    }

    @Override
    protected void initView() {
        super.initView();
        etEditAddressUsername = findViewById(R.id.et_edit_address_username);
        etEditAddressPhone = findViewById(R.id.et_edit_address_phone);
        etEditAddressDetail = findViewById(R.id.et_edit_address_detail);
        tvEditAddressChoose = findViewById(R.id.tv_edit_address_choose);
        tvEditAddressChoose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            cityPickerProcessor.showPickerView(provinceName, cityName, areaName);
        });
        tvEditAddressDelete = findViewById(R.id.tv_edit_address_delete);
        tvEditAddressDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showDeleteAddressDialog();
        });
        initToolBar();
        cityPickerProcessor = new CityPickerProcessor(this);
        // A pick replaces all three parts and shows them joined without separators, e.g. parts
        // "A", "B" and "C" display as "ABC".
        cityPickerProcessor.setOnCitySelectedListener((provinceName, cityName, areaName) -> {
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.areaName = areaName;
            tvEditAddressChoose.setText(provinceName + cityName + areaName);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (userAddressBean == null) {
            // Add mode gets a bean built from empty strings, so the field reads below and
            // isInfoChanged have an object to work with.
            userAddressBean = new UserAddressBean("", "", "", "", "", "", "");
        }
        etEditAddressUsername.setText(userAddressBean.contact_name != null ? userAddressBean.contact_name : "");
        etEditAddressPhone.setText(userAddressBean.contact_mobile != null ? userAddressBean.contact_mobile : "");
        // The region is loaded only when all three parts are present; otherwise the three name
        // fields keep their values and the choose text keeps its layout default.
        if (userAddressBean.province != null && userAddressBean.city_name != null && userAddressBean.district != null) {
            provinceName = userAddressBean.province;
            cityName = userAddressBean.city_name;
            areaName = userAddressBean.district;
            String address = provinceName + cityName + areaName;
            tvEditAddressChoose.setText(address);
        }
        etEditAddressDetail.setText(userAddressBean.address != null ? userAddressBean.address : "");
    }

    private void initToolBar() {
        boolean isEdit = editType == EDIT_TYPE_UPDATE;
        tvEditAddressDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        getToolBar().setTitle(getString(isEdit ? R.string.edit_address_edit : R.string.edit_address_add));
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onToolBarRightTextClick();
        });
    }

    private void onToolBarRightTextClick() {
        if (isInfoCorrect(true)) {
            updateAddress();
        }
    }

    private boolean isInfoCorrect(boolean isShowToast) {
        String name = etEditAddressUsername.getText().toString().trim();
        // The trimmed name must be 2 to 25 characters, so a 2-character name passes and a 1- or
        // 26-character name fails. The checks run in order and stop at the first failure, so at
        // most one toast is shown.
        if (name.length() < 2 || name.length() > 25) {
            if (isShowToast) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_address_name_length_tips);
            }
            return false;
        } else if (!StringUtil.isMobileSimple(etEditAddressPhone.getText())) {
            if (isShowToast) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_address_phone_length_tips);
            }
            return false;
        } else if (TextUtils.isEmpty(tvEditAddressChoose.getText().toString().trim())) {
            if (isShowToast) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_address_address_length_tips);
            }
            return false;
        } else if (TextUtils.isEmpty(etEditAddressDetail.getText().toString().trim())) {
            if (isShowToast) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_address_detail_length_tips);
            }
            return false;
        }
        return true;
    }

    private boolean isInfoChanged() {
        // Each field is trimmed and compared with the bean; TextUtils.equals treats two nulls as
        // equal, but an empty field counts as different from a null bean value.
        if (!TextUtils.equals(etEditAddressUsername.getText().toString().trim(), userAddressBean.contact_name)) {
            return true;
        }
        if (!TextUtils.equals(etEditAddressPhone.getText().toString().trim(), userAddressBean.contact_mobile)) {
            return true;
        }
        // The region text is compared with the bean's parts joined the same way the picker
        // displays them.
        if (!TextUtils.equals(tvEditAddressChoose.getText().toString().trim(), userAddressBean.province + userAddressBean.city_name + userAddressBean.district)) {
            return true;
        }
        if (!TextUtils.equals(etEditAddressDetail.getText().toString().trim(), userAddressBean.address)) {
            return true;
        }
        return false;
    }

    private void deleteAddress() {
        // Deleting needs a server id; without one, no progress dialog appears and no request is
        // sent.
        if (userAddressBean != null && userAddressBean.address_id != null) {
            showProgressDialog(R.string.address_delete_progressing);
            presenter.deleteAddress(userAddressBean.address_id);
        }
    }

    private void showDeleteAddressDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.delete_address_tips));
        alertDialog.setTitle(getString(R.string.tips));
        alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        alertDialog.setPositiveButton(getString(R.string.delete), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            deleteAddress();
        });
        alertDialog.show();
    }

    private void showCloseDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.save_address_is_save_tips));
        alertDialog.setTitle(getString(R.string.tips));
        alertDialog.setNegativeButton(getString(R.string.not_save), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            finish();
        });
        alertDialog.setPositiveButton(getString(R.string.save), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // This dialog appears only after onBackPressed has found the form valid, so
            // isInfoCorrect is not run again before saving.
            updateAddress();
        });
        alertDialog.show();
    }

    private void updateAddress() {
        showProgressDialog(R.string.address_save_progressing);
        String name = etEditAddressUsername.getText().toString().trim();
        String phone = etEditAddressPhone.getText().toString().trim();
        String address = etEditAddressDetail.getText().toString().trim();
        // address_id is passed in both modes; whether to update or create depends on editType
        // alone.
        UserAddressRequest userAddressRequest = presenter.buildUserAddressRequest(userAddressBean.address_id, provinceName, cityName, areaName, address, name, phone);
        if (editType == EDIT_TYPE_UPDATE) {
            presenter.updateAddress(userAddressRequest);
        } else {
            presenter.createAddress(userAddressRequest);
        }
    }

    @Override
    public void updateAddressSuccessful(UpdateAddressResponse updateAddressResponse) {
        hideProgressDialog();
        Intent intent = new Intent();
        // The response's data is handed back to the caller under "responseAddress" after the
        // dialog opened by updateAddress is closed.
        intent.putExtra("responseAddress", updateAddressResponse.data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateAddressFail(String message) {
        hideProgressDialog();
        // On failure the page stays open with the input kept and shows the message it was given.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    @Override
    public void onBackPressed() {
        // An invalid or unchanged form closes at once; only a valid, changed form prompts to save.
        if (isInfoCorrect(false) && isInfoChanged()) {
            showCloseDialog();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows and edits the signed-in user's account settings: avatar, nickname, masked mobile number,
 * WeChat binding, notification state, download storage path and a non-Wi-Fi download switch, plus
 * logout. initData reads user data from UserInfoManager and is re-run after a successful bind or a
 * successful account-bind result. Avatar, nickname and bind actions go to the injected presenter,
 * which reports back through the update and bind callbacks. The activity stays on the event bus
 * from initView until onDestroy, so storage-size events can refresh the download path label.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.UserInfoBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.LogoutEvent;
import com.zenrelin.ahaschool.eventbus.download.UpdateStorageSizeEvent;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.EditProfilePresenter;
import com.zenrelin.ahaschool.presenter.contract.EditProfileContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.util.NetworkUtil;
import com.zenrelin.ahaschool.util.NotificationOnOffUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.component.ImageSelector;
import com.zenrelin.ahaschool.view.fragment.DialogEditNickNameFragment;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends BaseMvpActivity<EditProfilePresenter> implements EditProfileContract.View {

    private ImageSelector imageSelector;
    private ImageView ivAvatar;
    private TextView tvWeChatBind;
    private TextView tvDownloadPath;
    private TextView tvNickname;
    /**
     * Request code passed to the account-bind page on a bind conflict; onActivityResult matches it
     * to reload the user data.
     */
    private final int REQUEST_THIRD_BIND_CODE = 7;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset once per creation; onResume then asks the presenter to process the scene each time
        // the page comes to the front.
        presenter.resetWechatRequestScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.progressWechatRequestScene();
        // Checked again on every resume, so the label reflects changes made in the system settings
        // page opened from this screen.
        progressNotificationText();
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister call in onDestroy.
        EventBusUtil.register(this);
        ivAvatar = findViewById(R.id.iv_edit_profile_avatar);
        tvWeChatBind = findViewById(R.id.tv_account_wechat_bind);
        tvNickname = findViewById(R.id.tv_edit_profile_nickname);
        findViewById(R.id.ll_edit_nick_name).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onClickNickName();
        });
        // Built in initView, so the avatar click and the result callbacks can use it whether or
        // not user data exists.
        imageSelector = new ImageSelector(new AhaschoolHost(this), 1, 200, 200);
        findViewById(R.id.rl_edit_profile_avatar).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            imageSelector.pick();
        });
        findViewById(R.id.tv_edit_profile_logout).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showLogoutDialog();
        });
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        findViewById(R.id.ll_account_wechat_bind).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            bindWechat();
        });
        findViewById(R.id.ll_select_download_path).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goDownloadSelectPathPage(new AhaschoolHost(this));
        });
        SwitchCompat switchButton = findViewById(R.id.switch_download_allow_non_wifi);
        // The switch's starting state and its later changes both use the
        // "downloadNetworkAllowNonWifi" preference.
        switchButton.setChecked(SharedPreferenceManager.getBoolean(getApplicationContext(), "downloadNetworkAllowNonWifi"));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            // Turning the option off while mobile data is available stops the downloader at once;
            // the preference is saved in every case.
            if (!isChecked && NetworkUtil.isMobileNetAvailable(getApplicationContext())) {
                LessonVideoDownloader.getInstance().stop();
            }
            SharedPreferenceManager.putBoolean(getApplicationContext(), "downloadNetworkAllowNonWifi", isChecked);
        });
        tvDownloadPath = findViewById(R.id.tv_set_download_path);
        setDownloadPath();
    }

    @Override
    protected void initData() {
        // Nothing below runs when no user info is stored, leaving the views as laid out.
        super.initData();
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            PictureUtil.loadNetPictureToImageView(ivAvatar,
                    userInfoBean.avatar,
                    "5",
                    R.drawable.common_default_user_avatar_circle_icon,
                    new CircleTransformation());
            tvNickname.setText(userInfoBean.name != null ? userInfoBean.name : "");
            String userMobile = "";
            // Masks characters 4 to 7 of numbers longer than seven characters: "12345678901"
            // becomes "123****8901". Shorter or empty numbers show nothing.
            if (!TextUtils.isEmpty(userInfoBean.mobile) && userInfoBean.mobile.length() > 7) {
                userMobile = userInfoBean.mobile.substring(0, 3) + "****" + userInfoBean.mobile.substring(7);
            }
            TextView tvMobile = findViewById(R.id.tv_account_mobile);
            tvMobile.setText(userMobile);
            // A bound account gets the bound text in a muted color and loses its click listener,
            // so binding cannot be started again; re-running initData after a bind applies this.
            if (UserInfoManager.getInstance().hasBindWechat()) {
                tvWeChatBind.setText(R.string.account_wechat_bind_des);
                tvWeChatBind.setTextColor(ContextCompat.getColor(this, R.color.black_transparent_40));
                findViewById(R.id.ll_account_wechat_bind).setOnClickListener(null);
            } else {
                tvWeChatBind.setTextColor(ContextCompat.getColor(this, R.color.blue_not_transparent));
                tvWeChatBind.setText(R.string.account_wechat_unbind_des);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the image selector so a bind result is not treated as a photo result; a
        // successful bind reloads the user data and stops here.
        if (requestCode == REQUEST_THIRD_BIND_CODE && resultCode == RESULT_OK) {
            initData();
            return;
        }
        List<String> selectedPhotos = imageSelector.onActivityResult(requestCode, resultCode, data);
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            String selectedPhoto = selectedPhotos.get(0);
            // The upload starts right away, and the local photo is previewed without waiting for
            // the presenter's answer.
            presenter.updateUserAvatar(selectedPhoto);
            PictureUtil.loadLocalPictureToImageView(ivAvatar,
                    selectedPhoto,
                    R.drawable.common_default_user_avatar_circle_icon,
                    new CircleTransformation());
        }
    }

    @Override
    protected String getPageVariable() {
        return "我-个人信息";
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean handled = imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void updateUserInfoSuccessful() {
        // Only shows a toast; avatar and nickname updates open no progress dialog here.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.edit_profile_save_success_tips);
    }

    @Override
    public void updateUserInfoFail(String message) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    @Override
    public void bindWechatFail(String message) {
        // The dialog is hidden through runOnUiThread, which posts the call when the current thread
        // is not the UI thread.
        runOnUiThread(this::hideProgressDialog);
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    @Override
    public void onThirdBindConflict(String openType, String openId) {
        hideProgressDialog();
        // Closes the dialog opened by bindWechat before opening the account-bind page, whose
        // result returns under REQUEST_THIRD_BIND_CODE.
        CommonPageExchange.goAccountBindPage(new AhaschoolHost(this), openType, openId, REQUEST_THIRD_BIND_CODE);
    }

    @Override
    public void bindWechatSuccessful() {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.bind_success_tips);
        // Re-running initData refreshes the bind label and removes the bind click listener.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorageSizeChange(UpdateStorageSizeEvent updateStorageSizeEvent) {
        setDownloadPath();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // A different warning is shown while current audio metadata is set, since logging out
        // releases the audio player.
        if (AudioBrowserManager.getInstance().getCurrentMediaMetadata() != null) {
            alertDialogBuilder.setMessage(R.string.edit_profile_logout_tips_when_audio_playing);
        } else {
            alertDialogBuilder.setMessage(R.string.edit_profile_logout_tips);
        }
        alertDialogBuilder.setTitle(R.string.tips);
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> VdsAgent.lambdaOnDialogClick(dialog, which));
        alertDialogBuilder.setPositiveButton(R.string.sure, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            doLogout();
        });
        alertDialogBuilder.show();
    }

    private void doLogout() {
        // Audio is released and the activity stack is finished, given this activity's class name,
        // before the logout event is posted and the presenter's onLogout runs; the home page is
        // opened next and this activity finishes last.
        AudioBrowserManager.getInstance().release();
        ActivityStackManager.getInstance().finishAllActivity(getComponentName().getClassName());
        EventBus.getDefault().post(new LogoutEvent());
        presenter.onLogout(getApplicationContext());
        CommonPageExchange.goHome(new AhaschoolHost(this));
        finish();
    }

    private void bindWechat() {
        // Without WeChat installed only a toast is shown and no progress dialog opens.
        if (!WechatSdkUtil.isInstalled(getApplicationContext())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.wechat_uninstalled_tips);
            return;
        }
        showProgressDialog(R.string.wechat_bind_progressing);
        // The progress dialog is closed by bindWechatFail, bindWechatSuccessful or
        // onThirdBindConflict.
        presenter.doWechatAuth(getApplicationContext());
    }

    private void progressNotificationText() {
        TextView tvNotificationSwitch = findViewById(R.id.tv_notification_switch);
        //判断是否开启了消息通知
        if (NotificationOnOffUtil.areNotificationsEnabled(App.getInstance())) {
            tvNotificationSwitch.setText(getString(R.string.edit_profile_message_notification_open));
            tvNotificationSwitch.setTextColor(ContextCompat.getColor(this, R.color.black_transparent_40));
            tvNotificationSwitch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // When notifications are on, the row has no arrow and no click action; when off, it
            // opens the system app settings page.
            findViewById(R.id.ll_message_notification_container).setOnClickListener(null);
        } else {
            tvNotificationSwitch.setText(getString(R.string.edit_profile_message_notification_close));
            tvNotificationSwitch.setTextColor(ContextCompat.getColor(this, R.color.black_not_transparent));
            tvNotificationSwitch.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.edit_profile_right_icon), null);
            findViewById(R.id.ll_message_notification_container).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                CommonPageExchange.toSystemAppSettingPage(new AhaschoolHost(this));
            });
        }
    }

    private void onClickNickName() {
        // The trimmed label text is the dialog's starting value and the baseline for detecting a
        // change.
        String originNickName = tvNickname.getText().toString().trim();
        DialogEditNickNameFragment editNickNameFg = DialogEditNickNameFragment.getInstance(originNickName);
        editNickNameFg.setOnConfirmButtonClickListener(newNickName -> {
            // An unchanged name does nothing; a changed one updates the label before the
            // presenter's request finishes, and updateUserInfoFail does not revert it.
            if (!ObjectUtil.equals(originNickName, newNickName)) {
                tvNickname.setText(newNickName);
                presenter.updateUserNickName(newNickName);
            }
        });
        FragmentController.showDialogFragment(getSupportFragmentManager(), editNickNameFg);
    }

    private void setDownloadPath() {
        String internalPath = FileUtil.getCourseVideoInternalStorageDirectory(getApplicationContext());
        String externalPath = FileUtil.getCourseVideoExternalStorageDirectory(getApplicationContext());
        // Falls back to the internal directory when no path is saved; a saved path matching
        // neither directory leaves the label unchanged.
        String storagePath = SharedPreferenceManager.getString(getApplicationContext(), "downloadStoragePathSet",
                internalPath);
        if (TextUtils.equals(storagePath, internalPath)) {
            tvDownloadPath.setText(R.string.download_select_path_mobile_storage);
        } else if (TextUtils.equals(storagePath, externalPath)) {
            tvDownloadPath.setText(R.string.download_select_path_sdcard_storage);
        }
    }
}

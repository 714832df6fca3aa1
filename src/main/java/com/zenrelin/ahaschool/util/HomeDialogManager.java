/*
 * Shows the home screen's pop-up dialogs one at a time: update, follow report, billboard,
 * membership and visitor gift. Every handler returns early while the shared isSomeoneShowing flag
 * is true. Otherwise it sets the flag before showing, and each dialog's dismiss listener clears it
 * through onDismiss. A dialog requested while another is showing is dropped, not queued. Several
 * handlers also save a timestamp or marker in SharedPreferences to limit how often their dialog
 * appears.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.business.bean.BillboardBean;
import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.business.bean.WechatAttentionBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.fragment.DialogBillboardFragment;
import com.zenrelin.ahaschool.view.fragment.DialogMembershipSubscribedFragment;
import com.zenrelin.ahaschool.view.fragment.DialogVisitorGiftFragment;
import com.zenrelin.ahaschool.view.web.WebActivity;

public class HomeDialogManager {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static HomeDialogManager instance;

    /**
     * One flag is shared by all five dialog kinds. It is true from show until a dismiss listener
     * fires, so a dialog that is never dismissed blocks all the others.
     */
    private boolean isSomeoneShowing;

    private HomeDialogManager() {

    }

    public static HomeDialogManager getInstance() {
        if (null == instance) {
            synchronized (HomeDialogManager.class) {
                if (null == instance) {
                    instance = new HomeDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * The positive button opens update_url. For a forced update it also finishes the activity, and
     * the dialog cannot be cancelled and has no negative button.
     */
    public void handleUpdateVersionDialog(BaseActivity baseActivity, CheckVersionBean checkVersionBean) {
        if (null == baseActivity || baseActivity.isFinishing() || null == checkVersionBean || isSomeoneShowing()) {
            return;
        }
        someOneIsShowing();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);
        alertDialogBuilder.setMessage(checkVersionBean.content);
        alertDialogBuilder.setTitle(R.string.home_update_version_dialog_title);
        alertDialogBuilder.setPositiveButton(R.string.home_update_version_dialog_btn_positive,
                (dialog, which) -> {
                    CommonPageExchange.goActionURLView(new AhaschoolHost(baseActivity), checkVersionBean.update_url);
                    if (checkVersionBean.isForceUpdate()) {
                        baseActivity.finish();
                    }
                });
        if (checkVersionBean.isForceUpdate()) {
            alertDialogBuilder.setCancelable(false);
        } else {
            alertDialogBuilder.setNegativeButton(R.string.home_update_version_dialog_btn_negative, (dialog, which) -> {
            });
        }
        // The dismiss listener runs on every exit path, including the buttons and the back key, so
        // the flag is always cleared.
        alertDialogBuilder.setOnDismissListener(dialog -> onDismiss());
        alertDialogBuilder.show();
    }

    public void handleWechatReportDialog(BaseActivity baseActivity, WechatAttentionBean wechatAttentionBean) {
        // Skipped when subscribe is 1.
        if (null == baseActivity || baseActivity.isFinishing() || null == wechatAttentionBean || wechatAttentionBean.subscribe == 1 || isSomeoneShowing()) {
            return;
        }
        someOneIsShowing();
        //检查到未关注，显示dialog
        SharedPreferenceManager.putBoolean(baseActivity.getApplicationContext(), "homeCampusesWechatReportDialog", true);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);
        alertDialogBuilder.setMessage(R.string.home_wechat_dialog_title);
        alertDialogBuilder.setTitle(R.string.tips);
        alertDialogBuilder.setNegativeButton(R.string.close, (dialog, which) -> {

        });
        alertDialogBuilder.setPositiveButton(R.string.home_wechat_dialog_open, (dialog, which) -> {
            CommonPageExchange.showWebView(new AhaschoolHost(baseActivity), baseActivity.getString(R.string.wx_study_report_title), ConfigInfoManager.getInstance().getWxStudyReportUrl());
            // The explicit dismiss triggers the dismiss listener, which clears the flag.
            dialog.dismiss();
        });
        alertDialogBuilder.setOnDismissListener(dialog -> onDismiss());
        alertDialogBuilder.show();

    }

    /**
     * Unlike the AlertDialog handlers, this one does not check whether an activity is finishing.
     */
    public void handleBillboardDialog(Context ctx, FragmentManager fragmentManager, BillboardBean billboardBean) {
        if (null == billboardBean || isSomeoneShowing()) {
            return;
        }
        someOneIsShowing();
        EventAnalyticsUtil.onEventHomeDialogBillboardShow(ctx.getApplicationContext(), billboardBean.popup_pic, billboardBean.next_url);
        DialogBillboardFragment dialogBillboardFragment = DialogBillboardFragment.getInstance(billboardBean);
        dialogBillboardFragment.setOnDialogDismissListener(dialog -> onDismiss());
        FragmentController.showDialogFragment(fragmentManager, dialogBillboardFragment);
        // The show time is saved as a millisecond string after the fragment has been handed to the
        // FragmentManager.
        SharedPreferenceManager.putString(ctx, "billBoardLastShowTime", String.valueOf(System.currentTimeMillis()));

    }

    public void handleMembershipSubscribedDialog() {
        // The current activity must be a BaseActivity, or this cast throws.
        BaseActivity baseActivity = (BaseActivity) ActivityStackManager.getInstance().currentActivity();
        if (isSomeoneShowing() || null == baseActivity || baseActivity.isFinishing()
                || baseActivity instanceof BaseLoginActivity
                || baseActivity instanceof WebActivity
                || !LoginManager.isLogin() || !UserInfoManager.getInstance().isMembership()
                || TextUtils.isEmpty(UserInfoManager.getInstance().getUserMembershipInfo().recent_updated_time)) {
            return;
        }
        // recent_updated_time must parse as a long. The dialog is eligible only within one day of
        // it. For example, 0.4 days qualifies, while 1.2 days or a negative value only records the
        // time.
        double daysBetweenByNow = DateUtil.daysBetweenByNow(Long.parseLong(UserInfoManager.getInstance().getUserMembershipInfo().recent_updated_time));
        if (daysBetweenByNow >= 0 && daysBetweenByNow < 1) {
            // The key includes the user id, so each user's last seen update is tracked separately.
            // A stored value equal to the current one means this update was already shown.
            String membersLastUpdateTime = SharedPreferenceManager.getString(baseActivity.getApplicationContext(), "membersLastUpdateTime" + UserInfoManager.getInstance().getUserInfo().user_id);
            if (!TextUtils.isEmpty(membersLastUpdateTime)
                    && TextUtils.equals(membersLastUpdateTime, UserInfoManager.getInstance().getUserMembershipInfo().recent_updated_time)) {
                return;
            }
            someOneIsShowing();
            DialogMembershipSubscribedFragment dialogMembershipSubscribedFragment = DialogMembershipSubscribedFragment.getInstance();
            dialogMembershipSubscribedFragment.setOnDialogDismissListener(dialog -> onDismiss());
            FragmentController.showDialogFragment(baseActivity.getSupportFragmentManager(), dialogMembershipSubscribedFragment);
            EventAnalyticsUtil.onEventHomeMembershipDialogShow(baseActivity.getApplicationContext());
            SharedPreferenceManager.putString(baseActivity.getApplicationContext(), "membersLastUpdateTime" + UserInfoManager.getInstance().getUserInfo().user_id, UserInfoManager.getInstance().getUserMembershipInfo().recent_updated_time);
        } else {
            // Records the update outside the window so that the same value is treated as already
            // seen.
            SharedPreferenceManager.putString(baseActivity.getApplicationContext(), "membersLastUpdateTime" + UserInfoManager.getInstance().getUserInfo().user_id, UserInfoManager.getInstance().getUserMembershipInfo().recent_updated_time);
        }
    }

    public void handleVisitorGiftDialog(Context ctx, FragmentManager fragmentManager) {
        // Also gated by the course config, so the gift dialog can be switched off remotely.
        if (isSomeoneShowing() || !ConfigInfoManager.getInstance().getCourseConfig().showGiftDialog()) {
            return;
        }
        String visitorGiftShowTime = SharedPreferenceManager.getString(ctx.getApplicationContext(), "visitorGiftShowTime");
        // Shows at most once per calendar day: DateUtils.isToday is applied to the saved millis.
        if (!TextUtils.isEmpty(visitorGiftShowTime) && DateUtils.isToday(Long.parseLong(visitorGiftShowTime))) {
            return;
        }
        someOneIsShowing();
        DialogVisitorGiftFragment dialogVisitorGiftFragment = DialogVisitorGiftFragment.getInstance();
        dialogVisitorGiftFragment.setOnDialogDismissListener(dialog -> onDismiss());
        FragmentController.showDialogFragment(fragmentManager, dialogVisitorGiftFragment);
        EventAnalyticsUtil.onEventHomeVisitorGiftDialogShow(ctx.getApplicationContext());
        SharedPreferenceManager.putString(ctx, "visitorGiftShowTime", String.valueOf(System.currentTimeMillis()));
    }

    private boolean isSomeoneShowing() {
        return isSomeoneShowing;
    }

    private void someOneIsShowing() {
        this.isSomeoneShowing = true;
    }

    /**
     * Called from every dialog's dismiss listener, so the next handler call is allowed to show.
     */
    private void onDismiss() {
        this.isSomeoneShowing = false;
    }
}

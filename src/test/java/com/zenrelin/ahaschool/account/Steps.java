package com.zenrelin.ahaschool.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;
import com.zenrelin.ahaschool.wxapi.WXEntryActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a user does on the login screens, and the plumbing a device does between screens
 * (started-for-result screens handing their result back), for the start and account tests.
 */
public final class Steps {

    /**
     * The WeChat app's public signing certificate: the WeChat SDK counts WeChat as installed only
     * when the package carries it (WXApiImplComm.validateAppSignature).
     */
    private static final String WECHAT_CERTIFICATE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302" +
            "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355" +
            "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564" +
            "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f" +
            "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17" +
            "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f" +
            "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f" +
            "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047" +
            "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504" +
            "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13" +
            "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859" +
            "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355" +
            "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c" +
            "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad" +
            "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e" +
            "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private Steps() {
    }

    /** Puts the WeChat app on the device, as far as the WeChat SDK can tell. */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(App.getInstance().getPackageManager()).installPackage(wechat);
    }

    /**
     * What the WeChat app hands back to WXEntryActivity after a sign-in request: the auth answer
     * with WeChat's message envelope (sender, SDK version, checksum).
     */
    public static Intent wechatAuthAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + App.getInstance().getString(R.string.wechat_app_id);
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(App.getInstance(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", resp.getType());
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /** Whether the app's progress dialog is showing now. */
    public static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types the mobile on the login screen, asks for a code and opens the code screen the app
     * starts for its result.
     */
    public static VerificationCodeInputActivity askCode(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.tv_login_send_verification_code).performClick();
        return startForResult(login, VerificationCodeInputActivity.class);
    }

    /** Types the code the server issued for the mobile and hands the screen's result back. */
    public static void typeIssuedCode(LoginActivity login, VerificationCodeInputActivity codeScreen, String mobile) {
        ((EditText) codeScreen.findViewById(R.id.et_verification_code_input)).setText(StubServer.lastVerificationCode(mobile));
        Ui.waitFor(codeScreen::isFinishing);
        Ui.returnResult(login, codeScreen);
    }

    /** Signs in through the login screen the way a user does, and waits until it closes. */
    public static void loginThroughScreens(LoginActivity login, String mobile) {
        typeIssuedCode(login, askCode(login, mobile), mobile);
        Ui.waitFor(login::isFinishing);
    }

    /** Waits until the given screen starts a screen of the type for a result, and starts it. */
    public static <T extends Activity> T startForResult(Activity from, Class<T> type) {
        Ui.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            return next != null && type.getName().equals(next.intent.getComponent().getClassName());
        });
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        return Ui.start(type, intent);
    }

    /** Taps the row of a list that shows the given text. */
    public static void tapRow(RecyclerView list, String text) {
        try {
            Ui.waitFor(() -> row(list, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row \"" + text + "\" in " + Ui.texts(list));
        }
        View row = row(list, text);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Ui.texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        try {
            Ui.waitFor(() -> Ui.texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + Ui.texts(screen));
        }
    }

    /** The text of the toast shown last, or null. */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The ids of the launcher shortcuts the app has registered, sorted. */
    public static List<String> shortcutIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : App.getInstance().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Runs what is due on the main looper for a while, without moving its clock. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The intent the given screen started last, consumed. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return next;
    }
}

/*
 * Wraps the WeChat open SDK for login, sharing, payment, withholding payment and subscription
 * messages; each path creates an IWXAPI and registers an app id before sending its request. Auth,
 * pay and withholding record their pending kind in the static requestScene.
 * progressWechatRequestScene posts the matching failure event for whatever is still recorded,
 * while resetWechatRequestScene clears it so that no failure is posted. getUserInfo blocks on two
 * synchronous OkHttp calls. doShare builds and sends its message on a separate thread while a
 * progress dialog is shown.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.WechatUserInfoBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.eventbus.WechatAuthFailEvent;
import com.zenrelin.ahaschool.eventbus.WechatPayResultEvent;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Environment;
import com.zenrelin.ahaschool.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WechatSdkUtil {

    /**
     * Null means no request is pending. Because it is static there is one pending kind per
     * process, and each new auth, pay or withholding request overwrites the previous one.
     */
    private static Integer requestScene;
    private static final int SCENE_AUTH = 1;
    private static final int SCENE_PAY = 2;
    private static final int SCENE_WITHHOLDING = 3;

    /**
     * Registers the app id from resources before asking whether WeChat is installed.
     */
    public static boolean isInstalled(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        iwxapi.registerApp(context.getString(R.string.wechat_app_id));
        return iwxapi.isWXAppInstalled();
    }

    /**
     * Asks for user-profile scope; requestScene is set only after sendReq returns, so an exception
     * from the send leaves the old value.
     */
    public static void doAuth(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        IWXAPI wechatMessageApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        wechatMessageApi.registerApp(context.getString(R.string.wechat_app_id));
        wechatMessageApi.sendReq(req);
        requestScene = SCENE_AUTH;
    }

    /**
     * Works in two steps: the auth code is traded for access_token and openid, then those are used
     * to fetch the profile. A nonzero errcode in either response returns null; an absent errcode
     * reads as 0. Any exception also returns null, including network failure or a non-JSON body.
     * Missing fields become empty strings, and gender holds the "sex" value as a string. The calls
     * are synchronous, so on Android's main thread the network access fails and null comes back.
     */
    public static WechatUserInfoBean getUserInfo(String code) {
        try {
            OkHttpClient client = new OkHttpClient();
            WechatUserInfoBean wechatUserInfoBean = new WechatUserInfoBean();
            Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=" + App.getInstance().getString(R.string.wechat_app_id) +
                    "&secret=" + App.getInstance().getString(R.string.wechat_app_secret) +
                    "&code=" + code +
                    "&grant_type=authorization_code")
                    .build();
            Response response = client.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optInt("errcode") != 0) {
                return null;
            }
            wechatUserInfoBean.accessToken = jsonObject.optString("access_token");
            wechatUserInfoBean.openId = jsonObject.optString("openid");
            request = new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo?" +
                    "access_token=" + wechatUserInfoBean.accessToken +
                    "&openid=" + wechatUserInfoBean.openId).build();
            response = client.newCall(request).execute();
            jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optInt("errcode") != 0) {
                return null;
            }
            wechatUserInfoBean.unionId = jsonObject.optString("unionid");
            wechatUserInfoBean.avatar = jsonObject.optString("headimgurl");
            wechatUserInfoBean.nickname = jsonObject.optString("nickname");
            wechatUserInfoBean.gender = jsonObject.optString("sex");
            return wechatUserInfoBean;
        } catch (Exception exp) {
            LogUtil.logError("微信getUserInfo", exp);
            return null;
        }
    }

    public static void doShare(BaseActivity baseActivity, String shareChannel, ShareRequest shareRequest) {
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(baseActivity);
        if (!isInstalled(activityWeakReference.get())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.wechat_uninstalled_tips);
            return;
        }
        activityWeakReference.get().showProgressDialog();
        // The dialog is hidden after this block whether sending succeeded or threw, because the
        // catch only logs.
        new AhaschoolThread(() -> {
            try {
                IWXAPI wechatMessageApi = WXAPIFactory.createWXAPI(baseActivity, baseActivity.getString(R.string.wechat_app_id));
                wechatMessageApi.registerApp(baseActivity.getString(R.string.wechat_app_id));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();
                req.transaction = System.currentTimeMillis() + "";
                Bitmap thumb = BitmapUtil.imageUrl2Bitmap(shareRequest.imageUrl);
                // Channel "2" sends a mini program card to a chat, and "0" sends a web page or
                // image to a chat. Any other value, null included, goes to the timeline and is
                // recorded as "1". For example, "5" maps to WXSceneTimeline with
                // WXEntryActivity.shareChannel = "1".
                if (TextUtils.equals("2", shareChannel)) { // 微信小程序
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    miniProgramObject.webpageUrl = shareRequest.url;
                    // Uses the release mini program type in the production environment and the
                    // test type otherwise.
                    miniProgramObject.miniprogramType = Environment.isProduct() ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                    miniProgramObject.userName = shareRequest.wechatAppId;     // 小程序原始id
                    miniProgramObject.path = shareRequest.wechatMiniPath;            //小程序页面路径
                    msg.mediaObject = miniProgramObject;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    WXEntryActivity.shareChannel = "2";
                } else {
                    // An empty or null url means the image downloaded from imageUrl is shared
                    // itself instead of a link.
                    if (TextUtils.isEmpty(shareRequest.url)) { //分享图片
                        WXImageObject imgObj = new WXImageObject(BitmapUtil.bmpToByteArray(thumb, false));
                        msg.mediaObject = imgObj;
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareRequest.url;
                        msg.mediaObject = webpage;
                    }
                    if (TextUtils.equals(shareChannel, "0")) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        WXEntryActivity.shareChannel = "0";
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        WXEntryActivity.shareChannel = "1";
                    }
                }
                msg.title = shareRequest.title;
                msg.description = shareRequest.content;
                // 设置缩略图
                if (thumb != null) {
                    // The thumbnail is always scaled to 100x100 pixels, whatever the source size.
                    Bitmap thumbNail = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbNail, true);
                }
                req.message = msg;
                wechatMessageApi.sendReq(req);
            } catch (Exception exp) {
                LogUtil.logError("微信doShare", exp);
            }
            // The dialog is hidden on the UI thread only if the activity is still reachable and
            // not finishing.
            if (activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
                activityWeakReference.get().runOnUiThread(() -> activityWeakReference.get().hideProgressDialog());
            }
        }).start();
    }

    /**
     * orderString must be JSON with appid, partnerid, prepayid, noncestr, timestamp and sign. The
     * API is registered with the order's appid, not the resource id, and packageValue is fixed.
     * Malformed JSON posts WechatPayResultEvent(2, 1) and leaves requestScene unchanged.
     */
    public static void doPay(Context context, String orderString) {
        try {
            JSONObject jsonObject = new JSONObject(orderString);
            PayReq payReq = new PayReq();
            String appId = payReq.appId = jsonObject.optString("appid");
            payReq.packageValue = "Sign=WXPay";
            payReq.partnerId = jsonObject.optString("partnerid");
            payReq.prepayId = jsonObject.optString("prepayid");
            payReq.nonceStr = jsonObject.optString("noncestr");
            payReq.timeStamp = jsonObject.optString("timestamp");
            payReq.sign = jsonObject.optString("sign");
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
            iwxapi.registerApp(appId);
            iwxapi.sendReq(payReq);
            requestScene = SCENE_PAY;
        } catch (Exception e) {
            LogUtil.logError("微信doPay", e);
            EventBus.getDefault().post(new WechatPayResultEvent(2, 1));
        }
    }

    /**
     * The template id comes from ConfigInfoManager and scene 1000 is passed unchanged. No
     * requestScene is recorded, so progressWechatRequestScene posts nothing for this request.
     */
    public static void doSendSubscribeMessage(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        iwxapi.registerApp(context.getString(R.string.wechat_app_id));
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.templateID = ConfigInfoManager.getInstance().getWxTemplateId();
        req.scene = 1000;
        iwxapi.sendReq(req);
    }

    /**
     * Builds the same PayReq as doPay, but records SCENE_WITHHOLDING and posts
     * WechatPayResultEvent(2, 4) when parsing fails.
     */
    public static void onWithholding(Context context, String tokenString) {
        try {
            JSONObject jsonObject = new JSONObject(tokenString);
            PayReq payReq = new PayReq();
            String appId = payReq.appId = jsonObject.optString("appid");
            payReq.packageValue = "Sign=WXPay";
            payReq.partnerId = jsonObject.optString("partnerid");
            payReq.prepayId = jsonObject.optString("prepayid");
            payReq.nonceStr = jsonObject.optString("noncestr");
            payReq.timeStamp = jsonObject.optString("timestamp");
            payReq.sign = jsonObject.optString("sign");
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
            iwxapi.registerApp(appId);
            iwxapi.sendReq(payReq);
            requestScene = SCENE_WITHHOLDING;
        } catch (Exception exp) {
            LogUtil.logError("微信onWithholding", exp);
            EventBus.getDefault().post(new WechatPayResultEvent(2, 4));
        }
    }

    public static void resetWechatRequestScene() {
        requestScene = null;
    }

    /**
     * Posts the same failure events as the catch blocks: auth gives WechatAuthFailEvent, pay gives
     * (2, 1) and withholding gives (2, 4). It does not clear requestScene, so a second call
     * without a reset posts the event again.
     */
    public static void progressWechatRequestScene() {
        if (requestScene != null) {
            switch (requestScene) {
                case SCENE_AUTH:
                    EventBus.getDefault().post(new WechatAuthFailEvent());
                    break;
                case SCENE_PAY:
                    EventBus.getDefault().post(new WechatPayResultEvent(2, 1));
                    break;
                case SCENE_WITHHOLDING:
                    EventBus.getDefault().post(new WechatPayResultEvent(2, 4));
                    break;
            }
        }
    }
}

/*
 * Runs a staged account login through a bound auth service and reports one ResponseData or an
 * error string to a Callback. Once the service connects, an authorize request is sent. Its code is
 * used for a token request, and the token is used for an openId request and a user info request.
 * Every reply arrives at one listener that switches on responseType. Replies of types 4 and 5 fill
 * a single ResponseData that is shared by the whole call. A failed reply or an exception calls
 * onFail and unbinds the service, and a successful user info reply calls onSuccessful and unbinds
 * it.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eebbk.bfc.account.auth.client.BfcAccountAuth;
import com.eebbk.bfc.account.auth.client.request.AuthorizeRequest;
import com.eebbk.bfc.account.auth.client.request.OpenIdRequest;
import com.eebbk.bfc.account.auth.client.request.RefreshTokenRequest;
import com.eebbk.bfc.account.auth.client.request.TokenRequest;
import com.eebbk.bfc.account.auth.client.request.UserInfoRequest;
import com.eebbk.bfc.account.auth.client.response.AuthorizeResponse;
import com.eebbk.bfc.account.auth.client.response.OpenIdResponse;
import com.eebbk.bfc.account.auth.client.response.Response;
import com.eebbk.bfc.account.auth.client.response.TokenResponse;
import com.eebbk.bfc.account.auth.client.response.UserInfoResponse;
import com.zenrelin.ahaschool.R;

import org.json.JSONObject;

public class EebbkSdkUtil {

    /**
     * Result holder filled in two steps: openId and unionId come from the type-4 reply, and
     * nickName and pictureUrl come from the type-5 reply.
     */
    public static class ResponseData {
        public String openId;
        public String unionId;
        public String nickName;
        public String pictureUrl;
    }

    /**
     * Receives the login outcome. onFail gets a "stateCode:stateInfo" string, an empty string for
     * an empty reply, or an exception message.
     */
    public interface Callback {

        void onSuccessful(ResponseData responseData);

        void onFail(String msg);
    }

    /**
     * Returns at once and delivers the result asynchronously through the listener. Each call
     * builds its own client and holder, so separate calls do not share state.
     */
    public static void doAuth(Context context, final Callback callback) {
        BfcAccountAuth mAuthClient = new BfcAccountAuth.Builder().build( context);
        // One holder is captured by the listener, so values stored by earlier replies are still
        // present when later replies arrive.
        final ResponseData responseData = new ResponseData();
        mAuthClient.bindService(context, (responseType, stateCode, responseJson) -> {
            try {
                // An empty reply fails with an empty message and unbinds the service.
                if (TextUtils.isEmpty(responseJson)) {
                    callback.onFail("");
                    mAuthClient.unBindService(context);
                    return;
                }
                // The reply is parsed twice. The typed Response gives isSuccess, stateCode and
                // stateInfo. The JSONObject gives the raw "data" field as a string, and each case
                // parses that string into its own response type. optString gives "" when "data" is
                // missing.
                Response response = JSON.parseObject(responseJson, Response.class);
                JSONObject jsonObject = new JSONObject(responseJson);
                String dataStr = jsonObject.optString("data");
                // 1:授权 2:获取Token 3:刷新Token 4:获取openId 5:获取用户信息
                switch (responseType) {
                    case 1:
                        LogUtil.log("步步高登录：授权返回" + response.isSuccess());
                        if (response.isSuccess()) {
                            // The authorization code is the only value taken from this reply, and
                            // it becomes the input of the token request.
                            AuthorizeResponse authorizeResponse =
                                    JSON.parseObject(dataStr, AuthorizeResponse.class);
                            String code = authorizeResponse.getCode();
                            // 拿到code。调用接口获取token
                            mAuthClient.enqueue(context, buildTokenRequest(context, code));
                        } else {
                            callback.onFail(response.getStateCode() + ":" + response.getStateInfo());
                            mAuthClient.unBindService(context);
                        }
                        break;
                    case 2:
                        LogUtil.log("步步高登录：获取Token返回" + response.isSuccess());
                        if (response.isSuccess()) {
                            TokenResponse tokenResponse = JSON.parseObject(dataStr, TokenResponse.class);
                            String accessToken = tokenResponse.getAccessToken();
                            // 拿到token，进行接口调用
                            mAuthClient.enqueue(context, buildOpenIdRequest(context, accessToken));
                            mAuthClient.enqueue(context, buildUserInfoRequest(context, accessToken));
                        } else {
                            callback.onFail(response.getStateCode() + ":" + response.getStateInfo());
                            mAuthClient.unBindService(context);
                        }
                        break;
                    case 3:
                        // A refresh reply is only logged: it neither calls back nor unbinds.
                        LogUtil.log("步步高登录：刷新Token返回" + response.isSuccess());
                        break;
                    case 4:
                        LogUtil.log("步步高登录：获取openId返回" + response.isSuccess());
                        if (response.isSuccess()) {
                            OpenIdResponse openIdResponse = JSON.parseObject(dataStr, OpenIdResponse.class);
                            String openId = openIdResponse.getOpenId();
                            String unionId = openIdResponse.getUnionId();
                            // These values are only stored here. No callback fires until the
                            // type-5 reply arrives.
                            responseData.openId = openId;
                            responseData.unionId = unionId;
                        } else {
                            callback.onFail(response.getStateCode() + ":" + response.getStateInfo());
                            mAuthClient.unBindService(context);
                        }
                        break;
                    case 5:
                        LogUtil.log("步步高登录：获取用户信息返回" + response.isSuccess());
                        if (response.isSuccess()) {
                            UserInfoResponse userInfoResponse = JSON.parseObject(dataStr, UserInfoResponse.class);
                            responseData.nickName = userInfoResponse.getNickName();
                            responseData.pictureUrl = userInfoResponse.getPictureUrl();
                            // Success is reported only from the user info step. The holder's
                            // openId and unionId are whatever a type-4 reply has stored by then.
                            callback.onSuccessful(responseData);
                            mAuthClient.unBindService(context);
                        } else {
                            callback.onFail(response.getStateCode() + ":" + response.getStateInfo());
                            mAuthClient.unBindService(context);
                        }
                        break;
                    // Unknown reply types are ignored, and the service stays bound.
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any parsing error reports e.getMessage(), which can be null. The service is
                // then unbound.
                callback.onFail(e.getMessage());
                mAuthClient.unBindService(context);
            }
        }, new BfcAccountAuth.ConnectionListener() {
            @Override
            public void onConnected() {
                // Nothing is enqueued until the service reports that it is connected, so this call
                // starts the whole chain.
                mAuthClient.enqueue(context, buildAuthorizeRequest(context));
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * 构建获取授权Request
     */
    private static AuthorizeRequest buildAuthorizeRequest(Context context) {
        // Every builder here sends the same three client credentials. The authorize request also
        // sends scope BASE_USER_INFO and a state value.
        return new AuthorizeRequest.Builder()
                .setClientId(getClientId(context))
                .setClientKey(getClientKey(context))
                .setClientKeyArgument(getClientKeyArgument(context))
                .setScope(getScope())
                .setState(getState(context)).build(context);
    }

    /**
     * 构建获取Token的请求对象
     */
    private static TokenRequest buildTokenRequest(Context context, String code) {
        return new TokenRequest.Builder()
                .setClientId(getClientId(context))
                .setClientKey(getClientKey(context))
                .setClientKeyArgument(getClientKeyArgument(context))
                .setCode(code).build(context);
    }

    /**
     * 构建刷新Token的请求对象
     */
    private static RefreshTokenRequest buildRefreshTokenRequest(Context context, String refreshToken) {
        return new RefreshTokenRequest.Builder()
                .setClientId(getClientId(context))
                .setClientKey(getClientKey(context))
                .setClientKeyArgument(getClientKeyArgument(context))
                .setRefreshToken(refreshToken).build(context);
    }

    /**
     * 构建获取openId和unionId的请求对象
     */
    private static OpenIdRequest buildOpenIdRequest(Context context, String accessToken) {
        return new OpenIdRequest.Builder()
                .setClientId(getClientId(context))
                .setClientKey(getClientKey(context))
                .setClientKeyArgument(getClientKeyArgument(context))
                .setAccessToken(accessToken).build(context);
    }

    /**
     * 构建调用业务的请求对象
     */
    private static UserInfoRequest buildUserInfoRequest(Context context, String accessToken) {
        return new UserInfoRequest.Builder()
                .setClientId(getClientId(context))
                .setClientKey(getClientKey(context))
                .setClientKeyArgument(getClientKeyArgument(context))
                .setAccessToken(accessToken)
                .setRequestUri(getRequestUri())
                .build(context);
    }

    /**
     * 应用ClientId
     */
    private static String getClientId(Context context) {
        // All three credentials come from string resources, so changing them requires no code
        // change.
        return context.getString(R.string.eebbk_app_id);
    }

    /**
     * 应用ClientKey
     */
    private static String getClientKey(Context context) {
        return context.getString(R.string.eebbk_app_key);
    }

    /**
     * 应用ClientKeyArgument
     */
    private static String getClientKeyArgument(Context context) {
        return context.getString(R.string.eebbk_app_key_argument);
    }

    /**
     * State，使用ClientId
     */
    private static String getState(Context context) {
        // The state value is the client id itself, not a per-request value.
        return getClientId(context);
    }

    /**
     * 授权的范围
     */
    private static String getScope() {
        return "BASE_USER_INFO";
    }

    /**
     * 调用接口的uri
     */
    private static String getRequestUri() {
        return "getBaseInfo";
    }
}

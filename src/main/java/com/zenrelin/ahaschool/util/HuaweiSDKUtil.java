/*
 * Bridges payment and sign-in requests to the HMS agent and pay API, and reports every outcome as
 * an EventBus event rather than a return value. doAuth posts a HuaweiAuthEvent. onPay and the
 * withholding methods post a HuaweiPayResultEvent through sendPayResultEvent, with 0 for success
 * and 1 for failure. Withholding is split in two: onWithholding starts the plan and its resolution
 * screen, and progressWithholdingResult later turns the returned Intent into the final event,
 * tagged with pay type 4.
 */
package com.zenrelin.ahaschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.eventbus.HuaweiAuthEvent;
import com.zenrelin.ahaschool.eventbus.HuaweiPayResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HuaweiSDKUtil {

    public static final int REQUEST_CODE_WITHHOLDING = 8564;

    public static void doAuth() {
        HMSAgent.Hwid.signIn(true, (retCode, hwId) -> {
            if (retCode == 0) {
                LogUtil.log("huawei signIn---success");
            } else {
                LogUtil.log("huawei signIn---error: " + retCode);
            }
            // The event is posted whatever retCode is, so subscribers must check the code
            // themselves; hwId is passed through as received.
            EventBus.getDefault().post(new HuaweiAuthEvent(retCode, hwId));
        });
    }

    /**
     * payData is a JSON object read with opt accessors, so a missing key becomes an empty string
     * or 0 instead of throwing. Only an empty payData or unparseable JSON fails before the request
     * is sent. type is echoed back unchanged in the result event.
     */
    public static void onPay(Context context, String payData, int type) {
        // check the param
        if (TextUtils.isEmpty(payData)) {
            sendPayResultEvent(1, type);
            return;
        }
        try {
            LogUtil.log("huawei pay: param: " + payData);
            JSONObject jsonObject = new JSONObject(payData);
            PayReq req = new PayReq();
            req.applicationID = jsonObject.optString("applicationID");
            req.merchantId = jsonObject.optString("merchantId");
            req.amount = jsonObject.optString("amount");
            req.merchantName = jsonObject.optString("merchantName");
            req.productName = jsonObject.optString("productName");
            req.productDesc = jsonObject.optString("productDesc");
            req.requestId = jsonObject.optString("requestId");
            req.sdkChannel = jsonObject.optInt("sdkChannel");
            req.url = jsonObject.optString("url");
            req.urlVer = jsonObject.optString("urlVer");
            req.serviceCatalog = jsonObject.optString("serviceCatalog");
            req.sign = jsonObject.optString("sign");
            HMSAgent.Pay.pay(req, (retCode, retMsg) -> {
                // Success needs all three: retCode 0, a non-null retMsg, and a passing signature
                // check of retMsg against the public key resource. A 0 code with a failed check is
                // still reported as failure.
                if (retCode == 0 && retMsg != null) {
                    boolean checkSign = PaySignUtil.checkSign(retMsg, context.getString(R.string.huawei_pay_public_key));
                    LogUtil.log("huawei pay: onResult: pay success" + " and checksign=" + checkSign);
                    if (checkSign) {
                        // pay success
                        sendPayResultEvent(0, type);
                    } else {
                        sendPayResultEvent(1, type);
                    }

                } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                    sendPayResultEvent(1, type);

                } else {
                    LogUtil.log("huawei pay: onResult: pay fail=" + retCode);
                    sendPayResultEvent(1, type);
                }
            });

        } catch (Exception e) {
            LogUtil.logError("", e);
            sendPayResultEvent(1, type);
        }
    }

    public static void onWithholding(Activity activity, int requestCode, String payData) {
        if (TextUtils.isEmpty(payData)) {
            sendPayResultEvent(1, 4);
            return;
        }
        // Withholding calls the shared API client directly; with no client there is nothing to
        // call, so failure is posted at once.
        final HuaweiApiClient client = ApiClientMgr.INST.getApiClient();
        if (client == null) {
            sendPayResultEvent(1, 4);
            return;
        }
        try {
            LogUtil.log("huawei withholding: param: " + payData);
            JSONObject jsonObject = new JSONObject(payData);
            WithholdRequest addRequest = new WithholdRequest();
            addRequest.productName = jsonObject.optString("productName");
            addRequest.productDesc = jsonObject.optString("productDesc");
            addRequest.applicationID = jsonObject.optString("applicationID");
            addRequest.requestId = jsonObject.optString("requestId");
            addRequest.amount = jsonObject.optString("amount");
            addRequest.merchantId = jsonObject.optString("merchantId");
            addRequest.merchantName = jsonObject.optString("merchantName");
            addRequest.serviceCatalog = jsonObject.optString("serviceCatalog");
            addRequest.sdkChannel = jsonObject.optInt("sdkChannel");
            addRequest.url = jsonObject.optString("url");
            addRequest.sign = jsonObject.optString("sign");
            addRequest.tradeType = jsonObject.optString("tradeType");
            addRequest.extReserved = jsonObject.optString("extReserved");
            // pay task
            HuaweiPay.HuaweiPayApi.addWithholdingPlan(client, addRequest).setResultCallback(result -> {
                Status status = result.getStatus();
                // Status code 0 means the plan was accepted and a resolution screen must be shown.
                // No success event is posted yet, because the outcome returns through the
                // activity's result for requestCode.
                if (status.getStatusCode() == 0) {
                    try {
                        status.startResolutionForResult(activity, requestCode);
                    } catch (Exception e) {
                        LogUtil.logError("", e);
                        sendPayResultEvent(1, 4);
                    }
                } else {
                    sendPayResultEvent(1, 4);
                }
            });
        } catch (Exception e) {
            LogUtil.logError("", e);
            sendPayResultEvent(1, 4);
        }
    }

    public static void progressWithholdingResult(Intent data) {
        // The pay result is read from the Intent returned by the withholding screen; a null result
        // or any nonzero return code counts as failure.
        PayResultInfo result = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
        if (result == null || result.getReturnCode() != 0) {
            // pay fail
            sendPayResultEvent(1, 4);
            return;
        }
        // pay success
        sendPayResultEvent(0, 4);
    }

    /**
     * resultType is 0 for success or 1 for failure, as used throughout this class. payType is the
     * caller's type, or 4 for withholding.
     */
    private static void sendPayResultEvent(int resultType, int payType) {
        HuaweiPayResultEvent event = new HuaweiPayResultEvent(resultType, payType);
        EventBus.getDefault().post(event);
    }
}

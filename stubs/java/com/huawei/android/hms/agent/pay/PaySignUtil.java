// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {

    /**
     * Checks the result's signature (SHA256withRSA, Base64) against the merchant's Base64 X.509
     * public key. The signed text is the result's non-empty fields as key=value pairs, sorted by key
     * and joined with '&'. Any missing part or malformed key fails the check.
     */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        if (info == null || info.getSign() == null || publicKey == null) {
            return false;
        }
        Map<String, String> fields = new TreeMap<>();
        fields.put("returnCode", String.valueOf(info.getReturnCode()));
        fields.put("orderID", info.getOrderID());
        fields.put("amount", info.getAmount());
        fields.put("requestId", info.getRequestId());
        fields.put("time", info.getTime());
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(info.getSign(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

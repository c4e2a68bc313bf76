/*
 * Splits a payment result string on ";" and keeps the values of the resultStatus and result keys.
 * Other keys are ignored, and a key that never appears leaves its getter returning null.
 */
package com.garlerex.traffic.mobile.passenger.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝结果: parses "resultStatus={..};result={..};memo={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            int start = resultParam.indexOf("={");
            int end = resultParam.lastIndexOf("}");
            // Skips a part with no "={" or whose last "}" comes before the value; "result={a}"
            // gives start 6, end 9 and value "a".
            if (start < 0 || end < start + 2) {
                continue;
            }
            // key before "={", value between "{" and the final "}"
            String key = resultParam.substring(0, start);
            String value = resultParam.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

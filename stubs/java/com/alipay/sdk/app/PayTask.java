// Stand-in for the Alipay SDK's PayTask (a billing service): no payment is ever made here. payV2
// answers "6001" (not paid) unless a test has set another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String answer = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer ("6001" = not paid, the default). */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    /** Answers {resultStatus, result, memo} for the order string, without paying. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Nothing is paid and no Alipay screen opens; the Alipay SDK would run the payment and
        // report its real outcome.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "9000".equals(answer) ? orderInfo : "");
        result.put("memo", "9000".equals(answer) ? "" : "支付未完成");
        return result;
    }
}

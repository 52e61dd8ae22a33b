/*
 * Pulls the two fields out of the payment map once, at construction; the object does not change
 * afterwards.
 */
package com.prideno.guoguo.aipay;

import java.util.Map;

/**
 * The answer of PayTask.payV2: "resultStatus" ("9000" = paid) and "result".
 */
public class PayResult {
    private final String resultStatus, result;

    public PayResult(Map<String, String> rawResult) {
        // A null map gives null for both fields instead of throwing.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

package cn.garlara.common.beans;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the result map of an Alipay payment (PayTask.payV2): resultStatus ("9000" is success),
 * result (the signed reply to verify) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

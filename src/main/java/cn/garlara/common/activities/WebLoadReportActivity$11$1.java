package cn.garlara.common.activities;

import android.webkit.ValueCallback;

class WebLoadReportActivity$11$1 implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {

    }
}

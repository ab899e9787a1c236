package cn.garlara.common.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class WebLoadReportActivity$3$2 implements DialogInterface.OnClickListener {
    JsResult result;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}

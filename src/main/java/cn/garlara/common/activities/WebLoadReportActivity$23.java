package cn.garlara.common.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebLoadReportActivity$23 implements DialogInterface.OnClickListener {
        String url;
        WebLoadReportActivity activity;

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
// 新建intent,用浏览器打开地址
            final Intent intent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
// 启动这个动作
            activity.startActivity(intent);
        }
    }

package cn.garlara.common.activities;

import android.content.DialogInterface;

class WebLoadReportActivity$22 implements DialogInterface.OnClickListener {
        WebLoadReportActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.exitSystem();
        }
    }

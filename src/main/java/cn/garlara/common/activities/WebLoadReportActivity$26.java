package cn.garlara.common.activities;

import android.content.DialogInterface;

class WebLoadReportActivity$26 implements DialogInterface.OnDismissListener {
            WebLoadReportActivity activity;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.cancelFilePathCallback();
            }
        }

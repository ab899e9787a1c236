package cn.garlara.common.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WebLoadReportActivity$25 implements SweetAlertDialog.OnSweetClickListener {
                    WebLoadReportActivity activity;

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        activity.takeCamera();

                    }
                }

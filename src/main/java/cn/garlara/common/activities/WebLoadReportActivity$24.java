package cn.garlara.common.activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WebLoadReportActivity$24 implements SweetAlertDialog.OnSweetClickListener {
                    WebLoadReportActivity activity;

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        activity.openImageChooserActivity();

                    }
                }

/*
 * Receives WeChat SDK callbacks for the card-package flow. onCreate builds the API object,
 * registers the app id and passes the launching intent to handleIntent with this activity as
 * handler, which leads to onReq or onResp. A successful response posts the chosen card items on
 * the default EventBus as an InvoiceInfo.
 */
package com.selvono.xsimple.ajdms.formal.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.garlara.common.beans.InvoiceInfo;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // handleIntent needs api set just above; it dispatches the intent's request or response to
        // onReq or onResp here.
        api.handleIntent(getIntent(), this);

    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged, and the activity stays open.
        Log.e("TAG", "WX_RES type" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("TAG", "WX_RES errCode 响应错误代码 ERR_AUTH_DENIED 认证被否决 ERR_COMM 一般错误 ERR_OK 正确返回" + "=====" + baseResp.errCode);
        Log.e("TAG", "WX_RES type" + baseResp.getType());
        Log.e("TAG", "WX_RES errStr" + baseResp.errStr);
        // Every branch calls finish(), so the activity closes whatever the code; only 0 does
        // anything more.
        switch (baseResp.errCode) {
            case 0:
                // The cast assumes any successful response is a ChooseCardFromWXCardPackage.Resp;
                // a success of another type would throw ClassCastException.
                ChooseCardFromWXCardPackage.Resp response = (ChooseCardFromWXCardPackage.Resp) baseResp;
                if (response.cardItemList != null){
                    // A null card list posts nothing, so subscribers see InvoiceInfo only with a
                    // list present.
                    EventBus.getDefault().post(new InvoiceInfo(response.cardItemList));
                }
                finish();
                break;

            case -2:
                //用户取消时的回调
                finish();
                break;
            case -3:
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

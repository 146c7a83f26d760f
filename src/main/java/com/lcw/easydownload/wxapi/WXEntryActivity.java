package com.lcw.easydownload.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import event.WxAuthEvent;

/**
 * 微信回调页面: WeChat starts it with its sign-in answer; an accepted answer's code goes to the
 * login and bind screens as a WxAuthEvent, then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        // This page shows nothing. It closes once handleIntent has passed the answer to onResp.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is BaseResp.ErrCode.ERR_OK. Cancelled or denied answers post nothing, so
        // listeners only hear of success.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            EventBus.getDefault().post(new WxAuthEvent(((SendAuth.Resp) resp).code));
        }
    }
}

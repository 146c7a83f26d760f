// Stand-in for the WeChat OpenSDK's answer base class: 0 is an accepted answer.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}

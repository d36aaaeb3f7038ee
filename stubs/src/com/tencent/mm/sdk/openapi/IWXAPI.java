// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (old WeChat SDK).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** The API level of the installed WeChat app, 0 when it is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(PayReq req);
}

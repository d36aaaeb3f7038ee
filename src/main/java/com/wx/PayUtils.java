/*
 * Starts WeChat payments. The constructor creates the API and registers APPID, and pay checks the
 * client's supported API level before copying a payment model's fields into a PayReq and sending
 * it.
 */
package com.wx;

import android.content.Context;

import com.tellelin.framework.MToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {

	public static final String APPID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private Context context;

	public PayUtils(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APPID, false);
		api.registerApp(APPID);
	}

	public void pay(WXPayModel model) {
		if (!isSupportPay()) {
			// Shows a toast for 2000 saying WeChat is missing or too old, and sends no request.
			MToast.showToast(context, "您尚未安装微信，或者微信版本过低，不能完成支付，请安装最新版本微信。", 2000);
			return;
		}
		PayReq request = new PayReq();
		request.appId = model.getAppid();
		request.partnerId = model.getPartnerid();
		request.prepayId= model.getPrepayid();
		request.nonceStr= model.getNoncestr();
		request.timeStamp= model.getTimestamp();
		request.packageValue = model.getPackage1();
		request.sign= model.getSign();
		api.sendReq(request);
	}

	private boolean isSupportPay() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Payment is allowed only when the client reports an API level at or above this threshold.
		if (wxSdkVersion >= 0x22000001) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Holds seven string values of a WeChat payment that the server returns after placing an order,
 * each exposed only through a getter, and is Serializable with a fixed serialVersionUID so its
 * serialized form stays stable.
 */
package com.wx;

import java.io.Serializable;

/**
 * 微信支付参数, 由服务器下单后返回
 */
public class WXPayModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String package1;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackage1() {
		return package1;
	}

	public String getSign() {
		return sign;
	}
}

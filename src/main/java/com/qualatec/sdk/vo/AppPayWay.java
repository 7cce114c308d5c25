/*
 * Value object pairing one AppInfo with its list of PaywayInfo entries, using toJson and formJson
 * inherited from BaseVO. main builds a sample with two payment ways, converts it to JSON and back,
 * and prints the first entry's id.
 */
package com.qualatec.sdk.vo;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;

import java.util.ArrayList;
import java.util.List;

public class AppPayWay extends BaseVO{
	private AppInfo appInfo;
	
	private List<PaywayInfo> paywayInfos;

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * The list reference is stored as given, so changes the caller later makes to it show through
	 * getPaywayInfos.
	 */
	public void setPaywayInfos(List<PaywayInfo> paywayInfos) {
		this.paywayInfos = paywayInfos;
	}

	public List<PaywayInfo> getPaywayInfos() {
		return paywayInfos;
	}
	
	public static void main(String[] args) {
		AppPayWay appPayWay = new AppPayWay();
		List<PaywayInfo> payWayInfos = new ArrayList<PaywayInfo>();

		PaywayInfo alipay = new PaywayInfo();
		PaywayInfo unionPay = new PaywayInfo();
		alipay.setPayWayName("支付宝");
		alipay.setPayWayId("1");
		unionPay.setPayWayName("银联");
		unionPay.setPayWayId("2");
		payWayInfos.add(alipay);
		payWayInfos.add(unionPay);
		AppInfo appInfo = new AppInfo();
		appInfo.setAppName("美少女梦工厂");
		appPayWay.setPaywayInfos(payWayInfos);
		appPayWay.setAppInfo(appInfo);
		String json = appPayWay.toJson();
		AppPayWay parsed = (AppPayWay) (new AppPayWay()).formJson(json);
		// The first entry was given id "1", so a round trip that keeps list order prints 1.
		System.out.println(parsed.getPaywayInfos().get(0).getPayWayId());
	}
}

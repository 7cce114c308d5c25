/*
 * Abstract callback whose three hooks are empty, so subclasses override only the ones they need.
 */
package com.qualatec.twOfflineSdk;

public abstract class OrderCallback {
	public void payResult(String message){
	}
	public  void isCallback(boolean isokcallback){
	}
	
	public void onOrderParam(String OLorderNumber,String js_paySign){}
}

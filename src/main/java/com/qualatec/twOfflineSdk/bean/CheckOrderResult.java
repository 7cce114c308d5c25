/*
 * Plain holder of an order's numbers, pay code and amount, all as strings.
 */
package com.qualatec.twOfflineSdk.bean;

public class CheckOrderResult {

    public String orderNumber;
    public String payCode;
    public String cOrederNumber;
    public String amount;

}

/*
 * Describes one payment route's settings as strings, each starting empty except the discount
 * selloff, which starts at "100". The accessors store and return values with no checks. clone
 * builds a new instance field by field and picks the copy's discount from the goods it is tied to:
 * goods listed in noselloffgoods get the full "100", others keep this instance's selloff.
 */
package com.qualatec.twOfflineSdk.bean;

public class PayWay {

	/**
	 * 支付通道
	 */
	private String id = "";

	/**
	 * 支付通道名称
	 */
	private String name = "";

	/**
	 * 货币单位，中文，美元
	 */
	private String currencyUnit = "";
	/**
	 * 联通mobile_01   联通cmcc_02   电信telecom_03
	 */
	private String operators = "";
    /**
     * 陕西  江西等(中文)
     */
	private String province = "";
	/**
	 * 269(外网) 269(内网)
	 */
	private String mcccprovince = "";
	/**
	 * 第三方下单需要
	 */
	private String appId = "";
	
	private String appKey="";
	/**
	 * 折扣 0-100 默认100
	 */
	private String selloff = "100";
	/**
	 * 不打折中转计费点
	 */
	private String noselloffgoods = "";
	
	/**
	 * 使用本地计费的计费点
	 */
	private String nothirdpay = "";
	
	/**
	 * 外网使用第三方支付的计费点
	 */
	private String usethirdpay="";

	/**
	 * 支付，中转计费码
	 */
	private String feeCode = "";
	
	/**
	 * 公钥 只用于支付宝
	 */
	private String publickey = "";
	
	/**
	 * 私钥 只用于支付宝
	 */
	private String privatekey = "";


	/**
	 *   真实售价
	 */
	private String realPrice="";


	/**
	 *   当前是哪个商品对应的payway
	 */
    private String goodsID="";


	private String showPay="";

	/**
	 * goodsID is the value clone searches for in noselloffgoods to choose the copy's discount.
	 */
	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getShowPay() {
		return showPay;
	}

	public void setShowPay(String showPay) {
		this.showPay = showPay;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getNoselloffgoods() {
		return noselloffgoods;
	}

	public void setNoselloffgoods(String noselloffgoods) {
		this.noselloffgoods = noselloffgoods;
	}

	public String getNothirdpay() {
		return nothirdpay;
	}

	public void setNothirdpay(String nothirdpay) {
		this.nothirdpay = nothirdpay;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	public void setCurrencyUnit(String currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}


	/**
	 * Returns the raw stored string; nothing here enforces the documented 0 to 100 range.
	 */
	public String getSelloff() {
		return selloff;
	}

	public void setSelloff(String selloff) {
		this.selloff = selloff;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public String getUsethirdpay() {
		return usethirdpay;
	}

	public void setUsethirdpay(String usethirdpay) {
		this.usethirdpay = usethirdpay;
	}

	public String getMcccprovince() {
		return mcccprovince;
	}

	public void setMcccprovince(String mcccprovince) {
		this.mcccprovince = mcccprovince;
	}

	/**
	 * Built through the setters instead of super.clone(), so the class needs no Cloneable and the
	 * copy is a new PayWay whose fields refer to the same strings.
	 */
	@Override
	public PayWay clone(){

		PayWay temp = new PayWay();
		temp.setAppId(appId);
		temp.setAppKey(appKey);
		temp.setCurrencyUnit(currencyUnit);
		temp.setFeeCode(feeCode);
		temp.setId(id);
		temp.setName(name);
		temp.setNoselloffgoods(this.noselloffgoods);
		temp.setOperators(operators);
		temp.setPrivatekey(privatekey);
		temp.setProvince(province);
		temp.setMcccprovince(mcccprovince);
		temp.setPublickey(publickey);
		temp.setNothirdpay(nothirdpay);
		temp.setUsethirdpay(usethirdpay);
		temp.setRealPrice(realPrice);
		temp.setShowPay(showPay);
		temp.setGoodsID(goodsID);
		// A null exclusion list, or one whose text contains goodsID, forces "100": with
		// noselloffgoods "g1,g2" and goodsID "g2" the copy gets "100", while goodsID "g3" keeps,
		// say, "80". The test is on substrings, so a list "g10" also matches goodsID "g1".
		if(this.noselloffgoods==null||this.noselloffgoods.contains(this.goodsID)){
			temp.setSelloff("100");
		}else{
			// Goods not excluded keep this instance's discount unchanged.
			temp.setSelloff(selloff);
		}
		return temp;
	}
	
	
	
}

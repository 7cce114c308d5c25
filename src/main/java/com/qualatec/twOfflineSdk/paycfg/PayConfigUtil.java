/*
 * Helpers used while building a PayConfig. They copy XML attributes or name/value child elements
 * by reflection onto same-named String fields, and check that a config is complete. A filter
 * decides whether a PayWay fits the configured operator and the current SIM, and a merge attaches
 * accepted PayWays to a Goods. Both the filter and the merge read the SIM state and the noFeeCode
 * flag from the twOfflinePay.xml asset through QualatecPayConfig, so the game context and SIM
 * state should be set before parsing. Operator code "99" marks third-party channels, which skip
 * carrier matching in several branches.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.ObjectUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.lang.reflect.Field;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PayConfigUtil {
    public static String OPERATOR_CARRIER = "00";
    public static String OPERATOR_THIRD = "99";    // 三方

    /**
     * Maps the operator string in the config to a channel type; toString returns that string, and
     * getEnum matches on it.
     */
    public enum ChannelType {
        CHANNEL("NONE"), MM("MM"), CM("CMCC"), CU("CUCC"), CT("CTCC");

        private final String text;

        // 构造函数，枚举类型只能为私有
        private ChannelType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public static ChannelType getEnum(String text) {
            if (text == null) {
                return null;
            }
            // Matching is case-sensitive: "CMCC" gives CM, while "cmcc" gives null.
            for (ChannelType type : ChannelType.values()) {
                if (type.toString().equals(text)) {
                    return type;
                }
            }
            return null;
        }
    }   // enum type end

    /**
     * 检查配置信息是否完整
     */
    public static boolean checkPayConfig(PayConfig payConfig) {
        // True only for a non-empty application id and at least one goods.
        if (StringUtils.isStrValid(payConfig.getApplicationId()) && payConfig.getGoodsList() != null && payConfig.getGoodsList().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析节点属性到实体
     */
    public static void parseAttribute(Attribute attribute, Object o) {
        // If no field of that name is found, or the field is not a String, nothing is set.
        Field f = ObjectUtils.getFiledByName(o, attribute.getName());
        if (f != null && f.getType().equals(String.class)) {
            ObjectUtils.setFieldValue(f, o, attribute.getValue());
        }
    }

    /**
     * 解析节点到实体
     */
    public static void parseElement(Element node, Object o) {
        // Uses the child's name and value attributes rather than attribute names, so each property
        // element sets one field.
        Field f = ObjectUtils.getFiledByName(o, node.attributeValue("name"));
        if (f != null && f.getType().equals(String.class)) {
            ObjectUtils.setFieldValue(f, o, node.attributeValue("value"));
        }
    }

    /**
     * 检查运营商与feecode是否匹配
     */
    public static boolean checkCarrierAndFeeCode(PayWay payWay, Goods goods, PayConfig cfg) {
    	SimState simState = QualatecPayConfig.getSimState();
    	
    	// A null config or a missing operator rejects every PayWay.
    	if(cfg != null && cfg.getOperator() != null){
	    	ChannelType type = ChannelType.getEnum(cfg.getOperator());
	        if(type == null)	{
	        	LogUtils.w("payConfig operator 配置错误");
	        	return false;
	        }
	        
	        // Only the exact string "true" turns on noFeeCode mode.
	        String value = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twOfflinePay.xml", "noFeeCode");
 	       	boolean isNoFeeCode = false;
 	       	if(value.equals("true"))	{
 	       		isNoFeeCode = true;
 	       	}
 	       	
	        // An empty fee code rejects the way unless noFeeCode mode is on.
	        if(!StringUtils.isStrValid(payWay.getFeeCode()) && !isNoFeeCode)	{
				return false;
	        }
	        
	        switch(type)	{
		        case MM:
		        // MM and CM both require the China Mobile operator code on the way.
		        case CM:{
		        	if(!payWay.getOperators().equalsIgnoreCase(SimUtils.OPERATOR.CHINAMOBILE.getCode())){
						return false;
		        	}
		        }
		        break;
		        case CT:{
		        	if(!payWay.getOperators().equalsIgnoreCase(SimUtils.OPERATOR.CHINATELECOM.getCode())){
						return false;
		        	}
		        }
		        break;
		        case CU:{
		        	if(!payWay.getOperators().equalsIgnoreCase(SimUtils.OPERATOR.CHINAUNICOM.getCode())){
						return false;
		        	}
		        }
		        break;
		        case CHANNEL:{
		       		        	
		        	// 三方的判断
		        	if(payWay.getOperators().equalsIgnoreCase(PayConfigUtil.OPERATOR_THIRD)){
		        		// 走三方的分界点
	        			if(StringUtils.isStrValid(payWay.getUsethirdpay())){
	        				float curPayRmb = 0;
	        				float thirdRmb = 0;
	        				try{
	        			        // Threshold is parsed first: if it fails, both stay 0 and 0 >= 0
	        			        // accepts. With threshold "6" and a bad price, 0 >= 6 rejects.
	        			        thirdRmb = Float.parseFloat(payWay.getUsethirdpay());
	        			        curPayRmb = Float.parseFloat(goods.getPrice());
	        				}catch(Exception e){
		        		    	LogUtils.w("useThirdPayPrice不正确");
	        				}
	        				// E.g. usethirdpay "6": price "10" accepts, price "2" rejects.
	        				return curPayRmb >= thirdRmb;
	        			}
		        		// 不走三方的不判断指定
		        		else if(!payWay.getNothirdpay().contains(goods.getGoodsId())){
		        		    	
		        		    	// A third-party way with no threshold is accepted unless this
		        		    	// goods id is in nothirdpay.
		        		    	return true;
		        			}
		        	}
		        	
		        	// A third-party way listed in nothirdpay ends up rejected here or in the final
		        	// else. A carrier way must match the SIM operator unless noFeeCode mode is on.
		        	if(!payWay.getOperators().equalsIgnoreCase(simState.getOperator()) && !isNoFeeCode){
						return false;
		        	}
		        	else if(!payWay.getOperators().equalsIgnoreCase(PayConfigUtil.OPERATOR_THIRD)) {
		        		// 没有省份信息，直接不走
		        		if(!StringUtils.isStrValid(payWay.getProvince())){
		        			return false;
		        		}
		        		
		        		// 三网渠道还需要匹配省份信息
			        	if(!payWay.getProvince().contains(simState.getProvince()))	{
			        		// When the SIM province is not listed, the way is still accepted if
			        		// its province is exactly the unknown code, or contains it while
			        		// noFeeCode mode is on.
			        		if(payWay.getProvince().equals(SimUtils.AREA.UNKNOWN.getCode())){
			        			// 获取不到省份信息，也要走
				        		return true;
			        		}
			        		else if(payWay.getProvince().contains(SimUtils.AREA.UNKNOWN.getCode()) && isNoFeeCode){
				        		return true;
			        		}
							return false;
			        	}
		        	}
		        	else {
		        		// 指定不走三方的商品
		        		return false;
		        	}
		        }
		        break;
		        default:
		        	break;
	        }
	         
	        // Carrier types that passed their operator check, and any other type, are accepted.
	        return true;
    	}
    	else {
    		LogUtils.w("payConfig operator 配置错误");
    		return false;
    	}
    }

    /**
     * 把信息整合到goods
     */
    public static void addPayWayToGood(Goods goods, PayWay payWay, PayConfig cfg) {
    	// 先判断通道类型是不是 00，否就是三方(99)
    	boolean isThirdAdded = false;
    	// Third-party ways are always appended, with no duplicate check, and never become the
    	// current carrier way.
    	if(payWay.getOperators().equalsIgnoreCase(PayConfigUtil.OPERATOR_THIRD))	{
    		goods.getPayWayList().add(payWay);
    		
    		isThirdAdded = true;
    	}
    	else {
    		String value = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twOfflinePay.xml", "noFeeCode");
	       	boolean isNoFeeCode = false;
	       	if(value.equals("true"))	{
	       		isNoFeeCode = true;
	       		
	       		// In noFeeCode mode a goods that already has any way keeps it and drops this one.
	       		if(goods.getPayWayList().size() > 0){
	       			// 默认走第一个
	       			return;
	       		}
	       	}
    		
	       	// 已经添加了同运营商的计费点则不再处理
	       	for(int i = 0; i < goods.getPayWayList().size(); i++)	{
	       		PayWay _payWay = goods.getPayWayList().get(i);
	       		if(_payWay.getOperators().equals(payWay.getOperators()))	{
	       			return;
	       		}
	       	}
        	if(isNoFeeCode)	{
        		// 无特征码 模式，只关心当前的运营商
        		String curOp = QualatecPayConfig.getSimState().getOperator();
        		// In noFeeCode mode a way is added only for the current SIM operator, or when
        		// SimUtils.getSimState reports false.
        		if(payWay.getOperators().equalsIgnoreCase(curOp))	{
		            goods.getPayWayList().add(payWay);
        		}
        		
        		// 当获取不到sim卡信息的前提下
	            else if (!SimUtils.getSimState(QualatecPayConfig.getGameContext())) {
	            	goods.getPayWayList().add(payWay);
		        }
			}
        	else {
        		goods.getPayWayList().add(payWay);
        	}
    	}
    	
    	// 记录当前的运营商计费点
    	if(!isThirdAdded){
	        // Set for every non-third-party way that gets past the early returns, even when the
	        // noFeeCode branch did not add it, so the last such way wins.
	        if(!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)){
	        	cfg.setCurCarrierPayWay(payWay);
	        }
    	}
    }
    
    /**判断是否符合mccc的升级策略
     */
    public static boolean checkMcccProvince(PayWay payWay) {
        // Only carrier ways with a mcccprovince list qualify; they need the SIM province in that
        // list or the list equal to the unknown code.
        if(!payWay.getOperators().equalsIgnoreCase(PayConfigUtil.OPERATOR_THIRD) && StringUtils.isStrValid(payWay.getMcccprovince())){
        	if(payWay.getMcccprovince().contains(QualatecPayConfig.getSimState().getProvince()) || payWay.getMcccprovince().equals(SimUtils.AREA.UNKNOWN.getCode()))
        		return true;
        }
    	return false;
    }
}

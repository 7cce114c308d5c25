/*
 * Classifies a card by the shape of its serial and PIN strings, testing rules in a fixed order. It
 * returns a CardValueVo holding a lookup key and a two-digit channel code, or null when no rule
 * fits.
 */
package com.qualatec.sdk.util;

import com.qualatec.sdk.vo.CardValueVo;

public class SFTUtil {
	
	/**
	 * Maps the card serial and PIN formats to a recharge channel code.
	 */
	public static CardValueVo getSTFChannel(String serial,String picNo,String cm) {
		// matches() tests the whole string, so this rule needs "8013" plus exactly 12 digits and
		// an 8-character word PIN; such a card maps to code "42".
		if(serial.matches("8013\\d{12}") && picNo.matches("\\w{8}")){
			String key = serial+"_"+picNo;
			return new CardValueVo(key, "42");
		}
		
		if((serial.matches("YA\\w*") || serial.matches("YB\\w*")) && picNo.matches("\\w{8}") ){
			String key = serial+"_"+picNo;
			return new CardValueVo(key, "27");
		}
		
		// This rule runs before the broader YD rule below. A serial of "YD" plus 13 word
		// characters with an 8-character PIN gets "03", and any other YD serial falls through to
		// "31".
		if((serial.matches("CS\\w{13}") || serial.matches("S\\w{14}") ||serial.matches("CS\\w{13}") || serial.matches("YD\\w{13}")) 
				&& picNo.matches("\\w{8}") ){
			
			String key = serial+"_"+picNo;
			return new CardValueVo(key, "03");
		}

		if((serial.matches("YC\\w*") || serial.matches("YD\\w*")) && picNo.matches("\\w{8}") ){			
			String key = serial+"_"+picNo;
			return new CardValueVo(key, "31");
		}
		
		// Only the all-digit rules append cm to the key, so cards that differ only in cm get
		// distinct keys. Here, 16 to 18 digit serials with an 18-digit PIN map to "75".
		if((serial.matches("\\d{17}") ||serial.matches("\\d{16}") || serial.matches("\\d{18}")) && picNo.matches("\\d{18}") ){			
			String key = serial+"_"+picNo+"_"+cm;
			return new CardValueVo(key, "75");
		}		
		
		if(serial.matches("\\d{15}") && picNo.matches("\\d{19}") ){

			String key = serial+"_"+picNo+"_"+cm;
			return new CardValueVo(key, "76");
		}
		
		if(serial.matches("\\d{19}") && picNo.matches("\\d{18}") ){

			String key = serial+"_"+picNo+"_"+cm;
			return new CardValueVo(key, "77");
		}
		return null;
	}
}

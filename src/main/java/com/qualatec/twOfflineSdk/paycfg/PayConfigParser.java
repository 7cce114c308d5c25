/*
 * Turns decrypted pay-configuration XML into a PayConfig. read builds a dom4j Document whose
 * external entities all resolve to empty input. parsePayConfigByElement walks every element
 * depth-first and hands each one to ParseElement, which copies outer-tag attributes onto the
 * PayConfig and creates a Goods for each goods tag. For each paytype it builds a PayWay template
 * and, per paygood, clones it and attaches the clone to the Goods at the same position. The target
 * PayConfig lives in an instance field set by parsePayConfig, so one parser instance should not
 * parse two configs at the same time.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 支付配置信息解析
 */
public class PayConfigParser {
	// 不加载任何外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Every public or system id gets an empty reader, so the parse goes on with nothing
			// substituted for the entity.
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Null until parsePayConfig sets it; a goods or paytype tag reached before then throws a
	 * NullPointerException.
	 */
	private PayConfig payConfig = null;

	/**
	 * 解析
	 */
	public PayConfig parsePayConfig(Context ctx, PayConfig payConfig, String payXmlStr) {
		// If the XML cannot be parsed, read returns null and getRootElement throws a
		// NullPointerException to the caller.
		Document doc = PayConfigParser.read(payXmlStr);
		Element root = doc.getRootElement(); // 获取根节点
		this.payConfig = payConfig;
		parsePayConfigByElement(root);
		LogUtils.i("解析完成");
		// The same object that was passed in, filled in place.
		return payConfig;
	}

	/**
	 * 解析TwPay的配置文件
	 */
	public void parsePayConfigByElement(Element root) {
		// Pre-order walk: a node is handled before its children, so goods tags must come before
		// paytype tags in document order for the paygood index lookup to find them.
		ParseElement(root);
		@SuppressWarnings("rawtypes")
		Iterator iterator = root.elementIterator(); // 获取子节点
		while (iterator.hasNext()) {
			Element childElement = (Element) iterator.next();
			// Children of a paytype are visited again here, but their names match no branch of
			// ParseElement, so they are ignored.
			parsePayConfigByElement(childElement);
		}
	}

	/**
	 * 解析节点内的属性
	 */
	private void parseAttribute(Object o, Element node) {
		for (Object obj : node.attributes()) {
			// When the target is null, the attributes are dropped.
			if (o != null) {
				PayConfigUtil.parseAttribute((Attribute) obj, o);
			}
		}
	}

	/**
	 * 解析节点
	 */
	private void ParseElement(Element node) {
		if (node == null) {
			LogUtils.w("node is null");
			return;
		}
		// 外围标签
		if (node.getName().equals("merchant") || node.getName().equals("application") || node.getName().equals("channels") || node.getName().equals("portal") || node.getName().equals("version")) {

			// All five outer tags write onto the same PayConfig, so an attribute name that repeats
			// across them keeps the last value in document order.
			parseAttribute(payConfig, node);

		} else if (node.getName().equals("goods")) {
			Goods goods = new Goods();
			parseAttribute(goods, node);
			// Goods are appended in document order, and that order is the index the paygood loop
			// relies on.
			payConfig.getGoodsList().add(goods);

		} else if (node.getName().equals("paytype")) {
			PayWay payWay = new PayWay();
			parseAttribute(payWay, node);
			
			try{
				// A missing channelpropertys gives a null child, and the NullPointerException is
				// caught and logged; the paygoods block below still runs.
				Element childNode = node.element("channelpropertys");
				@SuppressWarnings("rawtypes")
				Iterator iterator = childNode.elementIterator();
				while (iterator.hasNext()) {
					// Each child's name and value attributes set the String field of the same name
					// on the template.
					PayConfigUtil.parseElement((Element) iterator.next(), payWay);
				}
				
			}catch(Exception e){
				LogUtils.w("node.element catched exceptions:" + e.getMessage());
			}
			
			try {
				Element childNode = node.element("paygoods");
				@SuppressWarnings("rawtypes")
				Iterator iterator = childNode.elementIterator("paygood");
				// Paygoods are paired with goods by position, not by goodsId: the first paygood
				// updates getGoodsList().get(0) even if its goodsId names another goods.
				int i = 0;
				while (iterator.hasNext()) {
					Element paygood = (Element) iterator.next();
					String goodsId = paygood.attributeValue("goodsId");
					// More paygood tags than goods throws IndexOutOfBoundsException, which the
					// outer catch logs, skipping the rest of this paytype.
					Goods goods = payConfig.getGoodsList().get(i);
					
					if (goods != null) {
						Goods mGoods = payConfig.getGoodsList().get(i);
						String rmb = paygood.attributeValue("money");
						// Every paytype overwrites the goods price with its own money value, so
						// the last paytype in the document decides the stored price.
						mGoods.setPrice(rmb);
						String feeCode = "";
						if (paygood.element("paypropertys") != null
								&& paygood.element("paypropertys").element("property") != null
								&& paygood.element("paypropertys").element("property").attributeValue("value") != null) {
							// Only the first property under the first paypropertys is taken as the
							// fee code; otherwise it stays empty.
							feeCode = paygood.element("paypropertys").element("property").attributeValue("value");
						}
						float price = 0.0f;
						try {
							// A missing or non-numeric money leaves price at 0.0f, which is still
							// passed on to the price calculation.
							price = Float.parseFloat(rmb);
						} catch (Exception e) {
							LogUtils.w("价格转换float类型失败");
						}
						// The template is reused across paygoods: its real price and goods id are
						// overwritten each time before clone() is taken, and the fee code is set
						// only on the clone.
						payWay.setRealPrice(String.valueOf(Tools.getPriceByPayWay(price, payWay,mGoods.getGoodsId(), false)));
						payWay.setGoodsID(goodsId);
						PayWay payWayCfg = payWay.clone();
						payWayCfg.setFeeCode(feeCode);
						// 此处根据sim信息过滤信息错误的情况
						if (PayConfigUtil.checkCarrierAndFeeCode(payWayCfg, mGoods, payConfig)) {
							PayConfigUtil.addPayWayToGood(mGoods, payWayCfg, payConfig);
						}
						i++;
					}
				}
			} catch (Exception e) {
				LogUtils.w("node.element catched exceptions:" + e.getMessage());
			}
		}
	}

	/**
	 * 生成doucment对象
	 * @param in
	 *            输入流
	 */
	public static Document read(InputStream in) {
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			// On any failure the exception is logged and null is returned.
			doc = saxReader.read(in);
		} catch (Exception e) {
			LogUtils.e("SAXReader catched exception:" + e.getMessage());
		}

		return doc;
	}

	/**
	 * 生成doucment对象
	 */
	public static Document read(String xmlStr) {
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			// A null xmlStr throws here, is caught, and the method returns null.
			ByteArrayInputStream byteArrayIns =  new ByteArrayInputStream(xmlStr.getBytes());
			doc = saxReader.read(byteArrayIns);
		} catch (Exception e) {
			LogUtils.e("SAXReader catched exception:" + e.getMessage());
		}

		return doc;
	}

	/**
	 * 解密payconfig内容
	 */
	public static String decryptContent(String encrypted) {
		try {
			// The text before the first "-" is decrypted, e.g. "ABC-xyz" gives Des.decrypt("ABC").
			// With no "-", indexOf returns -1, substring throws, and the fallback below runs.
			String content = encrypted.substring(0, encrypted.indexOf("-"));
			return Des.decrypt(content);
		} catch (Exception e) {
			try {
				Des.decrypt(encrypted);
				return encrypted;
			} catch (Exception e1) {
			}
			
		}
		// Reached only when both attempts throw.
		return null;
	}
}

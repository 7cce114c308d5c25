/*
 * Reads properties files from the classpath folder /config and caches each one by file name in a
 * shared concurrent map, with every key and value trimmed. Each file is loaded on first use.
 * getSMSConfigProperty is the only public reader and always targets smsconfig.properties.
 */
package com.qualatec.sdk.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

public class PropertyUtil {
	public static ConcurrentHashMap<String,Properties> sysConfAll = new ConcurrentHashMap<String,Properties>();
	
	private static String getProperty(String configFile,String key){
		try {
			// The check and the load are not atomic: two threads may both load the file, and
			// putIfAbsent keeps whichever stores it first.
			if(!sysConfAll.containsKey(configFile)){
				Properties properties = new Properties();
				try (InputStream is = PropertyUtil.class.getResourceAsStream("/config/"+configFile)) {
					properties.load(new BufferedReader(new InputStreamReader(is)));
				}
				Enumeration<?> enums = properties.propertyNames();
				String name = null;
				while (enums.hasMoreElements()) {
					name = (String) enums.nextElement();
					name = name.trim();
					properties.setProperty(name, properties.getProperty(name)
							.trim());
				}
                sysConfAll.putIfAbsent(configFile, properties);
            }
		} catch (Exception e) {
			LoggerFactory.getLogger(PropertyUtil.class).error("Get System Config File Failre",e);
			// Every load failure reaches the caller as an unchecked exception after being logged.
			throw new RuntimeException(e);
		}
		// A key absent from the file returns null.
		return sysConfAll.get(configFile).getProperty(key);
	}
	

	public static String getSMSConfigProperty(String key) {
		return getProperty ("smsconfig.properties",key);
	}
}

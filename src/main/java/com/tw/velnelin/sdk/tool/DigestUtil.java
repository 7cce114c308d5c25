/*
 * Provides hashing, 3DES encryption and request signing. encode hashes UTF-8 bytes and turns the
 * digest into lowercase hex through bytesToHexString; MD5, SHA1, genOAUTH2 and sign all build on
 * it. The 3DES methods derive a 24-byte key with gen3DesKey, from the built-in key string or a
 * caller key, send ciphertext out as hex and read it back with hexStringToBytes. Encryption
 * failures are printed and become null, while hashing failures are rethrown unchecked.
 */
package com.tw.velnelin.sdk.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtil {

	/**
	 * 测试类
	 */
	public static void main(String[] args) {
	}

	/**
	 * @getDigestStr 获得摘要字符串
	 * @param digestType
	 *            摘要算法类型
	 * @param input
	 *            输入字符串
	 */
	private static String encode(String digestType, String input) {
		// Null input gives null rather than a digest; an unknown algorithm name comes back wrapped
		// in a RuntimeException.
		if (input == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance(digestType);
			md.update(input.getBytes("UTF-8"));
			byte[] b = md.digest();
			return DigestUtil.bytesToHexString(b);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param b
	 *            byte数组
	 * @return 转换为16进制字符串
	 */
	public static String bytesToHexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and "ff";
			// values under 16 get a leading zero, so 10 gives "0a" and every byte yields two
			// characters.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				ret += '0' + hex;
			} else {
				ret += hex;
			}
		}
		return ret.toLowerCase();
	}

	/**
	 * @param javaString
	 * @return 转换为byte数组
	 */
	public static final byte[] hexStringToBytes(String javaString) {
		if (javaString == null) {
			return null;
		}
		byte db[] = new byte[javaString.length() / 2];
		// Reads two characters per byte, with the index moved inside the substring call: "0aff"
		// gives 10 and then -1, since 255 cast to byte wraps; an odd length makes the last
		// substring run past the end and throw.
		for (int i = 0, j = 0; i < javaString.length();) {
			db[j] = (byte) Integer
					.parseInt(javaString.substring(i, i += 2), 16);
			j++;
		}
		return db;
	}

	// ////////////////////////////////////////MD5///////////////////////////////////////////////////
	/**
	 * 计算MD5
	 * 
	 * @param input
	 * @return
	 */
	public static String encodeByMD5(String input) {
		return encode("MD5", input);
	}

	// ////////////////////////////////////////MD5///////////////////////////////////////////////////

	// ////////////////////////////////////////SHA1///////////////////////////////////////////////////
	/**
	 * 计算SHA1
	 * 
	 * @param input
	 * @return
	 */
	public static String encodeBySHA1(String input) {
		return encode("SHA1", input);
	}

	// ////////////////////////////////////////SHA1///////////////////////////////////////////////////

	// ////////////////////////////////////////3DES_BEGIN///////////////////////////////////////////////////

	private static final String _3deskey = "PLACEHOLDER_3DES_KEY_000";

	/**
	 * 3des加密 使用默认key
	 * 
	 * @param input
	 *            明文
	 * @return 返回密文
	 */
	public static String encrypt3des(String input) {

		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(_3deskey), "DESede");

			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// Text is turned into bytes with the platform default charset, which decrypt3des
			// mirrors with new String; a null input throws here and ends in the catch, returning
			// null.
			byte[] cipherByte = cipher.doFinal(input.getBytes());
			return bytesToHexString(cipherByte);

		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	/**
	 * 3des加密
	 * 
	 * @param input
	 *            明文
	 * @param key
	 *            密钥
	 * @return 返回密文
	 */
	public static String encrypt3des(String input, String key) {
		// Counts characters, not bytes, but every character gives at least one UTF-8 byte, so a
		// key that passes always fills all 24 key bytes in gen3DesKey.
		if (key == null || key.length() < 24) {
			throw new IllegalArgumentException("key length must more than 24");
		}
		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(key), "DESede");

			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] cipherByte = cipher.doFinal(input.getBytes());
			return bytesToHexString(cipherByte);

		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	/**
	 * 3des解密 使用默认密钥
	 * 
	 * @param input
	 *            密文
	 * @return 返回明文
	 */
	public static String decrypt3des(String input) {

		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(_3deskey), "DESede");

			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// Input is the hex that encrypt3des produced; null or malformed hex ends in the catch
			// and gives null.
			byte[] clearByte = cipher.doFinal(hexStringToBytes(input));
			return new String(clearByte);

		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;

	}

	/**
	 * 3des解密
	 * 
	 * @param input
	 *            密文
	 * @param key
	 *            密钥
	 * @return 返回明文
	 */
	public static String decrypt3des(String input, String key) {
		if (key == null || key.length() < 24) {
			throw new IllegalArgumentException("key length must more than 24");
		}
		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(key), "DESede");

			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			byte[] clearByte = cipher.doFinal(hexStringToBytes(input));
			return new String(clearByte);

		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	/**
	 * 产生密钥
	 * 
	 * @param key
	 * @return key
	 * @throws UnsupportedEncodingException
	 */
	private static byte[] gen3DesKey(String key)
			throws UnsupportedEncodingException {
		// Copies at most 24 UTF-8 bytes of the key: a 10-byte key leaves bytes 10 to 23 at zero,
		// and a 30-byte key loses its last 6.
		byte[] strBytes = new byte[24];
		byte[] keyByte = key.getBytes("UTF-8");
		if (strBytes.length > keyByte.length) {
			System.arraycopy(keyByte, 0, strBytes, 0, keyByte.length);
		} else {
			System.arraycopy(keyByte, 0, strBytes, 0, strBytes.length);
		}
		return strBytes;
	}

	// ////////////////////////////////////////3DES_END///////////////////////////////////////////////////

	public static int randomNum(int min, int max) {
		double random = new Random().nextDouble();
		// Gives an int from min to max inclusive: with min 1 and max 6, nextDouble in [0,1) times
		// 6 plus 1 floors to 1 through 6.
		return (int) Math.floor(random * (max - min + 1) + min);

	}

	public static String genOAUTH2(String str) {

		long currentTimeMillis = System.currentTimeMillis();

		// The current millisecond time is appended before hashing, so calls made in different
		// milliseconds give different SHA1 hex for the same str.
		return encodeBySHA1(str + currentTimeMillis);

	}

	/**
	 * @param map
	 *            Map值
	 * @param appKey
	 *            key
	 * @return MD5值
	 */
	public static String sign(Map map, String appKey) {
		// Copying into a TreeMap sorts the keys, so the signature does not depend on the map's own
		// order; the keys must be mutually comparable.
		Set set = (new TreeMap(map)).entrySet();
		Iterator iterator = set.iterator();
		StringBuffer stringbuffer = new StringBuffer(appKey);
		stringbuffer.append(":");
		do {
			if (!iterator.hasNext())
				break;
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			// Null values are left out; each other entry adds key=value and a trailing comma, so
			// appKey "K" with {b=2, a=1} hashes "K:a=1,b=2,".
			if (entry.getValue() != null) {
				stringbuffer.append(entry.getKey());
				stringbuffer.append("=");
				stringbuffer.append(entry.getValue());
				stringbuffer.append(",");
			}
		} while (true);

		return DigestUtil.encodeByMD5(stringbuffer.toString());
	}

}

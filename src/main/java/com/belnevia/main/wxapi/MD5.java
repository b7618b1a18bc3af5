package com.belnevia.main.wxapi;

import java.security.MessageDigest;

/**
 * MD5 for the WeChat pay request signature.
 */
public class MD5 {

	/**
	 * MD5 of buffer as upper-case hex, the form WeChat pay signatures take; null if the digest
	 * is not available.
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md = digest.digest(buffer);
			StringBuilder hex = new StringBuilder(md.length * 2);
			for (byte b : md) {
				hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
				hex.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

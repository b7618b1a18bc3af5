package com.belnevia.main.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used for passwords: the login, register and reset screens send the SHA1 of the
 * password, never the password itself.
 */
public class Algorithms {

	/**
	 * Digest of salt followed by text with the named algorithm ("SHA1", "MD5", ...), as
	 * lower-case hex. For example hexDigest("", "abc", "SHA1") gives
	 * "a9993e364706816aba3e25717850c26c9cd0d89d".
	 */
	public static String hexDigest(String salt, String text, String algorithm) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		byte[] bytes;
		try {
			bytes = (salt + text).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e);
		}
		byte[] result = digest.digest(bytes);
		StringBuilder hex = new StringBuilder(result.length * 2);
		for (byte b : result) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}

/*
 * Stand-in for com.parse.codec.digest.DigestUtils (the codec copy bundled in an old Parse SDK, not
 * served by any registry). The work is handed on to commons-codec's
 * org.apache.commons.codec.digest.DigestUtils (lower-case hex).
 */
package com.parse.codec.digest;

public class DigestUtils {

    public static String md5Hex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}

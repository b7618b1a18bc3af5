/*
 * Builds request signatures by sorting parameter names, joining name=value pairs with "&",
 * appending a secret and taking an MD5 hex digest. getSignStr feeds getToBeSignedStr, which trims
 * values, drops empty or "null" values and appends "&key=" plus the key; the digest is then
 * upper-cased. getSignStrs feeds getToBeSignedStrs, which keeps values as given, appends the key
 * directly and returns lower-case hex. Both builders skip the exact names "sign" and "host", so a
 * map that already holds a lower-case "sign" entry still produces the same string.
 */
package com.belnevia.main.wxapi;

import com.belnevia.main.util.Log;
import com.parse.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    /**
     * 参数名与参数值数组一一对应
     */
    public static String getSignStr(String[] requestParamNames, String[] requestParamValues, String priKey) {

        Map<String, String> paraMap = new HashMap<String, String>();

        // Names and values are paired by index, so requestParamValues must be at least as long as
        // requestParamNames. A repeated name keeps its last value.
        for (int nameIndex = 0; nameIndex < requestParamNames.length; nameIndex++) {
            paraMap.put(requestParamNames[nameIndex], requestParamValues[nameIndex]);
        }

        return getSignStr(paraMap, priKey);
    }

    /**
     * 获取签名字符
     */
    public static String getSignStr(Map<String, String> paraMap, String priKey) {
        String signStr = null;

        String parS = getToBeSignedStr(paraMap, priKey);

        // If anything fails here, signStr stays null, and that null is logged and returned.
        try {
            // 签名
            signStr = DigestUtils.md5Hex((parS).getBytes("UTF-8")).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("\u7b7e\u540d\uff1a" + signStr);
        return signStr;
    }

    private static String getToBeSignedStr(Map<String, String> params, String privateKey) {

        List<String> keys = new ArrayList<String>(params.keySet());

        // Natural String order is case-sensitive, so upper-case names sort before lower-case ones.
        Collections.sort(keys);

        StringBuffer prestr = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // 空值与 "null" 不参与签名
            if (params.get(key) == null || params.get(key).toString().trim().length() == 0
                    || params.get(key).toString().trim().equalsIgnoreCase("null")) {
                continue;
            } else {
                String value = params.get(key).toString().trim();

                if ("sign".equals(key.trim()) || "host".equals(key.trim())) {

                } else {
                    // An "&" follows every pair except at the last index. When trailing keys are
                    // skipped, the string ends in "&", which the trim below removes. Example:
                    // {b=2, a=1, sign=x} gives "a=1&b=2&", which is trimmed to "a=1&b=2" and then
                    // becomes "a=1&b=2&key=K".
                    if (i == keys.size() - 1) {
                        prestr.append(key.trim() + "=" + value.trim());
                    } else {
                        prestr.append(key.trim() + "=" + value.trim() + "&");
                    }
                }
            }
        }

        String resS = prestr.toString();

        // 判断串是否以&结尾，如果是就截取掉
        if (resS.endsWith("&")) {
            resS = resS.substring(0, resS.length() - 1);
        }

        Log.e("parS=" + resS);

        resS = resS + "&key=" + privateKey;

        return resS;

    }

    public static String getToBeSignedStrs(Map<String, String> params, String privateKey) {

        List<String> keys = new ArrayList<String>(params.keySet());

        Collections.sort(keys);

        StringBuffer prestr = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {

            String key = keys.get(i);

            // Unlike getToBeSignedStr, values are neither trimmed nor filtered, so an empty value
            // still adds a "name=" pair.
            String value = params.get(key).toString();

            if ("sign".equals(key) || "host".equals(key)) {

            } else {

                if (i == keys.size() - 1) {

                    prestr.append(key + "=" + value);

                } else {

                    prestr.append(key + "=" + value + "&");

                }

            }

        }

        String resS = prestr.toString();

        //判断串是否以&结尾，如果是就截取掉
        if (resS.endsWith("&")) {

            resS = resS.substring(0, resS.length() - 1);


        }

        System.out.println("parS=" + resS);

        // The key is appended with no separator: {a=1, b=2} with key K gives "a=1&b=2K".
        resS = resS + privateKey;

        return resS;

    }

    /**
     * 获取签名字符
     */
    public static String getSignStrs(Map<String, String> paraMap) {

        // Unlike getSignStr, this method leaves the digest in lower-case hex.
        String finalSecretKey = "YOUR_REGISTER_SIGN_KEY";
        //签名
        String signStr = DigestUtils.md5Hex(getToBeSignedStrs(paraMap, finalSecretKey));
        System.out.println("\u7b7e\u540d\uff1a" + signStr);

        return signStr;

    }


}

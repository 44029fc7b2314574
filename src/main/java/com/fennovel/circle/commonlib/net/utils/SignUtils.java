/*
 * Builds a request signature. signTopRequest2 sorts the parameter keys and joins the key-value
 * pairs between a fixed string placed at both ends. It then hashes the text with MD5 and
 * hex-encodes the digest. The emptiness helpers decide which pairs are left out.
 */
package com.fennovel.circle.commonlib.net.utils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * 签名工具类
 */
public class SignUtils {

    public  String signTopRequest2(Map<String, String> hashMap) {
        try {
            String format = null;
            String temp = null;
            String[] strArr = (String[]) hashMap.keySet().toArray(new String[0]);
            // Sorting in natural string order makes the result independent of map iteration order;
            // a null key makes the sort throw, and the catch then returns an empty string.
            Arrays.sort(strArr);
            StringBuilder stringBuilder = new StringBuilder();
            format = "YOUR_APP_SECRET";
            stringBuilder.append(format);
            for (String str : strArr) {
                // A null value becomes the text "null" here and is therefore signed; only blank
                // values are skipped. Example: {b=2, a=1, c=" "} gives fixed + "a1b2" + fixed.
                temp = "" + hashMap.get(str);
                if (areNotEmpty(str, temp)) {
                    stringBuilder.append(str).append(temp);
                }

            }
            format = "YOUR_APP_SECRET";
            stringBuilder.append(format);
            return byte2hex(encryptMD5(stringBuilder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            Dbug.d(Dbug.getHeadStr(), "签名异常:" + e);
            return "";
        }
    }


    /**
     * 签名字符串
     *
     * @param text 需要签名的字符串
     * @return 签名结果
     */
    public static byte[] encryptMD5(String text) throws IOException {
        return encryptMD5(text.getBytes("UTF-8"));
    }


    /**
     * 签名字节数组
     *
     * @param data 需要签名的字节数组
     * @return 签名结果
     */
    private static byte[] encryptMD5(byte[] data) throws IOException {

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Rewrapping leaves IOException as the only checked exception callers handle.
            throw new IOException(e.toString());
        }

        return md.digest(data);
    }


    /**
     * 二行制转字符串
     *
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (int n = 0; n < b.length; n++) {
            // Masking turns the signed byte into 0..255, so -1 gives ff; single digits get a
            // leading zero, so the 16 MD5 bytes always make 32 uppercase characters.
            tmp = Integer.toHexString(b[n] & 0XFF);//去除负数补码
            if (tmp.length() == 1) {
                sb.append("0");  //补足两位
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }




    public boolean areNotEmpty(String... values) {
        boolean result = true;
        if (values == null || values.length == 0) {
            result = false;
        } else {
            for (String value : values) {
                // The &= operator does not short-circuit, so every value is checked; calling with
                // no arguments gives false.
                result &= !isEmpty(value);
            }
        }
        return result;
    }

    public boolean isEmpty(String value) {
        int strLen;
        if (value != null && (strLen = value.length()) != 0) {
            for (int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }
}

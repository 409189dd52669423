/*
 * Builds the text to sign from name=value pairs plus a key, and gives the lower-case hex MD5 of a
 * string.
 */
package com.platform.sdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BTTools {

    /**
     * 按参数名排序后拼接成 name=value...，再加上key；调用方再做MD5
     */
    public static String getUpSign(String key, List<BasicNameValuePair> list) {
        // Sorts the caller's list in place by case-sensitive name comparison, so upper-case names
        // come before lower-case ones.
        Collections.sort(list, new Comparator<BasicNameValuePair>() {
            public int compare(BasicNameValuePair o1, BasicNameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder str = new StringBuilder();
        for (BasicNameValuePair pair : list) {
            // Pairs are joined with no separator: a=1 and b=2 with key K give a=1b=2K.
            str.append(pair.getName()).append("=").append(pair.getValue());
        }
        str.append(key);
        return str.toString();
    }

    /**
     * 小写十六进制的MD5
     */
    public static String getMD5(String val) {
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            for (byte c : md.digest(val.getBytes(StandardCharsets.UTF_8))) {
                // & 0xFF turns the signed byte into 0 to 255, so -1 prints as ff.
                result.append(String.format("%02x", c & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}

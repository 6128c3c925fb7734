/*
 * Unwraps an encrypted response string: it drops the first and last characters, splits at the
 * first slash into a key part and a Base64 body, and decrypts the body with AESUtils.
 */
package com.zhouyou.http.utils;

import com.zhouyou.http.interceptor.HttpLoggingInterceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterfaceTranslate {
    public static String translate(String str) {
        if(null == str || str.trim().length() == 0){
            return str;
        }
        HttpLoggingInterceptor.i("translate json : ",str);
        //去头去尾
        int index = str.indexOf("/");
        String sub = str.substring(1, index);
        String endJson = str.substring(index + 1, str.length() - 1);
        String pre = sub.substring(0, 1);
        String post = sub.substring(1, sub.length());
        // Each digit after the key part's first character is replaced by that character; for
        // example, 'k1x2' gives 'kxk', which serves as both key and IV.
        Pattern compile = Pattern.compile("[\\d]");
        Matcher matcher = compile.matcher(post);
        String s = matcher.replaceAll(pre);
        String decryptData = AESUtils.decryptData(endJson, s,s);
        // Cutting after the last '}' removes the zero padding that decryption leaves.
        int endColumn = decryptData.lastIndexOf("}")+1;
        String json = decryptData.substring(0, endColumn);
        HttpLoggingInterceptor.i("translate  end ：",json);
        return json.trim();
    }
}

/*
 * Both public entry points delegate to one private routine, so XML and JSON bodies are signed by
 * identical rules; only the body text differs. A null secret or body counts as empty.
 */
package com.valsalin.sg.wms.service.util;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 旺店通(奇门协议)签名：MD5(secret + 按参数名升序拼接的 key+value + 请求报文 + secret)，32位大写十六进制。
 * 值为空的参数不参与签名。
 */
public class SignUtils {

    /**
     * xml格式报文签名
     *
     * @param params  公共参数(不含appsecret和sign)
     * @param body    请求报文
     * @param secret  appsecret
     */
    public static String getSign(Map<String, String> params, String body, String secret) {
        return md5Sign(params, body, secret);
    }

    /**
     * json格式报文签名
     */
    public static String getSignDz(Map<String, String> params, String body, String secret) {
        return md5Sign(params, body, secret);
    }

    private static String md5Sign(Map<String, String> params, String body, String secret) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.defaultString(secret));
        // TreeMap sorts keys by String.compareTo, so uppercase sorts before lowercase, and
        // {method=x, app_key=k} contributes "app_keykmethodx". A null key or a null map throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append(entry.getValue());
            }
        }
        sb.append(StringUtils.defaultString(body));
        sb.append(StringUtils.defaultString(secret));
        // The digest is taken over UTF-8 bytes, so non-ASCII text would sign differently under
        // another charset. The result is always 32 characters.
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}

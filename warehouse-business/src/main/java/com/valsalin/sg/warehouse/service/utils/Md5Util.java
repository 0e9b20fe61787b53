/*
 * Hashes a string to lowercase hex MD5 using commons-codec DigestUtils.
 */
package com.valsalin.sg.warehouse.service.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5Util {

    /**
     * 32 位小写十六进制 MD5 (UTF-8)
     */
    public static String encrypt(String str) {
        // The string is encoded as UTF-8 before hashing, so the result is 32 hex characters.
        return DigestUtils.md5Hex(str);
    }
}

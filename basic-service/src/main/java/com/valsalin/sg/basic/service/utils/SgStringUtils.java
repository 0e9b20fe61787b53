/*
 * Cuts a string to its first size characters, e.g. "abcdef" with 4 gives "abcd"; null, empty or
 * shorter input returns unchanged.
 */
package com.valsalin.sg.basic.service.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: sg String 工具
 */
public class SgStringUtils {

    public static String strSubString(String remark,int size){
        if(StringUtils.isNotEmpty(remark) && remark.length()>size ) {
            remark =  remark.substring(0, size);
        }
        return remark;
    }
}

package com.valsalin.sg.warehouse.service.common;

/**
 * <p>
 * 导出常量
 * </p>
 */
public class ExportConstants {

    /**
     * 登录用户信息
     */
    public static final String USER_INFO = "loginUserInfo";
    /**
     * 请求JSON数据
     */
    public static final String REQUEST_JSON_DATA = "jsonData";

}

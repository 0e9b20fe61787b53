/*
 * Lists sales platforms, each pairing a code string with a display name. It offers three lookups:
 * code to name, code to constant, and name to constant. Each lookup scans every constant and
 * returns null when nothing matches.
 */
package com.valsalin.sg.warehouse.service.common.enums;

import java.util.Arrays;

public enum PlatformEnum {


    DXY("DXY","丁香园"),
    JD("JD","京东"),
    ZYPT("ZYPT","自营平台"),
    PDD("PDD","拼多多"),
    YOUZAN("YOUZAN","有赞"),
    XHSPOP("XHSPOP","小红书POP-渡美旗舰店"),
    /**
     * The code uses a hyphen while the constant name uses an underscore, so look this one up by
     * "MALL-ZYPT" and not by name().
     */
    MALL_ZYPT("MALL-ZYPT","接单工具"),
    JDCZ("JDCZ","京东厂直"),
    DY("DY","抖音"),
    TB("TB","淘宝"),
    TMGJ("TMGJ","天猫国际"),
    KS("KS","快手"),
    WECHAT_VIDEO("WECHAT_VIDEO", "微信视频号");

    public static String getName(String code){
        for (PlatformEnum c : PlatformEnum.values()) {
            // equals is called on the stored code, so a null argument finds no match and the
            // method returns null.
            if (c.getCode().equals(code)){
                return c.name;
            }
        }
        return null;
    }

    public static PlatformEnum getEnum(String code){
        for (PlatformEnum em : PlatformEnum.values()) {
            if(em.getCode().equals(code)){
                return em;
            }
        }
        return null;
    }

    public static PlatformEnum getByName(String name){
        // Unlike the two code lookups, this name match ignores case, and a null name matches
        // nothing because equalsIgnoreCase returns false for null.
        return Arrays.stream(PlatformEnum.values()).filter(o-> o.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    private String code;
    private String name;

    PlatformEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

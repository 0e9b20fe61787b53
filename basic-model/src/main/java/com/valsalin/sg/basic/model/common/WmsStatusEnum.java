/*
 * WMS transfer statuses with Long codes 0 to 4, including NO_NEED for records that need no
 * transfer. getName maps a code to its name.
 */
package com.valsalin.sg.basic.model.common;

public enum WmsStatusEnum {
    WSM_NO("未传WMS", 0L),
    WSM_ING("传WMS中", 1L),
    WMS_SUCCESS("传WMS成功", 2L),
    WMS_FAIL("传WMS失败", 3L),
    NO_NEED("无需传WMS", 4L);

    private String name;
    private Long code;

    private WmsStatusEnum(String name, Long code) {
        this.name = name;
        this.code = code;
    }
    /**
     * The int index is widened and compared with longValue(), so getName(2) returns the
     * WMS_SUCCESS name. Because it takes a primitive, it cannot receive null.
     */
    public static String getName(int index) {
        for (WmsStatusEnum c : WmsStatusEnum.values()) {
            if (c.getCode().longValue() == index) {
                return c.name;
            }
        }
        return null;
    }
    public Long getCode() {
        return code;
    }
}

/*
 * Statuses for passing data to a third party, with Long codes 0 to 3. getName maps a code back to
 * its name by scanning values().
 */
package com.valsalin.sg.basic.model.common;

public enum ToWmsStatusEnum {

    WAIT("未传第三方", 0L),
    PASSING("传第三方中", 1L),
    SUCCESS("传第三方成功", 2L),
    FAILED("传第三方失败", 3L);

    private String name;
    private Long code;

    private ToWmsStatusEnum(String name, Long code) {
        this.name = name;
        this.code = code;
    }

    public Long getCode() {
        return code;
    }

    /**
     * Long.equals only matches another Long. A Long 2L returns the SUCCESS name, while an Integer
     * 2, an unknown code or null returns null.
     */
    public static String getName(Long code) {
        for (ToWmsStatusEnum c : ToWmsStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.name;
            }
        }
        return null;
    }
}

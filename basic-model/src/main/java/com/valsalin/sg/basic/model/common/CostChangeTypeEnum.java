/*
 * Labels cost update methods with an int code; getName maps a stored code back to its name.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 成本更新方式
 */
public enum CostChangeTypeEnum {
    /**
     * Codes descend, so IN has ordinal 0 but code 2; persist getCode, not ordinal.
     */
    IN("入库",2),
    END_MONTH_CHANGE("月末调整",1),
    ERROR_CHANGE("纠错调整",0),
    ;

    private String name;
    private int code;

    CostChangeTypeEnum(String name, int code) {
        this.name = name;
        this.code = code;

    }

    public int getCode() {
        return code;
    }

    public static String getName(int code){
        for (CostChangeTypeEnum c : CostChangeTypeEnum.values()) {
            if(c.getCode() == code){
                return c.name;
            }
        }
        return null;
    }

}

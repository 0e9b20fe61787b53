/*
 * Five kinds of checked data, each with a display name and a code from "1" to "5". The constructor
 * takes the name before the code. There is no lookup method, so a code is matched by comparing
 * getCode() values.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 检查数据类型
 */
public enum SgCheckDataTypeEnum {

    LOGISTICS_COMPANY("物流公司", "1"),
    STORE("逻辑仓", "2"),
    WAREHOUSE("实体仓", "3"),
    PS_SKU("商品", "4"),
    MDM_BELONG_COMPANY("财务主体", "5"),
    ;

    private String name;
    private String code;

    private SgCheckDataTypeEnum(final String name, final String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }
}

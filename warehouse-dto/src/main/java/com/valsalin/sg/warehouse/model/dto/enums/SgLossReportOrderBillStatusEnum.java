/*
 * Enumerates the seven document states of a loss report bill: submission, audit, partial or full
 * warehouse delivery, completion and cancellation. Each state has a string code equal to its
 * constant name and display text. getDesc, getEnum and getByDesc convert between code, constant
 * and text, and return null rather than failing on unknown input.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 单据状态
 *
 */
public enum SgLossReportOrderBillStatusEnum {
    TO_BE_SUBMITTED("TO_BE_SUBMITTED", "待提交"),
    TO_BE_AUDIT("TO_BE_AUDIT", "待审核"),
    TO_BE_DELIVERY("TO_BE_DELIVERY", "待出库"),
    WAREHOUSE_PART_DELIVERY("WAREHOUSE_PART_DELIVERY", "部分出库"),
    WAREHOUSE_ALL_DELIVERY("WAREHOUSE_ALL_DELIVERY", "全部出库"),
    DOCUMENT_COMPLETED("DOCUMENT_COMPLETED", "完成"),
    CANCELLED("CANCELLED", "取消"),
    ;
    private String code;
    private String desc;

    /**
     * Returns null for a blank code before scanning. Otherwise the first constant whose code
     * equals the argument exactly supplies the text, so "WAREHOUSE_PART_DELIVERY" gives "部分出库".
     */
    public static String getDesc(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        for (SgLossReportOrderBillStatusEnum c : SgLossReportOrderBillStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    /**
     * Has no blank check, but a null or blank code matches no constant and still returns null.
     */
    public static SgLossReportOrderBillStatusEnum getEnum(String code) {
        for (SgLossReportOrderBillStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public static SgLossReportOrderBillStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgLossReportOrderBillStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

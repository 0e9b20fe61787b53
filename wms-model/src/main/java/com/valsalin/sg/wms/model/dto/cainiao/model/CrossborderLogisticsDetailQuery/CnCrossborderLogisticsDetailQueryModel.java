/*
 * Carries the three parameters of a cross-border logistics detail query, with Lombok's @Data
 * generating the accessors, equals, hashCode and toString for its fields.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.CrossborderLogisticsDetailQuery;

import lombok.Data;

import java.io.Serializable;

@Data
public class CnCrossborderLogisticsDetailQueryModel implements Serializable {
    /**
     * 淘宝用戶id
     */
    private Long userId;
    /**
     * 我方订单号
     */
    private String lgOrderCode;
    /**
     * 外部用戶id
     */
    private String extUserId;

    /**
     * Returns a fixed API name instead of a field value, so every instance reports the same name
     * whatever data it holds.
     */
    public String getApiName() {
        return "CROSSBORDER_LOGISTICS_DETAIL_QUERY";
    }

    private static final long serialVersionUID = -8888888888888888888L;

}

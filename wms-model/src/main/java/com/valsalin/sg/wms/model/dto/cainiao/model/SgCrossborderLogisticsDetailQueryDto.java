/*
 * Holds the inputs of a cross-border logistics detail query: a numeric user id, an order code and
 * an external user id.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for the three instance fields.
 */
@Data
public class SgCrossborderLogisticsDetailQueryDto extends SgWmsBaseModel {

    private Long userId;

    private String lgOrderCode;

    private String extUserId;

    private static final long serialVersionUID = -8888888888888888888L;

}

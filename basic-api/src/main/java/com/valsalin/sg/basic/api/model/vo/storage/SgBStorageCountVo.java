/*
 * Holds a count for an owning company and a physical warehouse, with the warehouse id as a
 * BigDecimal and the count as a Long.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Generated equals treats warehouse ids 5 and 5.0 as different, because BigDecimal.equals checks
 * scale.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgBStorageCountVo implements Serializable {

    private static final long serialVersionUID = 923120419648084986L;

    /**
     * 所属公司
     */
    private String mdmBelongCompanyId;
    /**
     * 物理仓库
     */
    private BigDecimal cpCPhyWarehouseId;

    /**
     * 数量
     */
    private Long num;
}

/*
 * Serializable header of a physical-warehouse adjust order: bill identity, warehouse and store,
 * total quantity, WMS bill number, belong company, audit details and source bill. Lombok supplies
 * the accessors.
 */
package com.valsalin.sg.warehouse.model.dto.adjust;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 实体仓调整单信息
 */
@Data
public class SgBPhyAdjustInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the header id; SgBPhyAdjustParamDTO.id is assumed to refer to it.
     */
    private Long id;
    private String billNo;
    private Date billDate;
    private Integer billType;
    private Integer billStatus;
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEcode;
    private String cpCPhyWarehouseEname;
    private Long cpCStoreId;
    private String cpCStoreEcode;
    private String cpCStoreEname;
    private BigDecimal totQty;
    private String wmsBillNo;
    private String remark;
    private Long mdmBelongCompanyId;
    private String mdmBelongCompany;

    /**
     * 审核日期
     */
    private Date checkTime;

    /**
     * 审核人账号
     */
    private String checkerEname;

    /**
     * 审核人ID
     */
    private Long checkerId;

    /**
     * 审核人名称
     */
    private String checkerName;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;
}

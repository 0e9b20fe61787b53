/*
 * Serializable row of the physical-warehouse adjustment bill list: bill id, number, date, type and
 * status, warehouse and store each as id, code and name, total quantity, WMS bill number, owning
 * company, creator, checker and source-bill references.
 */
package com.valsalin.sg.warehouse.api.model.vo.adjust;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.math.BigDecimal;

/**
 * 实体仓调整单列表
 */
@Data
public class SgBPhyAdjustInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String billNo;
    private Date billDate;
    /**
     * billType and billStatus are plain Integer codes; this class enforces no allowed values.
     */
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
    private Date createTime;
    private String createUserName;
    private Long checkerId;
    private String checkerEname;
    private String checkerName;
    private Date checkTime;
    private Integer sourceBillType;
    private Long sourceBillId;
    private String sourceBillNo;
}

/*
 * Carries a send bill's header between layers: its source bill, shop, warehouse, company, status,
 * pre-out and sent totals, with user fields inherited from SgBaseUserVo.
 */
package com.valsalin.sg.store.api.model.vo.send;

import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode and toString here; equals and hashCode cover only
 * this class's fields, not inherited ones.
 */
@Data
public class SgSendVO extends SgBaseUserVo implements Serializable {

    private Long id;

    private String billNo;

    private String billStatus;

    private Integer sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    private Long cpShopId;

    private String cpShopTitle;

    private String sourceCode;

    private Long sgWarehouseId;

    private String sgWarehouseCode;

    private String sgWarehouseName;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    private Integer dealStatus;

    private BigDecimal totQtyPreOut;

    private BigDecimal totQtySend;

    private Date sendTime;

    private String remark;


    private Long serviceNode;

    private Date billDate;

    /**
     * 外部业务系统单号
     */
    private String externalSystemNo;

    /**
     * A fixed serial version keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
}

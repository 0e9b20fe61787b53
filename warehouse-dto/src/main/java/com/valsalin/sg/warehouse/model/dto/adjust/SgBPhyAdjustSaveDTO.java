/*
 * Save request for a physical-warehouse adjust order: header fields plus a list of item save DTOs.
 * It extends SgBasicDto, and equals and hashCode include the superclass fields.
 */
package com.valsalin.sg.warehouse.model.dto.adjust;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 实体仓调整单保存
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgBPhyAdjustSaveDTO extends SgBasicDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 1：无头件、2：冲无头件、3：期初调整、4：库存盘点
     */
    private Integer billType;

    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓名称
     */
    private String cpCStoreEname;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * Item rows to save with this header. The total quantity is a separate field and is not
     * computed from this list.
     */
    private List<SgBPhyAdjustItemSaveDTO> itemSaveDTOList;

    /**
     * 归属公司
     */
    private String mdmBelongCompany;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 总数量
     */
    private BigDecimal totQty;
}

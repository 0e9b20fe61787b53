/*
 * Holds one pre-occupation order header for saving, together with its item rows in itemSaveDTOList
 * and the header totals. Lombok generates the accessors, and because of callSuper = true the
 * fields inherited from SgBasicDto also count in equals and hashCode. The customer and department
 * fields are lists of strings, so one order can carry several values for each. The class does not
 * check that the code, id and name lists line up by index.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 预占单保存
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgPreOccupationSaveDTO extends SgBasicDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 生效时间
     */
    private Date effectiveTime;

    /**
     * 失效时间
     */
    private Date expiringTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 业务类型
     */
    private Integer businessType;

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
     * 店铺ID
     */
    private Long cpCShopId;

    /**
     * 客户编码
     */
    private List<String> cusCustomerCode;

    /**
     * 客户id
     */
    private List<String> cusCustomerId;

    /**
     * 客户名称
     */
    private List<String> cusCustomerName;

    /**
     * Child rows of the order; no constraint is declared, so the list may be null or empty.
     */
    private List<SgPreOccupationtItemSaveDTO> itemSaveDTOList;

    /**
     * 原因部门code
     */
    private List<String> orgSalesmanCauseDeptCode;

    /**
     * 原因部门id
     */
    private List<String> orgSalesmanCauseDeptId;

    /**
     * 原因部门name
     */
    private List<String> orgSalesmanCauseDeptName;

    /**
     * 职员部门编码
     */
    private List<String> orgSalesmanDeptCode;

    /**
     * 业务员部门ID
     */
    private List<String> orgSalesmanDeptId;

    /**
     * 业务员部门名称
     */
    private List<String> orgSalesmanDeptName;

    /**
     * Header totals are plain values that are not computed from itemSaveDTOList here, so a caller
     * must fill them if they are to agree with the rows.
     */
    private BigDecimal totAutoReleaseQty;

    private BigDecimal totManualReleaseQty;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    private BigDecimal totReleaseQty;

    private BigDecimal totUnusedQty;

    private BigDecimal totUsedQty;
}

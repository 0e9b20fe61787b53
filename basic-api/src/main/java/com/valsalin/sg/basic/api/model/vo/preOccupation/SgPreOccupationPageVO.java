/*
 * List-row form of a pre-occupation bill: every field of SgPreOccupationOrder appears here under
 * the same name and type, plus id, so values can be moved across by name. Customer and salesman
 * ids are Strings while warehouse, shop, company, logistics and region ids are Long. It is a
 * Lombok @Data holder with no logic, and SgPreOccupationExportVO extends it.
 */
package com.valsalin.sg.basic.api.model.vo.preOccupation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 预占用单列表
 */
@Data
public class SgPreOccupationPageVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String billNo;

    private Date billDate;

    private String billStatus;

    private Integer businessType;

    /**
     * effectiveTime and expiringTime are independent Dates; nothing here requires one to precede
     * the other.
     */
    private Date effectiveTime;

    private Date expiringTime;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Long cpCShopId;

    private String cpCShopTitle;

    private String cusCustomerId;

    private String cusCustomerCode;

    private String cusCustomerName;

    private String orgSalesmanId;

    private String orgSalesmanCode;

    private String orgSalesmanName;

    private String orgSalesmanDeptId;

    private String orgSalesmanDeptCode;

    private String orgSalesmanDeptName;

    private String orgSalesmanCauseDeptId;

    private String orgSalesmanCauseDeptCode;

    private String orgSalesmanCauseDeptName;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    private Long cpCLogisticsId;

    private String cpCLogisticsEname;

    private String sendName;

    private String sendMobile;

    private String sendPhone;

    private Long cpCRegionProvinceId;

    private String cpCRegionProvinceEcode;

    private String cpCRegionProvinceEname;

    private Long cpCRegionCityId;

    private String cpCRegionCityEcode;

    private String cpCRegionCityEname;

    private Long cpCRegionAreaId;

    private String cpCRegionAreaEcode;

    private String cpCRegionAreaEname;

    private String sendAddress;

    private String sendZip;

    /**
     * The six totals are stored as given; this class does not check that used plus unused, or auto
     * plus manual release, add up to anything.
     */
    private BigDecimal totQty;

    private BigDecimal totUsedQty;

    private BigDecimal totUnusedQty;

    private BigDecimal totReleaseQty;

    private BigDecimal totAutoReleaseQty;

    private BigDecimal totManualReleaseQty;

    private String auditStatus;

    private String auditCode;

    private String oaId;

    private Date auditTime;

    private String auditUserName;

    private String rejectReason;

    /**
     * The status group has no id field here, while the uncheck group below has one.
     */
    private String statusEname;

    private String statusName;

    private Date statusTime;

    private Long uncheckId;

    private String uncheckEname;

    private String uncheckName;

    private Date uncheckTime;

    private String remark;
}

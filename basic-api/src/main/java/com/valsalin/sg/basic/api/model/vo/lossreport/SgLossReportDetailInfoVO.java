/*
 * Holds one loss report bill for a detail view: warehouse and store, shipping contact and region,
 * logistics, reporter and loss facts, quantity and cost totals, WMS push result, and the audit,
 * status, uncheck and deler field groups. It is a passive Lombok @Data object with no logic, so
 * every value is whatever the caller set and any field may be null. It differs from
 * SgLossReportPageVO in two types: billDate is a Date and lossDocumentPath is a list.
 */
package com.valsalin.sg.basic.api.model.vo.lossreport;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 报损单详情
 */
@Data
public class SgLossReportDetailInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String billNo;

    /**
     * A Date here but a String in SgLossReportPageVO, so moving values between the two needs an
     * explicit conversion.
     */
    private Date billDate;

    private String billStatus;

    private Date outTime;

    private String outPerson;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Long cpCStoreId;

    private String cpCStoreEcode;

    private String cpCStoreEname;

    private String auditStatus;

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

    private Long cpCLogisticsId;

    private String cpCLogisticsEcode;

    private String cpCLogisticsEname;

    private String logisticNumber;

    private String auditCode;

    private String lossReporterId;

    private String lossReporter;

    private Date lossTime;

    private String lossAddress;

    /**
     * A list of paths here, whereas SgLossReportPageVO keeps a single String under the same name.
     */
    private List<String> lossDocumentPath;

    private String finishRemark;

    private String lossRemark;

    private String sgPhyOutNoticesBillNo;

    private BigDecimal totLossQty;

    private BigDecimal totQtyOut;

    private BigDecimal totLossPriceCost;

    private BigDecimal totOutPriceCost;

    private String toWmsStatus;

    private String toWmsFailReason;

    private Long sgPhyOutNoticesId;

    private Date auditTime;

    private Long auditUserId;

    private String auditUserName;

    private String rejectReason;

    private Long statusId;

    private String statusEname;

    private String statusName;

    private Date statusTime;

    private Long uncheckId;

    private String uncheckEname;

    private String uncheckName;

    private Date uncheckTime;

    private Long delerId;

    private String delerEname;

    private String delerName;

    private Date delTime;

    private String oaId;

    /**
     * Stored separately from totLossPriceCost; nothing in this class derives one from the other
     * through exchangeRate.
     */
    private BigDecimal forexTotLossPriceCost;

    private BigDecimal forexTotOutPriceCost;

    private BigDecimal exchangeRate;

    private String currency;
}

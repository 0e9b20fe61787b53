/*
 * A serializable data holder for one outbound bill's header: bill identity and status, source
 * order, shop, logistics, receiver address, quantity and amount totals, third-party push state,
 * and customer and department links. Lombok generates its accessors, and the class itself runs no
 * logic.
 */
package com.valsalin.sg.basic.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, toString, and equals and hashCode over every field, including
 * the department id list.
 */
@Data
public class SgOutMainDto implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible edits;
     * changing it makes older serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -4294260523015580285L;
    private Long serviceNode;
    private Long id;
    private String billNo;
    private Integer billStatus;
    private Date billDate;
    private Integer sourceBillType;
    private Long sourceBillId;
    private String sourceBillNo;
    private Long orderId;
    private String orderNo;
    private String goodsOwner;
    private Date preTime;
    private Date outTime;
    private Long ocSupplierId;
    private Long ocSupplierCode;
    private String ocSupplierName;
    private Integer isUrgent;
    private String buyerNick;
    private Long logisticsId;
    private String logisticsCode;
    private String logisticsName;
    private BigDecimal amtService;
    private BigDecimal amtPayment;
    private String logisticNumber;
    private String sellerRemark;
    private String buyerRemark;
    private String remark;
    /**
     * The class does not derive totQty, totQtyOut and totQtyDiff from one another, so callers must
     * set each of them.
     */
    private BigDecimal totQty;
    private BigDecimal totQtyOut;
    private BigDecimal totQtyDiff;
    private Integer outType;
    private Long platformId;
    private Long shopId;
    private String shopTitle;
    private String sourceCode;
    private Date payTime;
    private Date orderTime;
    private Date dateinExpect;
    private Integer isPassThirdParty;
    private Date passThirdPartyTime;
    private Long thirdPartyStatus;
    private String thirdPartyFailReason;
    private Long thirdPartyFailCount;
    private String thirdPartyType;
    private String isCpOut;
    private String receiverName;
    private String receiverMobile;
    private String receiverPhone;
    private Long regionProvinceId;
    private String regionProvinceCode;
    private String regionProvinceName;
    private Long regionCityId;
    private String regionCityCode;
    private String regionCityName;
    private Long regionAreaId;
    private String regionAreaCode;
    private String regionAreaName;
    private String receiverAddress;
    private String receiverZip;
    private String deliveryMethod;
    /**
     * Generated equals uses BigDecimal.equals, which counts scale, so totals of 1.0 and 1.00 make
     * two DTOs unequal.
     */
    private BigDecimal totAmtList;
    private BigDecimal totAmtCost;
    private BigDecimal totAmtListOut;
    private BigDecimal totAmtCostOut;
    private BigDecimal totAmtListDiff;
    private BigDecimal totAmtCostDiff;
    private String outBillNo;
    private Integer isCod;
    private String wmsBillNo;
    /**
     * Flags use wrapper types, so null (not set) stays distinct from 0.
     */
    private Short isDiffDeal;
    private String orderReturnReason;
    private String orderReturnReasonRemark;
    private String oaid;
    private Long mdmDepartmentId;
    private Long mdmChildDepartmentId;
    /**
     * The generated setter stores the given list reference, so later changes to that list show
     * through this DTO.
     */
    private List<Long> mdmChildDepartmentIds;
    private Integer businessType;
    private Long cusCustomerId;
    /**
     * cus客户编码
     */
    private String cusCustomerCode;
    /**
     * 业务员id
     */
    private String orgSalesmanId;
    /**
     * 业务员编码
     */
    private String orgSalesmanCode;
    private Long sgGoodsOwnerId;

    /**
     * The destination company is carried as both an id and a code, and the class does not keep the
     * two in sync.
     */
    private Long destMdmCompanyId;

    private String destMdmCompanyCode;


}

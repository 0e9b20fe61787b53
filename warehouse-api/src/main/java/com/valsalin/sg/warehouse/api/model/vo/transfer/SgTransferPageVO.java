/*
 * Holds a flat, serializable bean of transfer data: ids, codes, names, dates, quantities, receiver
 * address and user stamps. Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.warehouse.api.model.vo.transfer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class SgTransferPageVO implements Serializable {

    /**
     * A fixed version id keeps Java serialization stable across builds; changing it makes earlier
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6962637682642910745L;
    private Long id;
    private Long orderNo;
    private String billNo;
    private Date billDate;
    private Integer billStatus;
    private Integer transferType;
    /**
     * Each reference here and below comes as an id plus ecode and ename strings held
     * independently, and nothing in this class keeps the three consistent.
     */
    private Long cpCPhyOrigWarehouseId;
    private String cpCPhyOrigWarehouseEcode;
    private String cpCPhyOrigWarehouseEname;
    private Long cpCOrigStoreId;
    private String cpCOrigStoreEcode;
    private String cpCOrigStoreEname;
    private Long cpCPhyDestWarehouseId;
    private String cpCPhyDestWarehouseEcode;
    private String cpCPhyDestWarehouseEname;
    private Long cpCDestStoreId;
    private String cpCDestStoreEcode;
    private String cpCDestStoreEname;
    private Date outDate;
    private Date inDate;
    /**
     * These flags are strings rather than booleans, so this class puts no limit on their values.
     */
    private String isAutoIn;
    private String isAutoOut;
    private String remark;
    private Long transWay;
    private Long cpCLogisticsId;
    private String cpCLogisticsEcode;
    private String cpCLogisticsEname;
    private String transWayNo;
    private String logisticsRemark;
    /**
     * BigDecimal keeps quantities exact, but the generated equals uses BigDecimal.equals, so 1.0
     * and 1.00 compare unequal.
     */
    private BigDecimal totQty;
    private BigDecimal totQtyOut;
    private BigDecimal totQtyIn;
    private BigDecimal totQtyDiff;
    private String receiverName;
    private String receiverMobile;
    private String receiverPhone;
    private Long receiverProvinceId;
    private String receiverProvinceEcode;
    private String receiverProvinceEname;
    private Long receiverCityId;
    private String receiverCityEcode;
    private String receiverCityEname;
    private Long receiverDistrictId;
    private String receiverDistrictEcode;
    private String receiverDistrictEname;
    private String receiverAddress;
    private String receiverZip;
    private Integer outStatus;
    private Long outerId;
    private String outerEname;
    private String outerName;
    private Date outTime;
    private Integer inStatus;
    private Long inerId;
    private String inerEname;
    private String inerName;
    private Date inTime;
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
    private Long sysCompanyId;
    private Long sysDepartId;
    private Long createUserId;
    private String createUserName;
    private Long ownerUserId;
    private String ownerUserName;
    private Date createTime;
    private Long updateUserId;
    private String updateUserName;
    private Date updateTime;
    /**
     * Integer rather than int, so an unset value stays null instead of defaulting to 0.
     */
    private Integer isDelete;
    private Long sgPhyOutNoticesId;
    private String sgPhyOutNoticesBillNo;
    private Long sgBPhyInNoticesId;
    private String sgBPhyInNoticesNo;
}

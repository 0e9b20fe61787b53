/*
 * Carries one stock send-occupy request as a mutable Lombok bean. It holds the bill header in
 * SgSendDto, its lines in SgSendItemDto, the acting user, and flags that select the occupy mode,
 * partial occupy, release and effective-date handling. The constructor fills occupyType and the
 * field initializers set two flags to false; every other field starts null until a caller sets it.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field here,
 * including the lock and the nested lists.
 */
@Data
public class SgSendOccupyDto {

    private SgSendDto main;
    private List<SgSendItemDto> itemList;
    private LoginUserInfo userInfo;
    /**
     * 占用类型
     */
    private String occupyType;

    /**
     * 是否是预占 TRUE 预占  FALSE 不预占
     */
    private Boolean isPreOrderOccupy;

    /**
     * Boxed Boolean initialized to false, so a caller that never sets it reads false rather than
     * null.
     */
    private Boolean isSupportPartialOccupy = false;


    /**
     * Unlike the two defaulted flags, this one and isPreOrderOccupy stay null when unset, so
     * unboxing them before a set throws NullPointerException.
     */
    private Boolean isRelease;
    private RedisReentrantLock redisReentrantLock;


    private List<SgSupplyStrategyPriorityDTO> strategyPriorityList;

    // off unless the caller turns it on (sendOccupy sets it from config; direct sendSave callers do not)
    private Boolean isOpenEffective = false;
    private String effectiveLabel;
    private List<SgSendItemDto> effectiveItemList;

    private Map<String, List<String>> batchCodeMap;
    private Integer redundantDays;

    /**
     * Sets occupyType to the ALL value, so a request built here occupies under that type unless
     * setOccupyType overrides it.
     */
    public SgSendOccupyDto() {
        occupyType = SgBizEnum.SendItemOccupyType.ALL.getValue();

    }


    @Data
    public static class SgSendDto {
        private Long sourceBillId;
        private String sourceBillNo;
        private Integer sourceBillType;
        private String sourceCode;

        private Long cpShopId;
        private String cpShopTitle;

        private String remark;
        private Long serviceNode;

        private Long sgWarehouseId;
        private String sgWarehouseCode;
        private String sgWarehouseName;

        private Long mdmBelongCompanyId;
        private String mdmBelongCompany;

        private Integer businessType;

        private Long orderId;
        private String orderNo;

    }

    @Data
    public static class SgSendItemDto {
        private Long sourceBillItemId;

        private Long sgStoreId;
        private String sgStoreCode;
        private String sgStoreName;

        private Long psSkuId;
        private String psSkuCode;
        /**
         * BigDecimal keeps quantities exact in decimal arithmetic; it is null until set.
         */
        private BigDecimal qty;

        private Integer rank;

        private Long psProId;
        private String psProCode;
        private String psProName;

        private Long psSpec1Id;
        private String psSpec1Code;
        private String psSpec1Name;

        private Long psSpec2Id;
        private String psSpec2Code;
        private String psSpec2Name;

        private Long psSpec3Id;
        private String psSpec3Code;
        private String psSpec3Name;

        private Long psBrandId;
        private String psBrandCode;
        private String psBrandName;

        private Integer psProClassify;

        private String barCode;

        private String wmsThirdCode;

        /**
         * Batch, expiry and production dates are held as raw Strings; this class applies no date
         * format or parsing.
         */
        private String batchCode;
        private String expireDate;
        private String productDate;
        private Integer psSkuType;
        private Integer psPackageUnitQty;
        private Boolean isValidityPeriodControlled;
    }

}

/*
 * Holds one physical outbound bill from a warehouse as a plain value object to be passed out of
 * the warehouse API. The fields cover the physical and logical warehouse, the bill number, dates,
 * status and type, the recipient and sender region, logistics, quantity and amount totals, audit
 * fields and the outbound notice the bill belongs to. Each referenced entity is stored as an id
 * plus its code and name strings. Lombok's @Data generates the getters, setters, equals, hashCode
 * and toString, so the class has no hand-written methods and every field can be changed. During
 * Jackson JSON output, the five amount totals are written by CustomBigDecimalAmtSerialize, while
 * the quantity totals and all other fields use Jackson's default handling. These annotations
 * affect only Jackson, not Java's built-in Serializable form.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 仓库-实体出库单 Vo
 *
 */
@Data
public class SgBPhyOutOtherDetailVo implements Serializable {

    /**
     * Pinning the version id lets Java serialization match streams to this class even after it is
     * recompiled or gains fields. Without a fixed value, the JVM computes one from the class
     * shape, so adding a field would make older serialized bytes fail with InvalidClassException.
     * Changing this number on purpose has the same effect: every instance serialized under the old
     * id can no longer be read.
     */
    private static final long serialVersionUID = 7586434991694428945L;
    /**
     * id
     */
    private Long id;

    /**
     * 实体仓ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓ECODE
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓ENAME
     */
    private String cpCPhyWarehouseEname;

    /**
     * 逻辑仓ID
     */
    private Long cpCStoreId;

    /**
     * 逻辑仓ECODE
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓ENAME
     */
    private String cpCStoreEname;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     * 是否自动出库
     */
    private Integer hasAuto;

    /**
     * 单据来源;
     */
    private String sourcecode;

    /**
     * 单据类型;
     */
    private String sourceOrderType;

    /**
     * 品牌;
     */
    private String sourceBrand;

    /**
     * 收件人姓名
     */
    private String sendName;

    /**
     * 收件人手机
     */
    private String sendMobile;

    /**
     * 收件人电话
     */
    private String sendPhone;

    /**
     * 寄件省ID
     */
    private Long cpCRegionProvinceId;

    /**
     * 寄件省ECODE
     */
    private String cpCRegionProvinceEcode;

    /**
     * 寄件省ENAME
     */
    private String cpCRegionProvinceEname;

    /**
     * 寄件市ID
     */
    private Long cpCRegionCityId;

    /**
     * 寄件市ECODE
     */
    private String cpCRegionCityEcode;

    /**
     * 寄件市ENAME
     */
    private String cpCRegionCityEname;

    /**
     * 寄件区ID
     */
    private Long cpCRegionAreaId;

    /**
     * 寄件区ECODE
     */
    private String cpCRegionAreaEcode;

    /**
     * 寄件区ENAME
     */
    private String cpCRegionAreaEname;

    /**
     * 寄件地址
     */
    private String sendAddress;

    /**
     * 寄件邮编
     */
    private String sendZip;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 物流公司ECODE
     */
    private String cpCLogisticsEcode;

    /**
     * 物流公司ENAME
     */
    private String cpCLogisticsEname;

    /**
     * 物流单号;
     */
    private String logisticNumber;

    /**
     * 单据总数量;
     */
    private BigDecimal totQty;

    /**
     * 总出库数量;
     */
    private BigDecimal totQtyOut;

    /**
     * 总差异数量;
     */
    private BigDecimal totQtyDiff;

    /**
     * 单据总零售额;
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtList;

    /**
     * 总出库零售额;
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListOut;

    /**
     * 实体出库对应成本价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCostOut;

    /**
     * 单据总成本调整额;
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtPriceCostActual;

    /**
     * 总核算成本额;
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtPriceCost;

    /**
     * 备注
     */
    private String remark;

    /**
     * 单据是否转化完成
     */
    private Integer isTransform;

    /**
     * 系统-公司ID
     */
    private Long sysCompanyId;

    /**
     * 系统-部门ID
     */
    private Long sysDepartId;

    /**
     * 创建人ID
     */
    private Long createUserId;

    /**
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 归属人ID
     */
    private Long ownerUserId;

    /**
     * 归属人姓名
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新人ID
     */
    private Long updateUserId;

    /**
     * 更新人姓名
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 删除状态
     */
    private Integer isDelete;

    /**
     * 实体出库单通知ID;
     */
    private Long sgPhyOutNoticesId;
    /**
     * 实体出库单通知单号;
     */
    private String sgPhyOutNoticesBillNo;

}

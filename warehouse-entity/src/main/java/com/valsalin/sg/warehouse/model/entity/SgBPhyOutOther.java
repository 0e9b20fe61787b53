/*
 * Maps table sg_b_phy_out_other through MyBatis-Plus as the header of an other-outbound bill. It
 * names the physical warehouse and logical store, and the sender with an address split into
 * province, city and area (id, code and name each). It also holds the logistics company, the
 * tracking number and the physical out-notice link by id and bill number. Totals cover quantity,
 * out quantity, difference, tag and out tag amounts, and three cost totals (cost out, cost
 * adjustment, accounting cost); none are derived here. hasAuto and isTransform are Integer flags
 * rather than booleans.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 其他出库单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_out_other")
public class SgBPhyOutOther extends BaseDo implements Serializable {

    /**
     * callSuper = true pulls BaseDo fields into equals and hashCode, so two bills that match in
     * every field here can still compare unequal; the fixed serial version keeps Java
     * serialization readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     * 物流公司ECODE
     */
    private String cpCLogisticsEcode;

    /**
     * 物流公司ENAME
     */
    private String cpCLogisticsEname;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 实体仓ECODE
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓ENAME
     */
    private String cpCPhyWarehouseEname;

    /**
     * 实体仓ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 寄件区ECODE
     */
    private String cpCRegionAreaEcode;

    /**
     * 寄件区ENAME
     */
    private String cpCRegionAreaEname;

    /**
     * 寄件区ID
     */
    private Long cpCRegionAreaId;

    /**
     * 寄件市ECODE
     */
    private String cpCRegionCityEcode;

    /**
     * 寄件市ENAME
     */
    private String cpCRegionCityEname;

    /**
     * 寄件市ID
     */
    private Long cpCRegionCityId;

    /**
     * 寄件省ECODE
     */
    private String cpCRegionProvinceEcode;

    /**
     * 寄件省ENAME
     */
    private String cpCRegionProvinceEname;

    /**
     * 寄件省ID
     */
    private Long cpCRegionProvinceId;

    /**
     * 逻辑仓ECODE
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓ENAME
     */
    private String cpCStoreEname;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 是否自动出库
     */
    private Integer hasAuto;

    /**
     * 单据是否转化完成
     */
    private Integer isTransform;

    /**
     * 物流单号;
     */
    private String logisticNumber;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 发件地址
     */
    private String sendAddress;

    /**
     * 发件人手机
     */
    private String sendMobile;

    /**
     * 发件人
     */
    private String sendName;

    /**
     * 发件人电话
     */
    private String sendPhone;

    /**
     * 发件邮编
     */
    private String sendZip;

    /**
     * 服务节点
     */
    private Long serviceNode;

    /**
     * 实体出库单通知单号;
     */
    private String sgPhyOutNoticesBillNo;

    /**
     * 实体出库单通知ID;
     */
    private Long sgPhyOutNoticesId;

    /**
     * 单据来源;
     */
    private String sourcecode;

    /**
     * 单据总零售额;
     */
    private BigDecimal totAmtList;

    /**
     * 总出库零售额;
     */
    private BigDecimal totAmtListOut;

    /**
     * 单据总数量;
     */
    private BigDecimal totQty;

    /**
     * 总差异数量;
     */
    private BigDecimal totQtyDiff;

    /**
     * 总出库数量;
     */
    private BigDecimal totQtyOut;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据类型;
     */
    private String sourceOrderType;

    /**
     * 品牌;
     */
    private String sourceBrand;

    /**
     * 实体出库对应成本价
     */
    private BigDecimal totAmtCostOut;

    /**
     * 单据总成本调整额;
     */
    private BigDecimal totAmtPriceCostActual;

    /**
     * 总核算成本额;
     */
    private BigDecimal totAmtPriceCost;
}

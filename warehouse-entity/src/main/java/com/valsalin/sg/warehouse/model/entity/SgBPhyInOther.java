/*
 * Maps table sg_b_phy_in_other through MyBatis-Plus as the header of an other-inbound bill. It
 * names the warehouse and logical store, the sender with an address split into province, city and
 * area (id, code and name each), and the logistics company and tracking number. It also links to
 * the physical inbound notice by id and number and to an other-outbound bill number. Totals cover
 * planned, in and difference quantity, tag amounts and actual cost. Per its documentation
 * totQtyDiff is actual minus planned, so a plan of 10 with 8 received gives -2, though nothing
 * here computes it.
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
 * 其他入库单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_in_other")
public class SgBPhyInOther extends BaseDo implements Serializable {

    /**
     * Because of callSuper = true, fields inherited from BaseDo take part in equals and hashCode;
     * the explicit serial version keeps serialized forms readable across field changes.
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
     * 物流公司编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流公司名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流公司id
     */
    private Long cpCLogisticsId;

    /**
     * 仓库id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 所在地区编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 所在地区名称
     */
    private String cpCRegionAreaEname;

    /**
     * 所在地区id
     */
    private Long cpCRegionAreaId;

    /**
     * 市编码
     */
    private String cpCRegionCityEcode;

    /**
     * 市名称
     */
    private String cpCRegionCityEname;

    /**
     * 市id
     */
    private Long cpCRegionCityId;

    /**
     * 省编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 省名称
     */
    private String cpCRegionProvinceEname;

    /**
     * 省id
     */
    private Long cpCRegionProvinceId;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 是否系统自动生成
     */
    private Integer hasAuto;

    /**
     * 单据入库时间
     */
    private Date inTime;

    /**
     * 快递编号
     */
    private String logisticNumber;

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
     * 物理入库通知单id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 关联表：物理入库通知单 - 单据号
     */
    private String sgBPhyInNoticesNo;

    /**
     * 其他出库单编号
     */
    private String sgBPhyOutOtherNo;

    /**
     * 来源单据编号
     */
    private String sourcecode;

    /**
     * 吊牌总金额
     */
    private BigDecimal totAmtList;

    /**
     * 入库吊牌总金额
     */
    private BigDecimal totAmtListIn;

    /**
     * 实际成本总额
     */
    private BigDecimal totAmtPriceCostActual;

    /**
     * 计划数量
     */
    private BigDecimal totQty;

    /**
     * 差异数量（实际-计划）
     */
    private BigDecimal totQtyDiff;

    /**
     * 实际数量
     */
    private BigDecimal totQtyIn;

    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓名称
     */
    private String cpCStoreEname;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 来源单据类型
     */
    private String sourceOrderType;

    /**
     * 品牌
     */
    private String sourceBrand;

    /**
     * 店铺id
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;
}

/*
 * Holds the header of an "other" outbound bill and its detail rows as one save request, with no
 * logic of its own. Fields follow the inline comment groups: warehouse and store, bill
 * information, auto-creation flags, traceability, sender address, logistics and shop, totals, and
 * the detail list.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field changes equality and the printed form.
 */
@Data
public class SgBPhyOutOtherSaveDto {
    private Long id;

    //仓库表
    private Long cpCPhyWarehouseId;
    /**
     * Each referenced entity appears as an id with code and name copies beside it; nothing here
     * keeps the three consistent.
     */
    private String cpCPhyWarehouseEcode;
    private String cpCPhyWarehouseEname;
    private Long cpCStoreId;
    private String cpCStoreEcode;
    private String cpCStoreEname;

    //单据信息
    //计划出库时间
    private java.util.Date outTime;
    private String billNo;
    private java.util.Date billDate;
    /** 单据状态 */
    private Integer billStatus;
    //单据类型
    private Integer billType;
    /**
     * Held as a string, unlike the integer bill type above.
     */
    private String sourceOrderType;
    //是否自动创建 start
    private Integer hasAuto;
    private Integer sourceCallType;
    //是否自动创建 end

    //追溯信息 start
    //来源品牌
    private String sourceBrand;
    //追溯信息 end

    //发货地址信息
    // 发货人
    private String sendName;
    // 手机
    private String sendMobile;
    // 电话
    private String sendPhone;
    // 省
    private Long cpCRegionProvinceId;
    private String cpCRegionProvinceEcode;
    private String cpCRegionProvinceEname;
    // 市
    private Long cpCRegionCityId;
    private String cpCRegionCityEcode;
    private String cpCRegionCityEname;
    // 区
    private Long cpCRegionAreaId;
    private String cpCRegionAreaEcode;
    private String cpCRegionAreaEname;
    // 地址
    private String sendAddress;
    // 邮编
    private String sendZip;
    //物流公司
    private Long cpCLogisticsId;
    /**
     * Logistics follows the same id, code and name pattern as the warehouse, store and regions.
     */
    private String cpCLogisticsEcode;
    private String cpCLogisticsEname;
    // 物流单号
    private String logisticNumber;
    //店铺
    private Long cpCShopId;
    //店铺名称
    private String cpCShopTitle;
    // 来源单号
    private String sourcecode;
    // 卖家备注
    private String sellerRemark;
    // 买家留言
    private String buyerRemark;

    // 总数量
    private java.math.BigDecimal totQty;
    // 总出库数量
    private java.math.BigDecimal totQtyOut;
    // 差异数量
    private java.math.BigDecimal totQtyDiff;
    // 总吊牌金额
    private java.math.BigDecimal totAmtList;
    //总出库吊牌金额
    private java.math.BigDecimal totAmtListOut;
    // 总出库成本金额
    private java.math.BigDecimal totAmtCostOut;
    // 单据成本
    private java.math.BigDecimal totAmtPriceCostActual;
    // 基准成本
    private java.math.BigDecimal totAmtPriceCost;
    // 备注
    private String remark;
    // 创建时间
    private java.util.Date createTime;

    //单据对应明细
    private List<SgBPhyInOtherItemSaveDto> itemList;
}

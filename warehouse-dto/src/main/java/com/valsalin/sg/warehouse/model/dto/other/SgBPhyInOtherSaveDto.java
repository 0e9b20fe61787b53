/*
 * Carries the header of an other-inbound document as a save request: warehouse, store, sender
 * address, logistics and shop references, quantity and tag-price totals, plus its line items.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString, so the class holds no
 * logic and performs no validation.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 其他入库单(保存时传递值)
 */
@Data
public class SgBPhyInOtherSaveDto {

    private Long id;

    /**
     * Each reference is an id, ecode and ename triple, and nothing here keeps the three
     * consistent, so callers must set them together.
     */
    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Long cpCStoreId;

    private String cpCStoreEcode;

    private String cpCStoreEname;

    /**
     * Kept apart from billDate and createTime, and no rule in this class ties the three dates
     * together.
     */
    private Date inTime;

    /**
     * 单据编号
     */
    private String billNo;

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
     * 订单类型
     */
    private String sourceOrderType;

    /**
     * 是否主动下单
     */
    private Integer hasAuto;

    /**
     * 来源呼叫类型
     */
    private Integer sourceCallType;

    /**
     * 来源品牌
     */
    private String sourceBrand;

    /**
     * 发货人姓名
     */
    private String sendName;

    /**
     * 发货人手机
     */
    private String sendMobile;

    /**
     * 发货人电话
     */
    private String sendPhone;

    /**
     * Province, city and area are independent triples, and the class does not check that the city
     * lies in the province.
     */
    private Long cpCRegionProvinceId;

    private String cpCRegionProvinceEcode;

    private String cpCRegionProvinceEname;

    private Long cpCRegionCityId;

    private String cpCRegionCityEcode;

    private String cpCRegionCityEname;

    private Long cpCRegionAreaId;

    private String cpCRegionAreaEcode;

    private String cpCRegionAreaEname;

    /**
     * 地址
     */
    private String sendAddress;

    /**
     * 发货邮编
     */
    private String sendZip;

    private Long cpCLogisticsId;

    private String cpCLogisticsEcode;

    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;

    private Long cpCShopId;

    private String cpCShopTitle;

    /**
     * 原单号
     */
    private String sourcecode;

    /**
     * 商家备注
     */
    private String sellerRemark;

    /**
     * 买家备注
     */
    private String buyerRemark;



    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 总吊牌金额
     */
    private BigDecimal totAmtList;

    /**
     * 总入库吊牌金额
     */
    private BigDecimal totAmtListIn;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * Has no initializer, so this is null until set, and the header totals are stored as given
     * rather than summed from these items.
     */
    private List<SgBPhyInOtherItemSaveDto> itemList;

}

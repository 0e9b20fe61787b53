/*
 * Defines the persistent record of how one line of a pre-occupation order was used. MyBatis-Plus
 * maps it to the table sg_pre_occupation_order_used_item, and Lombok's @Data generates its
 * accessors, equals, hashCode and toString. Each row links the order and its order line to a
 * physical warehouse, a SKU with its product, specs and brand, a source bill and line, and an
 * upstream order. It holds prices, amounts and several quantities: pre-occupied, used, unused,
 * released, auto-released and manually released. Each quantity field carries @SummaryField with
 * decimalNumber = 0.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 预占使用明细(SgPreOccupationOrderUsedItem)实体类
 */
@Data
@TableName("sg_pre_occupation_order_used_item")
public class SgPreOccupationOrderUsedItem extends BaseDo {
    
    private Long id;

    /**
     * 预占单id
     */
    private Long sgPreOccupationOrderId;

    /**
     * cp_c_store.id/实体仓id
     */
    private Long cpCStoreId;

    /**
     * cp_c_store.ecode/实体仓编号
     */
    private String cpCStoreEcode;

    /**
     * cp_c_store.ename/实体仓名称
     */
    private String cpCStoreEname;

    /**
     * ps_c_sku.bar_code/商品条码
     */
    private String barCode;

    /**
     * ps_c_sku.id/商品sku
     */
    private Long psCSkuId;

    /**
     * ps_c_sku.ecode/商品sku
     */
    private String psCSkuEcode;

    /**
     * ps_c_sku.ename/商品sku
     */
    private String psCSkuEname;

    /**
     * ps_c_sku.ps_c_pro_id/商品
     */
    private Long psCProId;

    /**
     * ps_c_sku.ps_c_pro_ecode/商品
     */
    private String psCProEcode;

    /**
     * ps_c_sku.ps_c_pro_ename/商品
     */
    private String psCProEname;

    /**
     * ps_cs_pro.pro_classify/商品类型：1.普通商品，2.服务类商品，3.赠品，4.道具，5.虚拟商品*
     */
    private Integer psProClassify;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec1_id/商品销售规格1ID
     */
    private Long psCSpec1Id;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec1_ecode/商品销售规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec1_name/商品销售规格1名称
     */
    private String psCSpec1Ename;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec2_id/商品销售规格2ID
     */
    private Long psCSpec2Id;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec2_ecode/商品销售规格2编码
     */
    private String psCSpec2Ecode;

    /**
     * cpc_c_pro_specificationRelation.ps_c_spec2_name/商品销售规格2名称
     */
    private String psCSpec2Ename;

    /**
     * gbc_c_pro_code/存货分类编码
     */
    private String gbcode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * ps_c_brand.brand_name/品牌名称
     */
    private String psCBrandName;

    /**
     * oc_b_order.price_list
     */
    private BigDecimal priceList;

    /**
     * 供货价
     */
    private BigDecimal priceSupply;

    /**
     * oc_b_order.amt_list
     */
    private BigDecimal amtList;

    /**
     * oc_b_order.amt_list_out
     */
    private BigDecimal amtListOut;

    /**
     * 单据类型: 1.销售出库单,2.销售退货入库单,3.在途销售单,4.在途销售退货单,5.销售仓垫付出库单
     */
    private Integer sourceBillType;

    /**
     * 单据id
     */
    private Long sourceBillId;

    /**
     * 单据明细id
     */
    private Long sourceBillItemId;

    /**
     * 单据单号
     */
    private String sourceBillNo;

    /**
     * 商品sort
     * ps_c_sku.sort
     */
    private Long sort;

    /**
     * 预占数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal qty;

    /**
     * 使用时间
     */
    private Date usedTime;

    /**
     * 已使用数量,使用单据明细的使用数量相加得出
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal usedQty;

    /**
     * 未使用数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal unusedQty;

    /**
     * 已释放总数量,释放明细相加得出
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal releaseQty;

    /**
     * 自动释放数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal autoReleaseQty;

    /**
     * 手动已释放总数量,手动操作为释放数量相加得出
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal manualReleaseQty;

    /**
     * Has no column comment. MyBatis-Plus maps it to ad_client_id under its default camel-case to
     * underscore conversion.
     */
    private Long adClientId;

    /**
     * Has no column comment. By the same default conversion it maps to ad_org_id.
     */
    private Long adOrgId;

    /**
     * Has no column comment. It maps to wms_third_code, and nothing in this class sets or checks
     * its value.
     */
    private String wmsThirdCode;

    /**
     * ps_c_brand.brand_code
     */
    private String psCBrandCode;

    /**
     * 预占单明细ID
     */
    private Long sgPreOccupationOrderItemId;

    /**
     * oc_b_order.id;订单id
     */
    private Long omsOcOrderId;

    /**
     * oc_b_order.trans_bill_no;业务单号
     */
    private String omsOcOrderBillNo;

    /**
     * oc_b_order.orig_oc_order_id;来源订单id
     */
    private Long origOmsOcOrderId;

    /**
     * oc_b_order.orig_oc_order_no;来源订单号
     */
    private String origOmsOcOrderBillNo;

    private static final long serialVersionUID = 1L;


}

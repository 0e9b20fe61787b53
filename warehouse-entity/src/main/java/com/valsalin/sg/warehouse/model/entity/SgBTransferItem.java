/*
 * Holds one line of a warehouse transfer order (移仓单) as a row of table sg_b_transfer_item, mapped
 * by MyBatis-Plus, with Lombok @Data generating accessors, equals, hashCode and toString. Each row
 * points to its parent order through sgBTransferId. It copies SKU, barcode, product, brand, colour
 * and size ids, codes and names onto the row. It records the unit list price alongside totals and
 * quantities split into out, in and difference, and marks the totals and quantities, but not
 * priceList, with @SummaryField.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 移仓单明细表
 */
@Data
@TableName("sg_b_transfer_item")
public class SgBTransferItem extends BaseDo implements Serializable {

    /**
     * Java serialization compares this value when reading an instance back, so a fixed 1L keeps
     * older streams loadable after compatible field additions, which then come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */

    private Long id;

    /**
     * 移仓单id
     */

    private Long sgBTransferId;

    /**
     * 商品skuid
     */

    private Long psCSkuId;

    /**
     * 商品sku编码
     */

    private String psCSkuEcode;

    /**
     * sku条码
     */

    private String barCode;

    /**
     * 商品id
     */

    private Long psCProId;

    /**
     * 商品编码
     */

    private String psCProEcode;

    /**
     * 商品名称
     */

    private String psCProEname;

    /**
     * 品牌id
     */

    private Long psCBrandId;

    /**
     * 品牌code
     */

    private String psCBrandCode;

    /**
     * 品牌名称
     */

    private String psCBrandName;

    /**
     * 颜色
     */

    private Long psCSpec1Id;

    /**
     * 颜色编码
     */

    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */

    private String psCSpec1Ename;

    /**
     * 尺码
     */

    private Long psCSpec2Id;

    /**
     * 尺码编码
     */

    private String psCSpec2Ecode;

    /**
     * 尺码名称
     */

    private String psCSpec2Ename;

    /**
     * 吊牌价
     */

    private BigDecimal priceList;

    /**
     * 吊牌总价
     */

    @SummaryField
    private BigDecimal amtList;

    /**
     * 出:吊牌价
     */

    @SummaryField
    private BigDecimal amtListOut;

    /**
     * 入:吊牌价
     */

    @SummaryField
    private BigDecimal amtListIn;


    /**
     * 数量
     */

    @SummaryField
    private BigDecimal qty;

    /**
     * 出:数量
     */

    @SummaryField
    private BigDecimal qtyOut;

    /**
     * 入:数量
     */

    @SummaryField
    private BigDecimal qtyIn;

    /**
     * 差异数量
     */

    @SummaryField
    private BigDecimal qtyDiff;

    /**
     * 商品类型#商品大类
     */

    private Integer classifyCode;


    /**
     * wms三方编码
     */
    private String wmsThirdCode;
}

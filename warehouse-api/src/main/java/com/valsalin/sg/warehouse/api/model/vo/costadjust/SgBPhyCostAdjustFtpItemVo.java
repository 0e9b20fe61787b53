/*
 * Carries one line of a physical cost adjustment: opening, change and closing quantities, old and
 * estimated new unit costs, the adjustment amount, the old and new formula text, and header,
 * product, SKU, warehouse and bill fields. Lombok generates every accessor, equals, hashCode and
 * toString. The class has no logic, so values are stored exactly as set. Cost amounts are written
 * to JSON through CustomBigDecimalAmtSerializeByEight, while quantities and oldCostChange use
 * Jackson's default BigDecimal output.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

/**
 * With callSuper false, equals and hashCode compare only the fields declared here. Two items that
 * differ only in fields inherited from SgBaseUserVo count as equal, which matters when items are
 * kept in sets or used as map keys.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SgBPhyCostAdjustFtpItemVo extends SgBaseUserVo implements Serializable {

    /**
     * The UID is fixed so that Java serialization stays compatible. If it is changed, streams
     * written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1569273070063978379L;
    /**
     * 期初库存
     */
    private BigDecimal qtyBegin;
    /**
     * 本期变化
     */
    private BigDecimal qtyChange;
    /**
     * 期末库存
     */
    private BigDecimal qtyEnd;

    /**
     * 期初单位成本
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal costBegin;
    /**
     * 期末单位成本
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal costEnd;
    /**
     * 新的期初单位成本（预估）
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal newCostBegin;
    /**
     * 新的期末单位成本（预估）
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal newCostEnd;
    /**
     * 本期成本调整金额
     * 普通销售出库业务、赠品销售出库业务、调拨出库业务、其他出库业务
     * 以“出库成本”作为本期成本调整金额
     * 普通销售出库业务、赠品销售出库业务、调拨出库业务、其他出库业务金额不会冲调
     * 借：未选科目                          把“出库成本”的本期成本调整金额
     * 贷：未选科目
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal costChange;

    /**
     * 老计算公式
     */
    private String calculationFormula;
    /**
     * 新计算公式
     */
    private String newCalculationFormula;
    /**
     * 成本调整单ID
     */
    private Long sgBPhyCostAdjustId;


    /**=======实体SgBPhyCostAdjust的赋值===========**/
    /**
     * 入账期间
     */
    private Date inTime;
    /**
     * 来源业务单据号
     */
    private String sourceBillNo;
    /**
     * 来源业务单据ID
     */
    private Long sourceBillId;
    /**
     * 来源业务单据类型
     */
    private String sourceBillType;
    /**
     * 计算时间
     */
    private Date computingTime;
    /**
     * 审核时间
     */
    private Date auditTime;
    /**
     * Product ID, kept next to the product code and name fields below.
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
     * SKU ID
     */
    private Long psCSkuId;
    /**
     * 商品SKU编码
     */
    private String psCSkuEcode;
    /**
     * 仓库id
     */
    private Long cpCPhyWarehouseId;
    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 进销存汇总表的日期字段
     */
    private LocalDate changeDate;
    /**
     * 单据ID
     */
    private Long billId;
    /**
     * 单据编码
     */
    private String billNo;
    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 结算单明细ID
     */
    private Long billItemId;

    /**
     * 颜色规格id
     */
    private Long psCSpec1Id;
    /**
     * 颜色规格编码
     */
    private String psCSpec1Ecode;
    /**
     * 颜色规格名称
     */
    private String psCSpec1Ename;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * Plain String with no custom serializer, so it is written to JSON exactly as set.
     */
    private String barCode;

    private String wmsThirdCode;

    /**
     * Boxed Integer, so it can be null when unset, unlike an int field, which defaults to 0.
     */
    private Integer classifyCode;
    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 本期成本调整金额
     * 普通销售出库业务、赠品销售出库业务、调拨出库业务、其他出库业务
     * 以“出库成本”作为本期成本调整金额
     * 普通销售出库业务、赠品销售出库业务、调拨出库业务、其他出库业务金额不会冲调
     * 借：未选科目                          把“出库成本”的本期成本调整金额
     * 贷：未选科目
     */
    private BigDecimal oldCostChange;
}

/*
 * Maps one cost change record to the table sg_b_cost_change_ftp through MyBatis-Plus, with Lombok
 * generating getters, setters, toString, equals and hashCode. Each row holds opening, change and
 * closing values for quantity and cost, in local and foreign currency, along with the source bill,
 * the bill, product, SKU, warehouse and owning-company references. Because equals and hashCode are
 * generated with callSuper = false, two instances that differ only in fields inherited from BaseDo
 * compare equal. The class has no behaviour of its own, so any rule linking its values must be
 * kept by the code that fills it.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 成本变更记录
 * </p>
 *
 */
@TableName("sg_b_cost_change_ftp")
@Data
@EqualsAndHashCode(callSuper = false)
public class SgBCostChangeFtp extends BaseDo implements Serializable {

    @TableId
    private Long id;

    /**
     * 期初数量
     */
    private BigDecimal qtyBegin;

    /**
     * 变动数量
     */
    private BigDecimal qtyChange;

    /**
     * 期末数量
     */
    private BigDecimal qtyEnd;

    /**
     * 期初成本
     */
    private BigDecimal costBegin;

    /**
     * 变动成本
     */
    private BigDecimal costChange;

    /**
     * 期末成本
     */
    private BigDecimal costEnd;

    /**
     * 计算公式
     */
    private String calculationFormula;

    /**
     * With MyBatis-Plus default naming, camelCase fields map to underscore columns; for example,
     * inTime becomes in_time.
     */
    private Date inTime;

    /**
     * 源单号
     */
    private String sourceBillNo;

    /**
     * 源单id
     */
    private Long sourceBillId;

    /**
     * 源单类型
     */
    private Integer sourceBillType;

    /**
     * 计算时间
     */
    private Date computingTime;

    /**
     * exist = false keeps this constant out of the column mapping, and the fixed value keeps the
     * serialized form stable when fields are added.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 商品ID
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
     * 商品skuID
     */
    private Long psCSkuId;

    /**
     * 商品skucode
     */
    private String psCSkuEcode;

    /**
     * 发生日期
     */
    private Date changeDate;

    /**
     * 仓库Id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 仓库code
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompany;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     * billId, billNo, billDate and billItemId are separate columns from the sourceBill fields
     * above, so the two sets of values can differ.
     */
    private Long billId;

    private String billNo;

    private Date billDate;

    private Long billItemId;

    /**
     * 规格颜色Id
     */
    private Long psCSpec1Id;

    /**
     * 规格颜色Code
     */
    private String psCSpec1Ecode;

    /**
     * 规格颜色名称
     */
    private String psCSpec1Ename;

    /**
     * Stored next to psCBrandName so the name can be shown without a lookup by id.
     */
    private Long psCBrandId;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 外部编码
     */
    private String wmsThirdCode;

    private Integer classifyCode;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * sendKyStatus, sendKyCount and sendKyMsg are plain columns, and nothing in this class sets or
     * checks them.
     */
    private Integer sendKyStatus;

    private Integer sendKyCount;

    private String sendKyMsg;

    /**
     * 成本变更类型
     */
    private Integer changeType;

    /**
     * 原订单号
     */
    private String originalOrderNo;

    /**
     * 原零售单号
     */
    private String originalRetailOrderNo;

    /**
     * 标准售价
     */
    private BigDecimal priceList;

    /**
     * 期初汇率
     */
    private BigDecimal exchangeRateBegin;

    /**
     * 期初币别
     */
    private String currencyBegin;

    /**
     * 期初外币成本
     */
    private BigDecimal forexCostBegin;

    /**
     * 期末汇率
     */
    private BigDecimal exchangeRateEnd;

    /**
     * 期末币别
     */
    private String currencyEnd;

    /**
     * 期末外币成本
     */
    private BigDecimal forexCostEnd;

    /**
     * 外币变动成本
     */
    private BigDecimal forexCostChange;

    /**
     * 外币计算公式
     */
    private String forexCalculationFormula;

    /**
     * 商品归属公司Id
     */
    private Long goodsCompanyId;

    /**
     * 商品归属公司名称
     */
    private String goodsCompanyName;

    /**
     * 商品归属公司编码
     */
    private String goodsCompanyCode;

    /**
     * 品牌归属公司Id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌归属公司编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌归属公司名称
     */
    private String brandMdmCompanyName;

}

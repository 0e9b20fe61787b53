/*
 * Holds one physical-inventory adjustment bill, mapped by MyBatis-Plus to table sg_b_phy_adjust.
 * Lombok generates the accessors and toString, and equals/hashCode also compare the fields
 * inherited from BaseDo. Each field's BizLogField annotation either gives it a display label, plus
 * a parser name and parameters for coded or date values, or flags it isExclude with no label.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * sg_b_phy_adjust
 * </p>
 */
@Getter
@Setter
@TableName("sg_b_phy_adjust")
@ToString
@EqualsAndHashCode(callSuper = true)
public class SgBPhyAdjust extends BaseDo {

    private static final long serialVersionUID = 1L;

    @BizLogField(fieldDesc = "单据编号")
    private String billNo;

    /**
     * The warehouse and the store are each held as an id, a code and a name; only the name carries
     * a label, while the id and code are flagged isExclude.
     */
    @BizLogField(isExclude = true)
    private Long cpCPhyWarehouseId;

    @BizLogField(isExclude = true)
    private String cpCPhyWarehouseEcode;

    @BizLogField(fieldDesc = "实体仓名称")
    private String cpCPhyWarehouseEname;

    @BizLogField(isExclude = true)
    private Long cpCStoreId;

    @BizLogField(isExclude = true)
    private String cpCStoreEcode;

    @BizLogField(fieldDesc = "逻辑仓名称")
    private String cpCStoreEname;

    /**
     * 1：无头件、2：冲无头件、3：期初调整、4：库存盘点
     */
    @BizLogField(fieldDesc = "调整类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'无头件',2:'冲无头件',3:'期初调整',4:'库存盘点'}")
    private Integer billType;

    /**
     * Date-valued fields name DateTimeLogValueParser, whereas coded integers name
     * SelectorLogValueParser with a code-to-label map in parserParams.
     */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;

    @BizLogField(isExclude = true)
    private Long sgBAdjustPropId;

    /**
     * 1:销售退  2：零售退
     */
    @BizLogField(fieldDesc = "来源单据类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'销售退',2:'零售退',3:'零售退无头件入库'}")
    private Integer sourceBillType;

    /**
     * Together with sourceBillNo, this identifies the upstream bill whose kind sourceBillType
     * records.
     */
    @BizLogField(fieldDesc = "来源单据ID")
    private Long sourceBillId;

    @BizLogField(fieldDesc = "来源单据编号")
    private String sourceBillNo;

    /**
     * 1：未审核，2：已审核, 3取消
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核',2:'已审核',3:'取消'}")
    private Integer billStatus;

    /**
     * BigDecimal keeps fractional quantity totals exact.
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQty;

    /**
     * The checker's id and checkerName are excluded; only checkerEname and checkTime are labeled.
     */
    @BizLogField(isExclude = true)
    private Long checkerId;

    @BizLogField(fieldDesc = "审核人姓名")
    private String checkerEname;

    @BizLogField(isExclude = true)
    private String checkerName;

    @BizLogField(fieldDesc = "审核时间", logValueParser = "DateTimeLogValueParser")
    private Date checkTime;

    @BizLogField(fieldDesc = "WMS单据编号")
    private String wmsBillNo;

    @BizLogField(fieldDesc = "备注")
    private String remark;

    @BizLogField(fieldDesc = "责任人")
    private String personLiable;

    @BizLogField(isExclude = true)
    private String fullLink;

    @BizLogField(isExclude = true)
    private String tradeMark;

    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;

    @BizLogField(isExclude = true)
    private String mdmBelongCompany;

    /**
     * Unlike every other instance field here, hasAuto has no BizLogField annotation.
     */
    private Integer hasAuto;
}

/*
 * Holds one other-outbound export row as a mutable bean: values go in through the setters and come
 * out through the getters, with no logic in between. equals, hashCode and toString read every
 * value through the getters rather than the fields, so they always see what a getter returns. Any
 * call order works. A new instance has every field null, and any subset of setters can run in any
 * order. Nothing is synchronized and the Date values are shared references, so one instance filled
 * from several threads at once needs locking outside this class.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.baomidou.mybatisplus.annotation.TableId;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.EnDecryptField;
import com.valsalin.sg.basic.model.entity.SummaryField;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Flat export record that holds the header fields of an other-outbound bill (warehouses, bill
 * number and status, receiver, logistics, bill totals) beside the fields of a single line (SKU,
 * spec, quantities, prices, amounts). Nothing in the class separates the two groups. The tot*
 * fields hold bill-level totals, and qty, price and amt hold the line's own values. equals,
 * hashCode and toString are written out by hand over every field. A new field therefore needs an
 * entry in all three, plus a getter and setter, or it will be silently left out of comparison,
 * hashing and logging.
 */
public class SgBPhyOutOtherExportDto  {
    /**
     * Marks id as the MyBatis-Plus primary key. No type is given, so the id strategy comes from
     * the global MyBatis-Plus setting rather than from this annotation.
     */
    @TableId
    private Long id;
    /**
     * fieldDesc gives the label for this field in BizLogField-driven logging. Fields without the
     * annotation, such as sourceOrderType, hasAuto or the reserve slots, carry no label here.
     */
    @BizLogField(fieldDesc = "实体仓ID")
    private Long cpCPhyWarehouseId;
    /**
     * The physical warehouse is kept as id, code and name in three independent fields. A caller
     * that changes the id must also set the code and name, or the log and export show a mixed
     * record.
     */
    @BizLogField(fieldDesc = "实体仓编码")
    private String cpCPhyWarehouseEcode;
    /**
     * The name is compared as exact text in equals, so a renamed warehouse makes an older copy of
     * the same row unequal even when the id matches.
     */
    @BizLogField(fieldDesc = "实体仓名称")
    private String cpCPhyWarehouseEname;
    /**
     * The logical warehouse follows the same id, code and name layout as the physical one. Nothing
     * here checks that the store belongs to the physical warehouse set above.
     */
    @BizLogField(fieldDesc = "逻辑仓ID")
    private Long cpCStoreId;
    @BizLogField(fieldDesc = "逻辑仓编码")
    private String cpCStoreEcode;
    @BizLogField(fieldDesc = "逻辑仓名称")
    private String cpCStoreEname;
    /**
     * logValueParser is a plain string naming the parser, so the compiler cannot check it. A
     * misspelt or renamed parser only shows up when the annotation is read at runtime.
     */
    @BizLogField(fieldDesc = "出库日期", logValueParser = "DateTimeLogValueParser")
    private Date outTime;
    /**
     * billNo is compared by String.equals, so case and surrounding spaces both count when matching
     * two records for the same bill.
     */
    @BizLogField(fieldDesc = "单据编号")
    private String billNo;
    /**
     * billDate uses the same DateTimeLogValueParser as outTime. The two dates are stored
     * independently, and nothing here requires one to come before the other.
     */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;
    /**
     * The parserParams map turns the stored code into a label: 0 to 4 run from pending review
     * through shipped-partly and shipped-fully to cancelled. A status code added elsewhere needs
     * an entry here too, or it has no label in this map. Nothing in this class restricts
     * billStatus to 0..4.
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'待审核',1:'已审核待发货',2:'部分发货',3:'发货完成',4:'已取消'}")
    private Integer billStatus;
    /**
     * The label map covers codes 0, 1 and 2 only. setBillType accepts any Integer, so a code
     * outside the map can still be stored.
     */
    @BizLogField(fieldDesc = "单据类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'组合',1:'拆分',2:'其他'}")
    private Integer billType;
    /**
     * sourceOrderType is a String while sourceCallType is an Integer, so the two source fields
     * cannot be compared with each other directly. None of these four source fields carries a log
     * label.
     */
    private String sourceOrderType;
    /**
     * hasAuto is an Integer, not a Boolean. Any value can be stored, and null is a different value
     * from zero in both equals and hashCode.
     */
    private Integer hasAuto;
    private Integer sourceCallType;
    /**
     * sourceBrand is free text, separate from psCBrandId and psCBrandName further down. Setting
     * one leaves the others as they were.
     */
    private String sourceBrand;
    /**
     * 收货人
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人")
    private String sendName;
    /**
     * 收货人手机
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人手机")
    private String sendMobile;
    /**
     * 收货人电话
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人电话")
    private String sendPhone;
    /**
     * CpCRegion表的id
     */
    @BizLogField(fieldDesc = "省id")
    private Long cpCRegionProvinceId;
    /**
     * The province code sits between the id and the name. equals compares it in the String run, so
     * two records with the same province id but different code text are unequal.
     */
    private String cpCRegionProvinceEcode;
    /**
     * The region name is labelled for the log and the region code above it is not. City and area
     * follow the same pattern.
     */
    @BizLogField(fieldDesc = "省名称")
    private String cpCRegionProvinceEname;
    /**
     * CpCRegion表的id
     */
    @BizLogField(fieldDesc = "市id")
    private Long cpCRegionCityId;
    /**
     * Same layout as the province: the id and name carry labels and the code does not.
     */
    private String cpCRegionCityEcode;
    /**
     * The city name is compared in equals by exact text, after the city id has already been
     * compared in the Long run.
     */
    @BizLogField(fieldDesc = "市名称")
    private String cpCRegionCityEname;
    /**
     * CpCRegion表的id
     */
    @BizLogField(fieldDesc = "区id")
    private Long cpCRegionAreaId;
    /**
     * Same layout as province and city.
     */
    private String cpCRegionAreaEcode;
    /**
     * The area name follows the same rule as the city name. It is compared by exact text after the
     * area id.
     */
    @BizLogField(fieldDesc = "区名称")
    private String cpCRegionAreaEname;
    /**
     * 收货人详细地址
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人详细地址")
    private String sendAddress;
    /**
     * 收货人邮编
     */
    @BizLogField(fieldDesc = "收货人邮编")
    private String sendZip;
    /**
     * 物流公司
     */
    @BizLogField(fieldDesc = "物流公司ID")
    private Long cpCLogisticsId;
    /**
     * The logistics id, code and name are kept side by side. equals compares all three, so a
     * record whose name text differs still counts as different even with the same id.
     */
    @BizLogField(fieldDesc = "物流公司Code")
    private String cpCLogisticsEcode;
    @BizLogField(fieldDesc = "物流公司名称")
    private String cpCLogisticsEname;
    /**
     * 物流单号
     */
    @BizLogField(fieldDesc = "物流单号")
    private String logisticNumber;
    /**
     * The shop id and title carry no log label.
     */
    private Long cpCShopId;
    /**
     * The shop title is kept beside cpCShopId with no link between them. equals checks the id in
     * its Long run and the title much later in its String run.
     */
    private String cpCShopTitle;
    /**
     * The lowercase c makes the getter getSourcecode and the property name sourcecode. Under
     * MyBatis-Plus's camel-to-underscore mapping this name maps to a column sourcecode, not
     * source_code, so renaming the field also changes any such mapping.
     */
    private String sourcecode;
    /**
     * This field is a Long, while the label map keys run 90 to 95 for create, review, reverse
     * review, outbound result return, cancel and finish. A node code outside 90..95 is stored as
     * given and has no entry in this map.
     */
    @BizLogField(fieldDesc = "业务节点", logValueParser = "SelectorLogValueParser", parserParams = "{90:'其他出库单创建',91:'其他出库单审核',92:'其他出库单反审核',93:'其他出库单出库结果回值',94:'其他出库单取消',95:'其他出库单完结'}")
    private Long serviceNode;
    /**
     * Seller and buyer remarks are free text with no log label. Both take part in equals and
     * hashCode.
     */
    private String sellerRemark;
    /**
     * buyerRemark is stored and compared separately from sellerRemark. Text moved from one field
     * to the other makes the records unequal.
     */
    private String buyerRemark;
    @BizLogField(fieldDesc = "总出库申请数量")
    private BigDecimal totQty;
    /**
     * setTotQtyOut stores whatever is passed. It is not derived from qtyOut.
     */
    @BizLogField(fieldDesc = "总出库数量")
    private BigDecimal totQtyOut;
    /**
     * totQtyDiff is stored as given. Nothing here computes it from totQty and totQtyOut.
     */
    @BizLogField(fieldDesc = "总差异数量")
    private BigDecimal totQtyDiff;
    /**
     * All tot* amounts are BigDecimal. Their equals and hashCode depend on scale as well as value.
     */
    @BizLogField(fieldDesc = "总专柜金额")
    private BigDecimal totAmtList;
    @BizLogField(fieldDesc = "总专柜出库金额")
    private BigDecimal totAmtListOut;
    /**
     * totAmtCostOut and the list-price totals around it are stored values. Nothing in this class
     * sums line amounts into them.
     */
    @BizLogField(fieldDesc = "总出库金额")
    private BigDecimal totAmtCostOut;
    /**
     * totAmtPriceCostActual and totAmtPriceCost below are separate totals with separate labels.
     * Neither is derived from the other, and each is compared on its own in equals.
     */
    @BizLogField(fieldDesc = "总出库成本金额")
    private BigDecimal totAmtPriceCostActual;
    @BizLogField(fieldDesc = "总运营成本")
    private BigDecimal totAmtPriceCost;
    /**
     * remark is the only free-text field with a log label. sellerRemark and buyerRemark have none.
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;
    /**
     * Thirty generic reserve slots follow: ten Long, ten String and ten BigDecimal. None has a log
     * label or a summary marker, and nothing in this class gives any of them a meaning. All thirty
     * still take part in equals, hashCode and toString, so a value left in an unused slot makes
     * two otherwise equal records differ.
     */
    private Long reserveBigint01;
    private Long reserveBigint02;
    private Long reserveBigint03;
    private Long reserveBigint04;
    private Long reserveBigint05;
    private Long reserveBigint06;
    private Long reserveBigint07;
    private Long reserveBigint08;
    private Long reserveBigint09;
    private Long reserveBigint10;
    /**
     * The ten String reserve slots compare by exact text, so an empty string and null are unequal.
     */
    private String reserveVarchar01;
    private String reserveVarchar02;
    private String reserveVarchar03;
    private String reserveVarchar04;
    private String reserveVarchar05;
    private String reserveVarchar06;
    private String reserveVarchar07;
    private String reserveVarchar08;
    private String reserveVarchar09;
    private String reserveVarchar10;
    /**
     * The ten BigDecimal reserve slots compare by value and scale, so 1.0 and 1.00 are unequal.
     */
    private BigDecimal reserveDecimal01;
    private BigDecimal reserveDecimal02;
    private BigDecimal reserveDecimal03;
    private BigDecimal reserveDecimal04;
    private BigDecimal reserveDecimal05;
    private BigDecimal reserveDecimal06;
    private BigDecimal reserveDecimal07;
    private BigDecimal reserveDecimal08;
    private BigDecimal reserveDecimal09;
    private BigDecimal reserveDecimal10;
    /**
     * The pre-arrival status and count are Integers and the error reason is free text. None
     * carries a log label.
     */
    private Integer preArrivalStatus;
    /**
     * preArrivalNum is an Integer, so unlike the BigDecimal quantities it cannot hold fractions,
     * and its equals does not depend on scale.
     */
    private Integer preArrivalNum;
    /**
     * The error reason is compared in the String run of equals, well after the two Integer
     * pre-arrival fields, which are compared in the Long and Integer run.
     */
    private String preArrivalErrorReason;

    /**
     * First of two sets of audit fields. This set runs createTime through ownerUserName. A second
     * set, adClientId through modifieddate, follows the amount fields. equals compares both sets,
     * so records with the same business data but a different editor or edit time are unequal.
     */
    private Date createTime;
    /**
     * 创建人id
     */
    private Long createUserId;
    /**
     * 创建人名称
     */
    private String createUserName;
    /**
     * 编辑时间
     */
    private Date updateTime;
    /**
     * 编辑人id
     */
    private Long updateUserId;
    /**
     * 编辑人
     */
    @BizLogField(fieldDesc = "更新时间", logValueParser = "DateTimeLogValueParser")
    private String updateUserName;
    /**
     * 是否删除
     */
    private Integer isDelete;
    /**
     * 是否转单
     */
    private Integer isTransform;
    /**
     * 机构id
     */
    private Long sysCompanyId;
    /**
     * 部门id
     */
    private Long sysDepartId;
    /**
     * 归属人id
     */
    private Long ownerUserId;
    /**
     * 归属人名称
     */
    private String ownerUserName;

    /**
     * 其他出库通知单ID
     */
    private Long sgPhyOutNoticesId;
    /**
     * The notice bill number is kept beside sgPhyOutNoticesId. Both are compared in equals, so
     * they must be set together for copies to match.
     */
    private String sgPhyOutNoticesBillNo;
    /**
     * 其他出库单ID
     */
    private Long sgBPhyOutOtherId;
    /**
     * 条码
     */
    private String barCode;

    /**
     * 商品skuid
     */
    private Long psCSkuId;
    /**
     * 商品sku编码
     */
    private String psCSkuEcode;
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
     * 商品产品线
     */
    private Integer psProClassify;
    /**
     * 颜色分类Id
     */
    private Long psCSpec1Id;
    /**
     * 颜色分类编码
     */
    private String psCSpec1Ecode;
    /**
     * 颜色分类名称
     */
    private String psCSpec1Ename;
    /**
     * 尺寸分类Id
     */
    private Long psCSpec2Id;
    /**
     * 尺寸分类编码
     */
    private String psCSpec2Ecode;
    /**
     * 尺寸分类名称
     */
    private String psCSpec2Ename;
    /**
     * 数量
     */
    @SummaryField
    private BigDecimal qty;
    /**
     * 出库数量
     */
    @SummaryField
    private BigDecimal qtyOut;
    /**
     * 差异数量
     */
    @SummaryField
    private BigDecimal qtyDiff;
    /**
     * 专柜价格
     */
    private BigDecimal priceList;
    /**
     * 折后价格
     */
    private BigDecimal priceOut;
    /**
     * 供货价
     */
    private BigDecimal priceCost;
    /**
     * 出库成本价
     */
    private BigDecimal priceSupply;
    /**
     * 专柜金额
     */
    @SummaryField
    private BigDecimal amtList;
    /**
     * 专柜出库金额
     */
    @SummaryField
    private BigDecimal amtListOut;
    /**
     * 出库金额
     */
    @SummaryField
    private BigDecimal amtCostOut;
    /**
     * 供货金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCost;

    /**
     * Second audit set, with lowercase names such as isactive, ownerid, creationdate and
     * modifieddate. The getters follow the same spelling (getIsactive, getOwnerid). Under
     * MyBatis-Plus camel-to-underscore mapping these names map to single-word columns.
     */
    private Long adClientId;
    /**
     * adClientId and adOrgId sit beside sysCompanyId and sysDepartId from the first audit set.
     * Both pairs are stored and compared separately, and setting one pair does not fill the other.
     */
    private Long adOrgId;
    /**
     * isactive is a String while isDelete is an Integer. The two flags use different types, and
     * each is compared with its own type's equals.
     */
    private String isactive;
    /**
     * ownerid, ownerename and ownername stand beside ownerUserId and ownerUserName in the first
     * set. Setting one group leaves the other unchanged.
     */
    private Long ownerid;
    /**
     * ownerename and ownername are two separate name strings. Each is compared in equals on its
     * own, so records that differ only in one of them are unequal.
     */
    private String ownerename;
    private String ownername;
    /**
     * creationdate and modifieddate are Dates separate from createTime and updateTime in the first
     * audit set. Nothing here keeps the two sets in step.
     */
    private Date creationdate;
    /**
     * modifierid is compared in the Long run of equals. modifierename and modifiername are
     * compared much later in the String run.
     */
    private Long modifierid;
    private String modifierename;
    private String modifiername;
    /**
     * modifieddate is a mutable Date like the others. Changing the object returned by
     * getModifieddate changes this record's equals result and hash code.
     */
    private Date modifieddate;
    /**
     * 实体仓入库通知单明细ID
     */
    private Long sgBPhyInNoticesItemId;
    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌
     */
    private Long psCBrandId;
    /**
     * 品牌
     */
    private String psCBrandName;
    /**
     * WMS同步SKU编码
     */
    private String wmsThirdCode;
    /**
     * The getter for this field is getPWmsThirdCode. java.beans.Introspector keeps the name as
     * PWmsThirdCode because its first two letters are upper case, so tools that match bean
     * properties by name see PWmsThirdCode, not pWmsThirdCode.
     */
    private String pWmsThirdCode;
    /**
     * 货主编码
     */
    private String ownerCode;
    /**
     * 唯品sku编码（关联qc_b_goods_item的code字段,主要是唯品仓配进行出入库根据唯品sku编码对货）
     */
    private String contrastSpuCode;
    /**
     * 库存类型
     */
    private Integer inventoryType;
    /**
     * 批次号,
     */
    private String batchCode;
    /**
     * 保质期,
     */
    private String expireDate;
    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 款式
     */
    private Integer psSkuType;

    /**
     * Getters hand back the stored reference with no copy. A Date returned from getOutTime,
     * getBillDate or another Date getter is the same object held here. Changing it through the
     * returned reference changes this record, its equals result and its hash code.
     */
    public Long getId() {
        // equals, hashCode and toString call getId instead of reading the field. A subclass that
        // overrides this getter therefore changes all three, and the same holds for every other
        // getter.
        return this.id;
    }

    public Long getCpCPhyWarehouseId() {
        // Returns a Long reference. Comparing two such ids with == compares references, and only
        // gives the numeric answer for values the JDK caches, -128 to 127.
        return this.cpCPhyWarehouseId;
    }

    public String getCpCPhyWarehouseEcode() {
        return this.cpCPhyWarehouseEcode;
    }

    public String getCpCPhyWarehouseEname() {
        return this.cpCPhyWarehouseEname;
    }

    public Long getCpCStoreId() {
        return this.cpCStoreId;
    }

    public String getCpCStoreEcode() {
        return this.cpCStoreEcode;
    }

    public String getCpCStoreEname() {
        return this.cpCStoreEname;
    }

    /**
     * outTime is a mutable Date. Altering the returned object also alters this record and moves it
     * within any hash-based set or map that holds it.
     */
    public Date getOutTime() {
        return this.outTime;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public Date getBillDate() {
        // Returns the same Date instance that setBillDate received. No copy is made on either
        // side, so this record and the caller share one object.
        return this.billDate;
    }

    /**
     * Returns the code as stored, which may be outside 0..4 or null. The label map on the field
     * does not restrict the value.
     */
    public Integer getBillStatus() {
        return this.billStatus;
    }

    public Integer getBillType() {
        // Returns the stored code, which may be null or outside the 0 to 2 label map on the field.
        return this.billType;
    }

    public String getSourceOrderType() {
        return this.sourceOrderType;
    }

    public Integer getHasAuto() {
        // Returns an Integer that may be null. Unboxing it into an int without a null check throws
        // NullPointerException.
        return this.hasAuto;
    }

    public Integer getSourceCallType() {
        return this.sourceCallType;
    }

    public String getSourceBrand() {
        return this.sourceBrand;
    }

    public String getSendName() {
        // The getter returns sendName exactly as the field holds it and applies no conversion of
        // its own. The same goes for the mobile, phone and address getters.
        return this.sendName;
    }

    public String getSendMobile() {
        return this.sendMobile;
    }

    public String getSendPhone() {
        return this.sendPhone;
    }

    public Long getCpCRegionProvinceId() {
        // Returns the province id as a Long. The matching code and name come from their own
        // getters and are not checked against this id.
        return this.cpCRegionProvinceId;
    }

    public String getCpCRegionProvinceEcode() {
        return this.cpCRegionProvinceEcode;
    }

    public String getCpCRegionProvinceEname() {
        return this.cpCRegionProvinceEname;
    }

    public Long getCpCRegionCityId() {
        return this.cpCRegionCityId;
    }

    public String getCpCRegionCityEcode() {
        return this.cpCRegionCityEcode;
    }

    public String getCpCRegionCityEname() {
        return this.cpCRegionCityEname;
    }

    public Long getCpCRegionAreaId() {
        return this.cpCRegionAreaId;
    }

    public String getCpCRegionAreaEcode() {
        return this.cpCRegionAreaEcode;
    }

    public String getCpCRegionAreaEname() {
        return this.cpCRegionAreaEname;
    }

    public String getSendAddress() {
        return this.sendAddress;
    }

    public String getSendZip() {
        return this.sendZip;
    }

    public Long getCpCLogisticsId() {
        // Returns the carrier id alone. The code and name come from their own getters and can be
        // out of step with it if only the id was changed.
        return this.cpCLogisticsId;
    }

    public String getCpCLogisticsEcode() {
        return this.cpCLogisticsEcode;
    }

    public String getCpCLogisticsEname() {
        return this.cpCLogisticsEname;
    }

    public String getLogisticNumber() {
        return this.logisticNumber;
    }

    public Long getCpCShopId() {
        return this.cpCShopId;
    }

    public String getCpCShopTitle() {
        return this.cpCShopTitle;
    }

    public String getSourcecode() {
        return this.sourcecode;
    }

    /**
     * Returns a Long even though the label map keys are written as small numbers 90 to 95.
     */
    public Long getServiceNode() {
        return this.serviceNode;
    }

    public String getSellerRemark() {
        return this.sellerRemark;
    }

    public String getBuyerRemark() {
        return this.buyerRemark;
    }

    /**
     * Returns the stored bill total. It is not recomputed from qty, so it can disagree with the
     * line values when a caller changes one without the other.
     */
    public BigDecimal getTotQty() {
        return this.totQty;
    }

    public BigDecimal getTotQtyOut() {
        // Returns the stored BigDecimal. When comparing it with another total of possibly
        // different scale, compareTo treats 10 and 10.0 as equal where equals does not.
        return this.totQtyOut;
    }

    public BigDecimal getTotQtyDiff() {
        // Returns whatever was last set, which need not equal totQty minus totQtyOut. With totQty
        // 10, totQtyOut 7 and totQtyDiff never set, this returns null, not 3.
        return this.totQtyDiff;
    }

    public BigDecimal getTotAmtList() {
        return this.totAmtList;
    }

    public BigDecimal getTotAmtListOut() {
        return this.totAmtListOut;
    }

    public BigDecimal getTotAmtCostOut() {
        return this.totAmtCostOut;
    }

    public BigDecimal getTotAmtPriceCostActual() {
        return this.totAmtPriceCostActual;
    }

    public BigDecimal getTotAmtPriceCost() {
        return this.totAmtPriceCost;
    }

    public String getRemark() {
        return this.remark;
    }

    public Long getReserveBigint01() {
        // Returns null until setReserveBigint01 is called, since no field in this class has an
        // initializer. The same holds for every reserve getter.
        return this.reserveBigint01;
    }

    public Long getReserveBigint02() {
        return this.reserveBigint02;
    }

    public Long getReserveBigint03() {
        return this.reserveBigint03;
    }

    public Long getReserveBigint04() {
        return this.reserveBigint04;
    }

    public Long getReserveBigint05() {
        return this.reserveBigint05;
    }

    public Long getReserveBigint06() {
        return this.reserveBigint06;
    }

    public Long getReserveBigint07() {
        return this.reserveBigint07;
    }

    public Long getReserveBigint08() {
        return this.reserveBigint08;
    }

    public Long getReserveBigint09() {
        return this.reserveBigint09;
    }

    public Long getReserveBigint10() {
        return this.reserveBigint10;
    }

    public String getReserveVarchar01() {
        return this.reserveVarchar01;
    }

    public String getReserveVarchar02() {
        return this.reserveVarchar02;
    }

    public String getReserveVarchar03() {
        return this.reserveVarchar03;
    }

    public String getReserveVarchar04() {
        return this.reserveVarchar04;
    }

    public String getReserveVarchar05() {
        return this.reserveVarchar05;
    }

    public String getReserveVarchar06() {
        return this.reserveVarchar06;
    }

    public String getReserveVarchar07() {
        return this.reserveVarchar07;
    }

    public String getReserveVarchar08() {
        return this.reserveVarchar08;
    }

    public String getReserveVarchar09() {
        return this.reserveVarchar09;
    }

    public String getReserveVarchar10() {
        return this.reserveVarchar10;
    }

    public BigDecimal getReserveDecimal01() {
        return this.reserveDecimal01;
    }

    public BigDecimal getReserveDecimal02() {
        return this.reserveDecimal02;
    }

    public BigDecimal getReserveDecimal03() {
        return this.reserveDecimal03;
    }

    public BigDecimal getReserveDecimal04() {
        return this.reserveDecimal04;
    }

    public BigDecimal getReserveDecimal05() {
        return this.reserveDecimal05;
    }

    public BigDecimal getReserveDecimal06() {
        return this.reserveDecimal06;
    }

    public BigDecimal getReserveDecimal07() {
        return this.reserveDecimal07;
    }

    public BigDecimal getReserveDecimal08() {
        return this.reserveDecimal08;
    }

    public BigDecimal getReserveDecimal09() {
        return this.reserveDecimal09;
    }

    public BigDecimal getReserveDecimal10() {
        return this.reserveDecimal10;
    }

    public Integer getPreArrivalStatus() {
        return this.preArrivalStatus;
    }

    public Integer getPreArrivalNum() {
        return this.preArrivalNum;
    }

    public String getPreArrivalErrorReason() {
        return this.preArrivalErrorReason;
    }

    public Date getCreateTime() {
        // Returns the first-set creation time. getCreationdate returns a separate Date from the
        // second set, and the two can differ or one can be null.
        return this.createTime;
    }

    public Long getCreateUserId() {
        return this.createUserId;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Long getUpdateUserId() {
        return this.updateUserId;
    }

    public String getUpdateUserName() {
        return this.updateUserName;
    }

    public Integer getIsDelete() {
        // Returns the Integer flag as stored. A null here is a different value from 0 in equals
        // and hashCode.
        return this.isDelete;
    }

    public Integer getIsTransform() {
        return this.isTransform;
    }

    public Long getSysCompanyId() {
        return this.sysCompanyId;
    }

    public Long getSysDepartId() {
        return this.sysDepartId;
    }

    public Long getOwnerUserId() {
        return this.ownerUserId;
    }

    public String getOwnerUserName() {
        return this.ownerUserName;
    }

    public Long getSgPhyOutNoticesId() {
        return this.sgPhyOutNoticesId;
    }

    public String getSgPhyOutNoticesBillNo() {
        return this.sgPhyOutNoticesBillNo;
    }

    public Long getSgBPhyOutOtherId() {
        // Returns the other-outbound bill id, which is stored apart from id at the top of the
        // class. Nothing requires the two to agree or to differ.
        return this.sgBPhyOutOtherId;
    }

    public String getBarCode() {
        return this.barCode;
    }

    public Long getPsCSkuId() {
        return this.psCSkuId;
    }

    public String getPsCSkuEcode() {
        return this.psCSkuEcode;
    }

    public Long getPsCProId() {
        return this.psCProId;
    }

    public String getPsCProEcode() {
        return this.psCProEcode;
    }

    public String getPsCProEname() {
        return this.psCProEname;
    }

    public Integer getPsProClassify() {
        return this.psProClassify;
    }

    public Long getPsCSpec1Id() {
        return this.psCSpec1Id;
    }

    public String getPsCSpec1Ecode() {
        return this.psCSpec1Ecode;
    }

    public String getPsCSpec1Ename() {
        return this.psCSpec1Ename;
    }

    public Long getPsCSpec2Id() {
        return this.psCSpec2Id;
    }

    public String getPsCSpec2Ecode() {
        return this.psCSpec2Ecode;
    }

    public String getPsCSpec2Ename() {
        return this.psCSpec2Ename;
    }

    public BigDecimal getQty() {
        // Returns the line quantity, not the bill total. The bill-level figure comes from
        // getTotQty and is set independently.
        return this.qty;
    }

    public BigDecimal getQtyOut() {
        return this.qtyOut;
    }

    public BigDecimal getQtyDiff() {
        // Returns the stored difference. With qty 10 and qtyOut 8 it returns 2 only if a caller
        // set 2. Otherwise it returns whatever was set, or null.
        return this.qtyDiff;
    }

    public BigDecimal getPriceList() {
        return this.priceList;
    }

    public BigDecimal getPriceOut() {
        return this.priceOut;
    }

    public BigDecimal getPriceCost() {
        return this.priceCost;
    }

    public BigDecimal getPriceSupply() {
        return this.priceSupply;
    }

    public BigDecimal getAmtList() {
        return this.amtList;
    }

    public BigDecimal getAmtListOut() {
        return this.amtListOut;
    }

    public BigDecimal getAmtCostOut() {
        return this.amtCostOut;
    }

    public BigDecimal getAmtPriceCost() {
        // Returns the amount at the scale it was set with. The decimalNumber of 8 on its
        // @SummaryField marker does not rescale it in this getter.
        return this.amtPriceCost;
    }

    public Long getAdClientId() {
        return this.adClientId;
    }

    public Long getAdOrgId() {
        return this.adOrgId;
    }

    /**
     * Returns the String flag as stored. It has no fixed set of values in this class.
     */
    public String getIsactive() {
        return this.isactive;
    }

    public Long getOwnerid() {
        return this.ownerid;
    }

    public String getOwnerename() {
        return this.ownerename;
    }

    public String getOwnername() {
        return this.ownername;
    }

    public Date getCreationdate() {
        return this.creationdate;
    }

    public Long getModifierid() {
        return this.modifierid;
    }

    public String getModifierename() {
        return this.modifierename;
    }

    public String getModifiername() {
        return this.modifiername;
    }

    public Date getModifieddate() {
        return this.modifieddate;
    }

    public Long getSgBPhyInNoticesItemId() {
        // Returns this id as stored. Nothing in this class links it to sgPhyOutNoticesId or to the
        // other bill ids.
        return this.sgBPhyInNoticesItemId;
    }

    public String getGbcode() {
        return this.gbcode;
    }

    public Long getPsCBrandId() {
        return this.psCBrandId;
    }

    public String getPsCBrandName() {
        return this.psCBrandName;
    }

    public String getWmsThirdCode() {
        // The bean property for this getter is wmsThirdCode, a different property from
        // PWmsThirdCode, so bean tools treat the two codes as unrelated properties.
        return this.wmsThirdCode;
    }

    /**
     * The P is upper case in this getter's name. JavaBeans property lookups therefore use
     * PWmsThirdCode, as noted on the field.
     */
    public String getPWmsThirdCode() {
        return this.pWmsThirdCode;
    }

    public String getOwnerCode() {
        return this.ownerCode;
    }

    public String getContrastSpuCode() {
        return this.contrastSpuCode;
    }

    public Integer getInventoryType() {
        // Returns an Integer code. This class has no label map for it and places no limit on its
        // range.
        return this.inventoryType;
    }

    public String getBatchCode() {
        return this.batchCode;
    }

    /**
     * Returns the expiry as text in whatever format it was set, not as a Date. Callers that
     * compare or sort by it work on strings.
     */
    public String getExpireDate() {
        return this.expireDate;
    }

    /**
     * productDate is also text. Two ways of writing the same day compare as different values.
     */
    public String getProductDate() {
        return this.productDate;
    }

    public Integer getPsSkuType() {
        // Returns an Integer code as stored, null included. Nothing here ties it to psProClassify
        // or the other product fields.
        return this.psSkuType;
    }

    /**
     * Setters store the argument as given. They accept null, negative quantities and codes outside
     * the label maps, and they derive nothing. Calling any setter on an instance held in a HashSet
     * or used as a HashMap key changes its hash code, so that entry can no longer be found.
     */
    public void setId(final Long id) {
        // Passing null clears the id. equals then matches this record only against others whose id
        // is also null and whose other fields all match.
        this.id = id;
    }

    public void setCpCPhyWarehouseId(final Long cpCPhyWarehouseId) {
        this.cpCPhyWarehouseId = cpCPhyWarehouseId;
    }

    public void setCpCPhyWarehouseEcode(final String cpCPhyWarehouseEcode) {
        this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
    }

    public void setCpCPhyWarehouseEname(final String cpCPhyWarehouseEname) {
        this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
    }

    public void setCpCStoreId(final Long cpCStoreId) {
        this.cpCStoreId = cpCStoreId;
    }

    public void setCpCStoreEcode(final String cpCStoreEcode) {
        this.cpCStoreEcode = cpCStoreEcode;
    }

    public void setCpCStoreEname(final String cpCStoreEname) {
        this.cpCStoreEname = cpCStoreEname;
    }

    /**
     * Stores the caller's Date object itself. Later changes the caller makes to that Date show up
     * in this record.
     */
    public void setOutTime(final Date outTime) {
        this.outTime = outTime;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setBillDate(final Date billDate) {
        // Keeps the caller's Date object, like setOutTime. To detach the record from the caller's
        // object, pass a new Date built from its getTime value.
        this.billDate = billDate;
    }

    /**
     * Any Integer is accepted. A status outside 0..4 is kept and simply has no label in the
     * field's map.
     */
    public void setBillStatus(final Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setBillType(final Integer billType) {
        this.billType = billType;
    }

    public void setSourceOrderType(final String sourceOrderType) {
        this.sourceOrderType = sourceOrderType;
    }

    public void setHasAuto(final Integer hasAuto) {
        this.hasAuto = hasAuto;
    }

    public void setSourceCallType(final Integer sourceCallType) {
        this.sourceCallType = sourceCallType;
    }

    public void setSourceBrand(final String sourceBrand) {
        this.sourceBrand = sourceBrand;
    }

    public void setSendName(final String sendName) {
        // The string is kept exactly as passed. No conversion happens in this setter, nor in the
        // matching mobile, phone and address setters.
        this.sendName = sendName;
    }

    public void setSendMobile(final String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public void setSendPhone(final String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public void setCpCRegionProvinceId(final Long cpCRegionProvinceId) {
        // Setting a new province id does not clear the province code or name, or the city and area
        // fields below it. Each must be set to match.
        this.cpCRegionProvinceId = cpCRegionProvinceId;
    }

    public void setCpCRegionProvinceEcode(final String cpCRegionProvinceEcode) {
        this.cpCRegionProvinceEcode = cpCRegionProvinceEcode;
    }

    public void setCpCRegionProvinceEname(final String cpCRegionProvinceEname) {
        this.cpCRegionProvinceEname = cpCRegionProvinceEname;
    }

    public void setCpCRegionCityId(final Long cpCRegionCityId) {
        this.cpCRegionCityId = cpCRegionCityId;
    }

    public void setCpCRegionCityEcode(final String cpCRegionCityEcode) {
        this.cpCRegionCityEcode = cpCRegionCityEcode;
    }

    public void setCpCRegionCityEname(final String cpCRegionCityEname) {
        this.cpCRegionCityEname = cpCRegionCityEname;
    }

    public void setCpCRegionAreaId(final Long cpCRegionAreaId) {
        this.cpCRegionAreaId = cpCRegionAreaId;
    }

    public void setCpCRegionAreaEcode(final String cpCRegionAreaEcode) {
        this.cpCRegionAreaEcode = cpCRegionAreaEcode;
    }

    public void setCpCRegionAreaEname(final String cpCRegionAreaEname) {
        this.cpCRegionAreaEname = cpCRegionAreaEname;
    }

    public void setSendAddress(final String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setSendZip(final String sendZip) {
        this.sendZip = sendZip;
    }

    public void setCpCLogisticsId(final Long cpCLogisticsId) {
        // Does not refresh cpCLogisticsEcode or cpCLogisticsEname. A caller switching carrier must
        // set all three, or equals and the log see a mix.
        this.cpCLogisticsId = cpCLogisticsId;
    }

    public void setCpCLogisticsEcode(final String cpCLogisticsEcode) {
        this.cpCLogisticsEcode = cpCLogisticsEcode;
    }

    public void setCpCLogisticsEname(final String cpCLogisticsEname) {
        this.cpCLogisticsEname = cpCLogisticsEname;
    }

    public void setLogisticNumber(final String logisticNumber) {
        // The tracking number is kept as text, so leading zeros and letters survive, and it is
        // compared by exact text in equals.
        this.logisticNumber = logisticNumber;
    }

    public void setCpCShopId(final Long cpCShopId) {
        this.cpCShopId = cpCShopId;
    }

    public void setCpCShopTitle(final String cpCShopTitle) {
        this.cpCShopTitle = cpCShopTitle;
    }

    public void setSourcecode(final String sourcecode) {
        // Bean tools find this setter under the property name sourcecode, matching getSourcecode,
        // not under sourceCode.
        this.sourcecode = sourcecode;
    }

    /**
     * No check against the 90..95 label range is made here.
     */
    public void setServiceNode(final Long serviceNode) {
        this.serviceNode = serviceNode;
    }

    public void setSellerRemark(final String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public void setBuyerRemark(final String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    /**
     * Does not touch qty or any line field. Totals and line values are set independently.
     */
    public void setTotQty(final BigDecimal totQty) {
        this.totQty = totQty;
    }

    public void setTotQtyOut(final BigDecimal totQtyOut) {
        // Stores the argument as given. A totQtyOut larger than totQty is accepted, and totQtyDiff
        // is not touched.
        this.totQtyOut = totQtyOut;
    }

    public void setTotQtyDiff(final BigDecimal totQtyDiff) {
        // Takes the caller's difference. With totQty 10 and totQtyOut 4, the caller must pass 6
        // itself if the three totals are to agree.
        this.totQtyDiff = totQtyDiff;
    }

    public void setTotAmtList(final BigDecimal totAmtList) {
        this.totAmtList = totAmtList;
    }

    public void setTotAmtListOut(final BigDecimal totAmtListOut) {
        this.totAmtListOut = totAmtListOut;
    }

    public void setTotAmtCostOut(final BigDecimal totAmtCostOut) {
        this.totAmtCostOut = totAmtCostOut;
    }

    public void setTotAmtPriceCostActual(final BigDecimal totAmtPriceCostActual) {
        this.totAmtPriceCostActual = totAmtPriceCostActual;
    }

    public void setTotAmtPriceCost(final BigDecimal totAmtPriceCost) {
        this.totAmtPriceCost = totAmtPriceCost;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setReserveBigint01(final Long reserveBigint01) {
        this.reserveBigint01 = reserveBigint01;
    }

    public void setReserveBigint02(final Long reserveBigint02) {
        this.reserveBigint02 = reserveBigint02;
    }

    public void setReserveBigint03(final Long reserveBigint03) {
        this.reserveBigint03 = reserveBigint03;
    }

    public void setReserveBigint04(final Long reserveBigint04) {
        this.reserveBigint04 = reserveBigint04;
    }

    public void setReserveBigint05(final Long reserveBigint05) {
        this.reserveBigint05 = reserveBigint05;
    }

    public void setReserveBigint06(final Long reserveBigint06) {
        this.reserveBigint06 = reserveBigint06;
    }

    public void setReserveBigint07(final Long reserveBigint07) {
        this.reserveBigint07 = reserveBigint07;
    }

    public void setReserveBigint08(final Long reserveBigint08) {
        this.reserveBigint08 = reserveBigint08;
    }

    public void setReserveBigint09(final Long reserveBigint09) {
        this.reserveBigint09 = reserveBigint09;
    }

    public void setReserveBigint10(final Long reserveBigint10) {
        this.reserveBigint10 = reserveBigint10;
    }

    public void setReserveVarchar01(final String reserveVarchar01) {
        this.reserveVarchar01 = reserveVarchar01;
    }

    public void setReserveVarchar02(final String reserveVarchar02) {
        this.reserveVarchar02 = reserveVarchar02;
    }

    public void setReserveVarchar03(final String reserveVarchar03) {
        this.reserveVarchar03 = reserveVarchar03;
    }

    public void setReserveVarchar04(final String reserveVarchar04) {
        this.reserveVarchar04 = reserveVarchar04;
    }

    public void setReserveVarchar05(final String reserveVarchar05) {
        this.reserveVarchar05 = reserveVarchar05;
    }

    public void setReserveVarchar06(final String reserveVarchar06) {
        this.reserveVarchar06 = reserveVarchar06;
    }

    public void setReserveVarchar07(final String reserveVarchar07) {
        this.reserveVarchar07 = reserveVarchar07;
    }

    public void setReserveVarchar08(final String reserveVarchar08) {
        this.reserveVarchar08 = reserveVarchar08;
    }

    public void setReserveVarchar09(final String reserveVarchar09) {
        this.reserveVarchar09 = reserveVarchar09;
    }

    public void setReserveVarchar10(final String reserveVarchar10) {
        this.reserveVarchar10 = reserveVarchar10;
    }

    public void setReserveDecimal01(final BigDecimal reserveDecimal01) {
        this.reserveDecimal01 = reserveDecimal01;
    }

    public void setReserveDecimal02(final BigDecimal reserveDecimal02) {
        this.reserveDecimal02 = reserveDecimal02;
    }

    public void setReserveDecimal03(final BigDecimal reserveDecimal03) {
        this.reserveDecimal03 = reserveDecimal03;
    }

    public void setReserveDecimal04(final BigDecimal reserveDecimal04) {
        this.reserveDecimal04 = reserveDecimal04;
    }

    public void setReserveDecimal05(final BigDecimal reserveDecimal05) {
        this.reserveDecimal05 = reserveDecimal05;
    }

    public void setReserveDecimal06(final BigDecimal reserveDecimal06) {
        this.reserveDecimal06 = reserveDecimal06;
    }

    public void setReserveDecimal07(final BigDecimal reserveDecimal07) {
        this.reserveDecimal07 = reserveDecimal07;
    }

    public void setReserveDecimal08(final BigDecimal reserveDecimal08) {
        this.reserveDecimal08 = reserveDecimal08;
    }

    public void setReserveDecimal09(final BigDecimal reserveDecimal09) {
        this.reserveDecimal09 = reserveDecimal09;
    }

    public void setReserveDecimal10(final BigDecimal reserveDecimal10) {
        this.reserveDecimal10 = reserveDecimal10;
    }

    public void setPreArrivalStatus(final Integer preArrivalStatus) {
        // Accepts any Integer. This class has no label map for pre-arrival status and does not
        // check the value.
        this.preArrivalStatus = preArrivalStatus;
    }

    public void setPreArrivalNum(final Integer preArrivalNum) {
        this.preArrivalNum = preArrivalNum;
    }

    public void setPreArrivalErrorReason(final String preArrivalErrorReason) {
        this.preArrivalErrorReason = preArrivalErrorReason;
    }

    public void setCreateTime(final Date createTime) {
        // Does not touch creationdate in the second audit set, and does not touch updateTime.
        this.createTime = createTime;
    }

    public void setCreateUserId(final Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(final String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateTime(final Date updateTime) {
        // Does not touch modifieddate. The update stamps in the two audit sets are set
        // independently.
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(final Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUserName(final String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * Stored as given. No range is enforced on the flag.
     */
    public void setIsDelete(final Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsTransform(final Integer isTransform) {
        // The Integer flag is stored as given. null, 0 and 1 are three distinct values in equals
        // and hashCode.
        this.isTransform = isTransform;
    }

    public void setSysCompanyId(final Long sysCompanyId) {
        this.sysCompanyId = sysCompanyId;
    }

    public void setSysDepartId(final Long sysDepartId) {
        this.sysDepartId = sysDepartId;
    }

    public void setOwnerUserId(final Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setOwnerUserName(final String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public void setSgPhyOutNoticesId(final Long sgPhyOutNoticesId) {
        // Only the id changes here. The notice bill number keeps its old value until
        // setSgPhyOutNoticesBillNo is called.
        this.sgPhyOutNoticesId = sgPhyOutNoticesId;
    }

    public void setSgPhyOutNoticesBillNo(final String sgPhyOutNoticesBillNo) {
        this.sgPhyOutNoticesBillNo = sgPhyOutNoticesBillNo;
    }

    public void setSgBPhyOutOtherId(final Long sgBPhyOutOtherId) {
        this.sgBPhyOutOtherId = sgBPhyOutOtherId;
    }

    public void setBarCode(final String barCode) {
        this.barCode = barCode;
    }

    public void setPsCSkuId(final Long psCSkuId) {
        // Setting the SKU id leaves psCSkuEcode, barCode and the product and spec fields
        // untouched. Each has its own setter.
        this.psCSkuId = psCSkuId;
    }

    public void setPsCSkuEcode(final String psCSkuEcode) {
        this.psCSkuEcode = psCSkuEcode;
    }

    public void setPsCProId(final Long psCProId) {
        this.psCProId = psCProId;
    }

    public void setPsCProEcode(final String psCProEcode) {
        this.psCProEcode = psCProEcode;
    }

    public void setPsCProEname(final String psCProEname) {
        this.psCProEname = psCProEname;
    }

    public void setPsProClassify(final Integer psProClassify) {
        this.psProClassify = psProClassify;
    }

    public void setPsCSpec1Id(final Long psCSpec1Id) {
        this.psCSpec1Id = psCSpec1Id;
    }

    public void setPsCSpec1Ecode(final String psCSpec1Ecode) {
        this.psCSpec1Ecode = psCSpec1Ecode;
    }

    public void setPsCSpec1Ename(final String psCSpec1Ename) {
        this.psCSpec1Ename = psCSpec1Ename;
    }

    public void setPsCSpec2Id(final Long psCSpec2Id) {
        this.psCSpec2Id = psCSpec2Id;
    }

    public void setPsCSpec2Ecode(final String psCSpec2Ecode) {
        this.psCSpec2Ecode = psCSpec2Ecode;
    }

    public void setPsCSpec2Ename(final String psCSpec2Ename) {
        this.psCSpec2Ename = psCSpec2Ename;
    }

    /**
     * Setting qty does not update qtyDiff, the amt* fields or totQty. Each must be set separately
     * if they are to stay consistent.
     */
    public void setQty(final BigDecimal qty) {
        this.qty = qty;
    }

    public void setQtyOut(final BigDecimal qtyOut) {
        // Accepts a value above qty. With qty 5 and qtyOut 7 both are kept, and qtyDiff stays
        // whatever it was.
        this.qtyOut = qtyOut;
    }

    /**
     * qtyDiff is stored as given. It is not computed from qty and qtyOut here.
     */
    public void setQtyDiff(final BigDecimal qtyDiff) {
        this.qtyDiff = qtyDiff;
    }

    public void setPriceList(final BigDecimal priceList) {
        // Changing the list price does not recompute amtList or amtListOut. Those keep whatever
        // was last set.
        this.priceList = priceList;
    }

    public void setPriceOut(final BigDecimal priceOut) {
        this.priceOut = priceOut;
    }

    public void setPriceCost(final BigDecimal priceCost) {
        this.priceCost = priceCost;
    }

    public void setPriceSupply(final BigDecimal priceSupply) {
        this.priceSupply = priceSupply;
    }

    /**
     * amtList is stored as given. It is not computed from priceList times qty, so scale and
     * rounding are whatever the caller passes.
     */
    public void setAmtList(final BigDecimal amtList) {
        this.amtList = amtList;
    }

    public void setAmtListOut(final BigDecimal amtListOut) {
        this.amtListOut = amtListOut;
    }

    public void setAmtCostOut(final BigDecimal amtCostOut) {
        this.amtCostOut = amtCostOut;
    }

    public void setAmtPriceCost(final BigDecimal amtPriceCost) {
        // Stores the amount at the caller's scale. The decimalNumber 8 on the field's
        // @SummaryField marker is not applied here.
        this.amtPriceCost = amtPriceCost;
    }

    public void setAdClientId(final Long adClientId) {
        this.adClientId = adClientId;
    }

    public void setAdOrgId(final Long adOrgId) {
        this.adOrgId = adOrgId;
    }

    public void setIsactive(final String isactive) {
        // Takes any String. Values that differ only in case or spacing are stored and compared as
        // different.
        this.isactive = isactive;
    }

    public void setOwnerid(final Long ownerid) {
        this.ownerid = ownerid;
    }

    public void setOwnerename(final String ownerename) {
        this.ownerename = ownerename;
    }

    public void setOwnername(final String ownername) {
        this.ownername = ownername;
    }

    public void setCreationdate(final Date creationdate) {
        this.creationdate = creationdate;
    }

    public void setModifierid(final Long modifierid) {
        this.modifierid = modifierid;
    }

    public void setModifierename(final String modifierename) {
        this.modifierename = modifierename;
    }

    public void setModifiername(final String modifiername) {
        this.modifiername = modifiername;
    }

    public void setModifieddate(final Date modifieddate) {
        this.modifieddate = modifieddate;
    }

    public void setSgBPhyInNoticesItemId(final Long sgBPhyInNoticesItemId) {
        this.sgBPhyInNoticesItemId = sgBPhyInNoticesItemId;
    }

    public void setGbcode(final String gbcode) {
        this.gbcode = gbcode;
    }

    public void setPsCBrandId(final Long psCBrandId) {
        this.psCBrandId = psCBrandId;
    }

    public void setPsCBrandName(final String psCBrandName) {
        this.psCBrandName = psCBrandName;
    }

    public void setWmsThirdCode(final String wmsThirdCode) {
        this.wmsThirdCode = wmsThirdCode;
    }

    /**
     * The setter name carries an upper-case P, matching getPWmsThirdCode.
     */
    public void setPWmsThirdCode(final String pWmsThirdCode) {
        this.pWmsThirdCode = pWmsThirdCode;
    }

    public void setOwnerCode(final String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public void setContrastSpuCode(final String contrastSpuCode) {
        this.contrastSpuCode = contrastSpuCode;
    }

    public void setInventoryType(final Integer inventoryType) {
        this.inventoryType = inventoryType;
    }

    public void setBatchCode(final String batchCode) {
        this.batchCode = batchCode;
    }

    /**
     * Kept verbatim. No date format is checked or applied.
     */
    public void setExpireDate(final String expireDate) {
        this.expireDate = expireDate;
    }

    public void setProductDate(final String productDate) {
        // Keeps the text unchanged, like setExpireDate. No check puts the production date before
        // the expiry date.
        this.productDate = productDate;
    }

    public void setPsSkuType(final Integer psSkuType) {
        this.psSkuType = psSkuType;
    }

    /**
     * Value equality over every field, not identity by id. Two records with the same id but a
     * different qty are unequal. Two freshly constructed records with every field null are equal.
     * The fields are compared in two runs, Long and Integer first and then String, Date and
     * BigDecimal. The order only decides how early a mismatch returns false, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is always equal, without reading any field.
        if (o == this) return true;
        // instanceof also returns false for null, so equals(null) is false without a separate null
        // check.
        if (!(o instanceof SgBPhyOutOtherExportDto)) return false;
        // The cast cannot fail because the instanceof check above passed. A subclass instance also
        // passes that check and reaches this line.
        final SgBPhyOutOtherExportDto other = (SgBPhyOutOtherExportDto) o;
        // Asks the other object whether it accepts this one. A subclass that adds fields and
        // overrides canEqual can then refuse equality with a plain instance in both directions,
        // keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) return false;
        // id is compared like any other field. Matching ids alone do not make two records equal.
        final Object this$id = this.getId();
        // The values are held as Object, so one null-safe check shape serves every field type
        // without unboxing or casting.
        final Object other$id = other.getId();
        // Null-safe pattern used for every field: both null counts as a match, exactly one null is
        // a mismatch, otherwise the field type's equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        // Long.equals matches only another Long with the same value. A Long 7 is not equal to an
        // Integer 7 here.
        final Object this$cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
        final Object other$cpCPhyWarehouseId = other.getCpCPhyWarehouseId();
        if (this$cpCPhyWarehouseId == null ? other$cpCPhyWarehouseId != null : !this$cpCPhyWarehouseId.equals(other$cpCPhyWarehouseId))
            return false;
        final Object this$cpCStoreId = this.getCpCStoreId();
        final Object other$cpCStoreId = other.getCpCStoreId();
        if (this$cpCStoreId == null ? other$cpCStoreId != null : !this$cpCStoreId.equals(other$cpCStoreId))
            return false;
        // Integer codes go through equals, not ==. With ==, small codes would appear to match only
        // because the JDK caches Integer values from -128 to 127, and larger ones would not.
        final Object this$billStatus = this.getBillStatus();
        final Object other$billStatus = other.getBillStatus();
        if (this$billStatus == null ? other$billStatus != null : !this$billStatus.equals(other$billStatus))
            return false;
        final Object this$billType = this.getBillType();
        final Object other$billType = other.getBillType();
        if (this$billType == null ? other$billType != null : !this$billType.equals(other$billType)) return false;
        // A null hasAuto and a hasAuto of 0 are unequal under this check.
        final Object this$hasAuto = this.getHasAuto();
        final Object other$hasAuto = other.getHasAuto();
        if (this$hasAuto == null ? other$hasAuto != null : !this$hasAuto.equals(other$hasAuto)) return false;
        final Object this$sourceCallType = this.getSourceCallType();
        final Object other$sourceCallType = other.getSourceCallType();
        if (this$sourceCallType == null ? other$sourceCallType != null : !this$sourceCallType.equals(other$sourceCallType))
            return false;
        // Region ids are compared in this run, their codes and names only in the String run below.
        // Two records with the same province id but different name text still fail later.
        final Object this$cpCRegionProvinceId = this.getCpCRegionProvinceId();
        final Object other$cpCRegionProvinceId = other.getCpCRegionProvinceId();
        if (this$cpCRegionProvinceId == null ? other$cpCRegionProvinceId != null : !this$cpCRegionProvinceId.equals(other$cpCRegionProvinceId))
            return false;
        final Object this$cpCRegionCityId = this.getCpCRegionCityId();
        final Object other$cpCRegionCityId = other.getCpCRegionCityId();
        if (this$cpCRegionCityId == null ? other$cpCRegionCityId != null : !this$cpCRegionCityId.equals(other$cpCRegionCityId))
            return false;
        final Object this$cpCRegionAreaId = this.getCpCRegionAreaId();
        final Object other$cpCRegionAreaId = other.getCpCRegionAreaId();
        if (this$cpCRegionAreaId == null ? other$cpCRegionAreaId != null : !this$cpCRegionAreaId.equals(other$cpCRegionAreaId))
            return false;
        final Object this$cpCLogisticsId = this.getCpCLogisticsId();
        final Object other$cpCLogisticsId = other.getCpCLogisticsId();
        if (this$cpCLogisticsId == null ? other$cpCLogisticsId != null : !this$cpCLogisticsId.equals(other$cpCLogisticsId))
            return false;
        final Object this$cpCShopId = this.getCpCShopId();
        final Object other$cpCShopId = other.getCpCShopId();
        if (this$cpCShopId == null ? other$cpCShopId != null : !this$cpCShopId.equals(other$cpCShopId)) return false;
        // serviceNode is compared as a Long. A Long 90 and an Integer 90 would not be equal, but
        // both sides here always hold the declared Long type.
        final Object this$serviceNode = this.getServiceNode();
        final Object other$serviceNode = other.getServiceNode();
        if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode))
            return false;
        // The reserve Long slots are compared even though nothing here gives them a meaning. A
        // stray value in any slot breaks equality.
        final Object this$reserveBigint01 = this.getReserveBigint01();
        final Object other$reserveBigint01 = other.getReserveBigint01();
        if (this$reserveBigint01 == null ? other$reserveBigint01 != null : !this$reserveBigint01.equals(other$reserveBigint01))
            return false;
        final Object this$reserveBigint02 = this.getReserveBigint02();
        final Object other$reserveBigint02 = other.getReserveBigint02();
        if (this$reserveBigint02 == null ? other$reserveBigint02 != null : !this$reserveBigint02.equals(other$reserveBigint02))
            return false;
        final Object this$reserveBigint03 = this.getReserveBigint03();
        final Object other$reserveBigint03 = other.getReserveBigint03();
        if (this$reserveBigint03 == null ? other$reserveBigint03 != null : !this$reserveBigint03.equals(other$reserveBigint03))
            return false;
        final Object this$reserveBigint04 = this.getReserveBigint04();
        final Object other$reserveBigint04 = other.getReserveBigint04();
        if (this$reserveBigint04 == null ? other$reserveBigint04 != null : !this$reserveBigint04.equals(other$reserveBigint04))
            return false;
        final Object this$reserveBigint05 = this.getReserveBigint05();
        final Object other$reserveBigint05 = other.getReserveBigint05();
        if (this$reserveBigint05 == null ? other$reserveBigint05 != null : !this$reserveBigint05.equals(other$reserveBigint05))
            return false;
        final Object this$reserveBigint06 = this.getReserveBigint06();
        final Object other$reserveBigint06 = other.getReserveBigint06();
        if (this$reserveBigint06 == null ? other$reserveBigint06 != null : !this$reserveBigint06.equals(other$reserveBigint06))
            return false;
        final Object this$reserveBigint07 = this.getReserveBigint07();
        final Object other$reserveBigint07 = other.getReserveBigint07();
        if (this$reserveBigint07 == null ? other$reserveBigint07 != null : !this$reserveBigint07.equals(other$reserveBigint07))
            return false;
        final Object this$reserveBigint08 = this.getReserveBigint08();
        final Object other$reserveBigint08 = other.getReserveBigint08();
        if (this$reserveBigint08 == null ? other$reserveBigint08 != null : !this$reserveBigint08.equals(other$reserveBigint08))
            return false;
        final Object this$reserveBigint09 = this.getReserveBigint09();
        final Object other$reserveBigint09 = other.getReserveBigint09();
        if (this$reserveBigint09 == null ? other$reserveBigint09 != null : !this$reserveBigint09.equals(other$reserveBigint09))
            return false;
        final Object this$reserveBigint10 = this.getReserveBigint10();
        final Object other$reserveBigint10 = other.getReserveBigint10();
        if (this$reserveBigint10 == null ? other$reserveBigint10 != null : !this$reserveBigint10.equals(other$reserveBigint10))
            return false;
        // The two Integer pre-arrival fields are compared here. preArrivalErrorReason is checked
        // much later with the Strings.
        final Object this$preArrivalStatus = this.getPreArrivalStatus();
        final Object other$preArrivalStatus = other.getPreArrivalStatus();
        if (this$preArrivalStatus == null ? other$preArrivalStatus != null : !this$preArrivalStatus.equals(other$preArrivalStatus))
            return false;
        final Object this$preArrivalNum = this.getPreArrivalNum();
        final Object other$preArrivalNum = other.getPreArrivalNum();
        if (this$preArrivalNum == null ? other$preArrivalNum != null : !this$preArrivalNum.equals(other$preArrivalNum))
            return false;
        // Audit user ids are part of equality, so a copy saved by another user compares unequal.
        final Object this$createUserId = this.getCreateUserId();
        final Object other$createUserId = other.getCreateUserId();
        if (this$createUserId == null ? other$createUserId != null : !this$createUserId.equals(other$createUserId))
            return false;
        final Object this$updateUserId = this.getUpdateUserId();
        final Object other$updateUserId = other.getUpdateUserId();
        if (this$updateUserId == null ? other$updateUserId != null : !this$updateUserId.equals(other$updateUserId))
            return false;
        // A record flagged as deleted and the same record unflagged are unequal. The flag gets no
        // special treatment in this comparison.
        final Object this$isDelete = this.getIsDelete();
        final Object other$isDelete = other.getIsDelete();
        if (this$isDelete == null ? other$isDelete != null : !this$isDelete.equals(other$isDelete)) return false;
        final Object this$isTransform = this.getIsTransform();
        final Object other$isTransform = other.getIsTransform();
        if (this$isTransform == null ? other$isTransform != null : !this$isTransform.equals(other$isTransform))
            return false;
        final Object this$sysCompanyId = this.getSysCompanyId();
        final Object other$sysCompanyId = other.getSysCompanyId();
        if (this$sysCompanyId == null ? other$sysCompanyId != null : !this$sysCompanyId.equals(other$sysCompanyId))
            return false;
        final Object this$sysDepartId = this.getSysDepartId();
        final Object other$sysDepartId = other.getSysDepartId();
        if (this$sysDepartId == null ? other$sysDepartId != null : !this$sysDepartId.equals(other$sysDepartId))
            return false;
        final Object this$ownerUserId = this.getOwnerUserId();
        final Object other$ownerUserId = other.getOwnerUserId();
        if (this$ownerUserId == null ? other$ownerUserId != null : !this$ownerUserId.equals(other$ownerUserId))
            return false;
        // The notice id is compared here and its bill number far later in the String run. Both
        // must match for the records to be equal.
        final Object this$sgPhyOutNoticesId = this.getSgPhyOutNoticesId();
        final Object other$sgPhyOutNoticesId = other.getSgPhyOutNoticesId();
        if (this$sgPhyOutNoticesId == null ? other$sgPhyOutNoticesId != null : !this$sgPhyOutNoticesId.equals(other$sgPhyOutNoticesId))
            return false;
        final Object this$sgBPhyOutOtherId = this.getSgBPhyOutOtherId();
        final Object other$sgBPhyOutOtherId = other.getSgBPhyOutOtherId();
        if (this$sgBPhyOutOtherId == null ? other$sgBPhyOutOtherId != null : !this$sgBPhyOutOtherId.equals(other$sgBPhyOutOtherId))
            return false;
        // SKU, product and spec ids are compared one by one. A matching SKU id does not skip the
        // product and spec checks that follow.
        final Object this$psCSkuId = this.getPsCSkuId();
        final Object other$psCSkuId = other.getPsCSkuId();
        if (this$psCSkuId == null ? other$psCSkuId != null : !this$psCSkuId.equals(other$psCSkuId)) return false;
        final Object this$psCProId = this.getPsCProId();
        final Object other$psCProId = other.getPsCProId();
        if (this$psCProId == null ? other$psCProId != null : !this$psCProId.equals(other$psCProId)) return false;
        final Object this$psProClassify = this.getPsProClassify();
        final Object other$psProClassify = other.getPsProClassify();
        if (this$psProClassify == null ? other$psProClassify != null : !this$psProClassify.equals(other$psProClassify))
            return false;
        final Object this$psCSpec1Id = this.getPsCSpec1Id();
        final Object other$psCSpec1Id = other.getPsCSpec1Id();
        if (this$psCSpec1Id == null ? other$psCSpec1Id != null : !this$psCSpec1Id.equals(other$psCSpec1Id))
            return false;
        final Object this$psCSpec2Id = this.getPsCSpec2Id();
        final Object other$psCSpec2Id = other.getPsCSpec2Id();
        if (this$psCSpec2Id == null ? other$psCSpec2Id != null : !this$psCSpec2Id.equals(other$psCSpec2Id))
            return false;
        // The second audit set's ids start here, in the same Long run as the first set's ids.
        final Object this$adClientId = this.getAdClientId();
        final Object other$adClientId = other.getAdClientId();
        if (this$adClientId == null ? other$adClientId != null : !this$adClientId.equals(other$adClientId))
            return false;
        final Object this$adOrgId = this.getAdOrgId();
        final Object other$adOrgId = other.getAdOrgId();
        if (this$adOrgId == null ? other$adOrgId != null : !this$adOrgId.equals(other$adOrgId)) return false;
        final Object this$ownerid = this.getOwnerid();
        final Object other$ownerid = other.getOwnerid();
        if (this$ownerid == null ? other$ownerid != null : !this$ownerid.equals(other$ownerid)) return false;
        final Object this$modifierid = this.getModifierid();
        final Object other$modifierid = other.getModifierid();
        if (this$modifierid == null ? other$modifierid != null : !this$modifierid.equals(other$modifierid))
            return false;
        final Object this$sgBPhyInNoticesItemId = this.getSgBPhyInNoticesItemId();
        final Object other$sgBPhyInNoticesItemId = other.getSgBPhyInNoticesItemId();
        if (this$sgBPhyInNoticesItemId == null ? other$sgBPhyInNoticesItemId != null : !this$sgBPhyInNoticesItemId.equals(other$sgBPhyInNoticesItemId))
            return false;
        final Object this$psCBrandId = this.getPsCBrandId();
        final Object other$psCBrandId = other.getPsCBrandId();
        if (this$psCBrandId == null ? other$psCBrandId != null : !this$psCBrandId.equals(other$psCBrandId))
            return false;
        final Object this$inventoryType = this.getInventoryType();
        final Object other$inventoryType = other.getInventoryType();
        if (this$inventoryType == null ? other$inventoryType != null : !this$inventoryType.equals(other$inventoryType))
            return false;
        // psSkuType is the last field in the Long and Integer run. Every field after it is a
        // String, Date or BigDecimal.
        final Object this$psSkuType = this.getPsSkuType();
        final Object other$psSkuType = other.getPsSkuType();
        if (this$psSkuType == null ? other$psSkuType != null : !this$psSkuType.equals(other$psSkuType))
            return false;
        // From here on the String, Date and BigDecimal fields are compared. Strings match only on
        // exact text, with case and surrounding spaces significant.
        final Object this$cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
        final Object other$cpCPhyWarehouseEcode = other.getCpCPhyWarehouseEcode();
        if (this$cpCPhyWarehouseEcode == null ? other$cpCPhyWarehouseEcode != null : !this$cpCPhyWarehouseEcode.equals(other$cpCPhyWarehouseEcode))
            return false;
        final Object this$cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
        final Object other$cpCPhyWarehouseEname = other.getCpCPhyWarehouseEname();
        if (this$cpCPhyWarehouseEname == null ? other$cpCPhyWarehouseEname != null : !this$cpCPhyWarehouseEname.equals(other$cpCPhyWarehouseEname))
            return false;
        final Object this$cpCStoreEcode = this.getCpCStoreEcode();
        final Object other$cpCStoreEcode = other.getCpCStoreEcode();
        if (this$cpCStoreEcode == null ? other$cpCStoreEcode != null : !this$cpCStoreEcode.equals(other$cpCStoreEcode))
            return false;
        final Object this$cpCStoreEname = this.getCpCStoreEname();
        final Object other$cpCStoreEname = other.getCpCStoreEname();
        if (this$cpCStoreEname == null ? other$cpCStoreEname != null : !this$cpCStoreEname.equals(other$cpCStoreEname))
            return false;
        // Date.equals compares millisecond values. If one side holds a java.sql.Timestamp,
        // Timestamp.equals rejects a plain Date even at the same instant. The result can then
        // depend on which record's equals is called.
        final Object this$outTime = this.getOutTime();
        final Object other$outTime = other.getOutTime();
        if (this$outTime == null ? other$outTime != null : !this$outTime.equals(other$outTime)) return false;
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        // billDate follows the same Date rules as outTime, Timestamp asymmetry included.
        final Object this$billDate = this.getBillDate();
        final Object other$billDate = other.getBillDate();
        if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
        final Object this$sourceOrderType = this.getSourceOrderType();
        final Object other$sourceOrderType = other.getSourceOrderType();
        if (this$sourceOrderType == null ? other$sourceOrderType != null : !this$sourceOrderType.equals(other$sourceOrderType))
            return false;
        final Object this$sourceBrand = this.getSourceBrand();
        final Object other$sourceBrand = other.getSourceBrand();
        if (this$sourceBrand == null ? other$sourceBrand != null : !this$sourceBrand.equals(other$sourceBrand))
            return false;
        // The four receiver fields marked @EnDecryptField are compared exactly as held, in
        // whatever form they are in at the time of the call.
        final Object this$sendName = this.getSendName();
        final Object other$sendName = other.getSendName();
        if (this$sendName == null ? other$sendName != null : !this$sendName.equals(other$sendName)) return false;
        final Object this$sendMobile = this.getSendMobile();
        final Object other$sendMobile = other.getSendMobile();
        if (this$sendMobile == null ? other$sendMobile != null : !this$sendMobile.equals(other$sendMobile))
            return false;
        final Object this$sendPhone = this.getSendPhone();
        final Object other$sendPhone = other.getSendPhone();
        if (this$sendPhone == null ? other$sendPhone != null : !this$sendPhone.equals(other$sendPhone))
            return false;
        // Province, city and area codes and names are compared one after another, each by exact
        // text.
        final Object this$cpCRegionProvinceEcode = this.getCpCRegionProvinceEcode();
        final Object other$cpCRegionProvinceEcode = other.getCpCRegionProvinceEcode();
        if (this$cpCRegionProvinceEcode == null ? other$cpCRegionProvinceEcode != null : !this$cpCRegionProvinceEcode.equals(other$cpCRegionProvinceEcode))
            return false;
        final Object this$cpCRegionProvinceEname = this.getCpCRegionProvinceEname();
        final Object other$cpCRegionProvinceEname = other.getCpCRegionProvinceEname();
        if (this$cpCRegionProvinceEname == null ? other$cpCRegionProvinceEname != null : !this$cpCRegionProvinceEname.equals(other$cpCRegionProvinceEname))
            return false;
        final Object this$cpCRegionCityEcode = this.getCpCRegionCityEcode();
        final Object other$cpCRegionCityEcode = other.getCpCRegionCityEcode();
        if (this$cpCRegionCityEcode == null ? other$cpCRegionCityEcode != null : !this$cpCRegionCityEcode.equals(other$cpCRegionCityEcode))
            return false;
        final Object this$cpCRegionCityEname = this.getCpCRegionCityEname();
        final Object other$cpCRegionCityEname = other.getCpCRegionCityEname();
        if (this$cpCRegionCityEname == null ? other$cpCRegionCityEname != null : !this$cpCRegionCityEname.equals(other$cpCRegionCityEname))
            return false;
        final Object this$cpCRegionAreaEcode = this.getCpCRegionAreaEcode();
        final Object other$cpCRegionAreaEcode = other.getCpCRegionAreaEcode();
        if (this$cpCRegionAreaEcode == null ? other$cpCRegionAreaEcode != null : !this$cpCRegionAreaEcode.equals(other$cpCRegionAreaEcode))
            return false;
        final Object this$cpCRegionAreaEname = this.getCpCRegionAreaEname();
        final Object other$cpCRegionAreaEname = other.getCpCRegionAreaEname();
        if (this$cpCRegionAreaEname == null ? other$cpCRegionAreaEname != null : !this$cpCRegionAreaEname.equals(other$cpCRegionAreaEname))
            return false;
        final Object this$sendAddress = this.getSendAddress();
        final Object other$sendAddress = other.getSendAddress();
        if (this$sendAddress == null ? other$sendAddress != null : !this$sendAddress.equals(other$sendAddress))
            return false;
        // The postcode is a String, so leading zeros are kept and take part in the comparison.
        final Object this$sendZip = this.getSendZip();
        final Object other$sendZip = other.getSendZip();
        if (this$sendZip == null ? other$sendZip != null : !this$sendZip.equals(other$sendZip)) return false;
        final Object this$cpCLogisticsEcode = this.getCpCLogisticsEcode();
        final Object other$cpCLogisticsEcode = other.getCpCLogisticsEcode();
        if (this$cpCLogisticsEcode == null ? other$cpCLogisticsEcode != null : !this$cpCLogisticsEcode.equals(other$cpCLogisticsEcode))
            return false;
        final Object this$cpCLogisticsEname = this.getCpCLogisticsEname();
        final Object other$cpCLogisticsEname = other.getCpCLogisticsEname();
        if (this$cpCLogisticsEname == null ? other$cpCLogisticsEname != null : !this$cpCLogisticsEname.equals(other$cpCLogisticsEname))
            return false;
        final Object this$logisticNumber = this.getLogisticNumber();
        final Object other$logisticNumber = other.getLogisticNumber();
        if (this$logisticNumber == null ? other$logisticNumber != null : !this$logisticNumber.equals(other$logisticNumber))
            return false;
        final Object this$cpCShopTitle = this.getCpCShopTitle();
        final Object other$cpCShopTitle = other.getCpCShopTitle();
        if (this$cpCShopTitle == null ? other$cpCShopTitle != null : !this$cpCShopTitle.equals(other$cpCShopTitle))
            return false;
        final Object this$sourcecode = this.getSourcecode();
        final Object other$sourcecode = other.getSourcecode();
        if (this$sourcecode == null ? other$sourcecode != null : !this$sourcecode.equals(other$sourcecode))
            return false;
        // The remarks are compared in full. Any edit to either remark makes the records unequal.
        final Object this$sellerRemark = this.getSellerRemark();
        final Object other$sellerRemark = other.getSellerRemark();
        if (this$sellerRemark == null ? other$sellerRemark != null : !this$sellerRemark.equals(other$sellerRemark))
            return false;
        final Object this$buyerRemark = this.getBuyerRemark();
        final Object other$buyerRemark = other.getBuyerRemark();
        if (this$buyerRemark == null ? other$buyerRemark != null : !this$buyerRemark.equals(other$buyerRemark))
            return false;
        // BigDecimal.equals checks scale as well as value: a totQty of 10 and one of 10.00 are
        // unequal. The tot* fields must be brought to one scale before comparing records built
        // from different sources.
        final Object this$totQty = this.getTotQty();
        final Object other$totQty = other.getTotQty();
        if (this$totQty == null ? other$totQty != null : !this$totQty.equals(other$totQty)) return false;
        final Object this$totQtyOut = this.getTotQtyOut();
        final Object other$totQtyOut = other.getTotQtyOut();
        if (this$totQtyOut == null ? other$totQtyOut != null : !this$totQtyOut.equals(other$totQtyOut)) return false;
        final Object this$totQtyDiff = this.getTotQtyDiff();
        final Object other$totQtyDiff = other.getTotQtyDiff();
        if (this$totQtyDiff == null ? other$totQtyDiff != null : !this$totQtyDiff.equals(other$totQtyDiff))
            return false;
        // The amount totals from here on follow the same scale rule as totQty above.
        final Object this$totAmtList = this.getTotAmtList();
        final Object other$totAmtList = other.getTotAmtList();
        if (this$totAmtList == null ? other$totAmtList != null : !this$totAmtList.equals(other$totAmtList))
            return false;
        final Object this$totAmtListOut = this.getTotAmtListOut();
        final Object other$totAmtListOut = other.getTotAmtListOut();
        if (this$totAmtListOut == null ? other$totAmtListOut != null : !this$totAmtListOut.equals(other$totAmtListOut))
            return false;
        final Object this$totAmtCostOut = this.getTotAmtCostOut();
        final Object other$totAmtCostOut = other.getTotAmtCostOut();
        if (this$totAmtCostOut == null ? other$totAmtCostOut != null : !this$totAmtCostOut.equals(other$totAmtCostOut))
            return false;
        final Object this$totAmtPriceCostActual = this.getTotAmtPriceCostActual();
        final Object other$totAmtPriceCostActual = other.getTotAmtPriceCostActual();
        if (this$totAmtPriceCostActual == null ? other$totAmtPriceCostActual != null : !this$totAmtPriceCostActual.equals(other$totAmtPriceCostActual))
            return false;
        final Object this$totAmtPriceCost = this.getTotAmtPriceCost();
        final Object other$totAmtPriceCost = other.getTotAmtPriceCost();
        if (this$totAmtPriceCost == null ? other$totAmtPriceCost != null : !this$totAmtPriceCost.equals(other$totAmtPriceCost))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$reserveVarchar01 = this.getReserveVarchar01();
        final Object other$reserveVarchar01 = other.getReserveVarchar01();
        if (this$reserveVarchar01 == null ? other$reserveVarchar01 != null : !this$reserveVarchar01.equals(other$reserveVarchar01))
            return false;
        final Object this$reserveVarchar02 = this.getReserveVarchar02();
        final Object other$reserveVarchar02 = other.getReserveVarchar02();
        if (this$reserveVarchar02 == null ? other$reserveVarchar02 != null : !this$reserveVarchar02.equals(other$reserveVarchar02))
            return false;
        final Object this$reserveVarchar03 = this.getReserveVarchar03();
        final Object other$reserveVarchar03 = other.getReserveVarchar03();
        if (this$reserveVarchar03 == null ? other$reserveVarchar03 != null : !this$reserveVarchar03.equals(other$reserveVarchar03))
            return false;
        final Object this$reserveVarchar04 = this.getReserveVarchar04();
        final Object other$reserveVarchar04 = other.getReserveVarchar04();
        if (this$reserveVarchar04 == null ? other$reserveVarchar04 != null : !this$reserveVarchar04.equals(other$reserveVarchar04))
            return false;
        final Object this$reserveVarchar05 = this.getReserveVarchar05();
        final Object other$reserveVarchar05 = other.getReserveVarchar05();
        if (this$reserveVarchar05 == null ? other$reserveVarchar05 != null : !this$reserveVarchar05.equals(other$reserveVarchar05))
            return false;
        final Object this$reserveVarchar06 = this.getReserveVarchar06();
        final Object other$reserveVarchar06 = other.getReserveVarchar06();
        if (this$reserveVarchar06 == null ? other$reserveVarchar06 != null : !this$reserveVarchar06.equals(other$reserveVarchar06))
            return false;
        final Object this$reserveVarchar07 = this.getReserveVarchar07();
        final Object other$reserveVarchar07 = other.getReserveVarchar07();
        if (this$reserveVarchar07 == null ? other$reserveVarchar07 != null : !this$reserveVarchar07.equals(other$reserveVarchar07))
            return false;
        final Object this$reserveVarchar08 = this.getReserveVarchar08();
        final Object other$reserveVarchar08 = other.getReserveVarchar08();
        if (this$reserveVarchar08 == null ? other$reserveVarchar08 != null : !this$reserveVarchar08.equals(other$reserveVarchar08))
            return false;
        final Object this$reserveVarchar09 = this.getReserveVarchar09();
        final Object other$reserveVarchar09 = other.getReserveVarchar09();
        if (this$reserveVarchar09 == null ? other$reserveVarchar09 != null : !this$reserveVarchar09.equals(other$reserveVarchar09))
            return false;
        final Object this$reserveVarchar10 = this.getReserveVarchar10();
        final Object other$reserveVarchar10 = other.getReserveVarchar10();
        if (this$reserveVarchar10 == null ? other$reserveVarchar10 != null : !this$reserveVarchar10.equals(other$reserveVarchar10))
            return false;
        final Object this$reserveDecimal01 = this.getReserveDecimal01();
        final Object other$reserveDecimal01 = other.getReserveDecimal01();
        if (this$reserveDecimal01 == null ? other$reserveDecimal01 != null : !this$reserveDecimal01.equals(other$reserveDecimal01))
            return false;
        final Object this$reserveDecimal02 = this.getReserveDecimal02();
        final Object other$reserveDecimal02 = other.getReserveDecimal02();
        if (this$reserveDecimal02 == null ? other$reserveDecimal02 != null : !this$reserveDecimal02.equals(other$reserveDecimal02))
            return false;
        final Object this$reserveDecimal03 = this.getReserveDecimal03();
        final Object other$reserveDecimal03 = other.getReserveDecimal03();
        if (this$reserveDecimal03 == null ? other$reserveDecimal03 != null : !this$reserveDecimal03.equals(other$reserveDecimal03))
            return false;
        final Object this$reserveDecimal04 = this.getReserveDecimal04();
        final Object other$reserveDecimal04 = other.getReserveDecimal04();
        if (this$reserveDecimal04 == null ? other$reserveDecimal04 != null : !this$reserveDecimal04.equals(other$reserveDecimal04))
            return false;
        final Object this$reserveDecimal05 = this.getReserveDecimal05();
        final Object other$reserveDecimal05 = other.getReserveDecimal05();
        if (this$reserveDecimal05 == null ? other$reserveDecimal05 != null : !this$reserveDecimal05.equals(other$reserveDecimal05))
            return false;
        final Object this$reserveDecimal06 = this.getReserveDecimal06();
        final Object other$reserveDecimal06 = other.getReserveDecimal06();
        if (this$reserveDecimal06 == null ? other$reserveDecimal06 != null : !this$reserveDecimal06.equals(other$reserveDecimal06))
            return false;
        final Object this$reserveDecimal07 = this.getReserveDecimal07();
        final Object other$reserveDecimal07 = other.getReserveDecimal07();
        if (this$reserveDecimal07 == null ? other$reserveDecimal07 != null : !this$reserveDecimal07.equals(other$reserveDecimal07))
            return false;
        final Object this$reserveDecimal08 = this.getReserveDecimal08();
        final Object other$reserveDecimal08 = other.getReserveDecimal08();
        if (this$reserveDecimal08 == null ? other$reserveDecimal08 != null : !this$reserveDecimal08.equals(other$reserveDecimal08))
            return false;
        final Object this$reserveDecimal09 = this.getReserveDecimal09();
        final Object other$reserveDecimal09 = other.getReserveDecimal09();
        if (this$reserveDecimal09 == null ? other$reserveDecimal09 != null : !this$reserveDecimal09.equals(other$reserveDecimal09))
            return false;
        final Object this$reserveDecimal10 = this.getReserveDecimal10();
        final Object other$reserveDecimal10 = other.getReserveDecimal10();
        if (this$reserveDecimal10 == null ? other$reserveDecimal10 != null : !this$reserveDecimal10.equals(other$reserveDecimal10))
            return false;
        final Object this$preArrivalErrorReason = this.getPreArrivalErrorReason();
        final Object other$preArrivalErrorReason = other.getPreArrivalErrorReason();
        if (this$preArrivalErrorReason == null ? other$preArrivalErrorReason != null : !this$preArrivalErrorReason.equals(other$preArrivalErrorReason))
            return false;
        // createTime follows the same Date rules as outTime.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        // The creator's name is compared as well as the creator id checked earlier. A copy with
        // the same id but a changed name text is unequal.
        final Object this$createUserName = this.getCreateUserName();
        final Object other$createUserName = other.getCreateUserName();
        if (this$createUserName == null ? other$createUserName != null : !this$createUserName.equals(other$createUserName))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$updateUserName = this.getUpdateUserName();
        final Object other$updateUserName = other.getUpdateUserName();
        if (this$updateUserName == null ? other$updateUserName != null : !this$updateUserName.equals(other$updateUserName))
            return false;
        final Object this$ownerUserName = this.getOwnerUserName();
        final Object other$ownerUserName = other.getOwnerUserName();
        if (this$ownerUserName == null ? other$ownerUserName != null : !this$ownerUserName.equals(other$ownerUserName))
            return false;
        final Object this$sgPhyOutNoticesBillNo = this.getSgPhyOutNoticesBillNo();
        final Object other$sgPhyOutNoticesBillNo = other.getSgPhyOutNoticesBillNo();
        if (this$sgPhyOutNoticesBillNo == null ? other$sgPhyOutNoticesBillNo != null : !this$sgPhyOutNoticesBillNo.equals(other$sgPhyOutNoticesBillNo))
            return false;
        // barCode and the SKU, product and spec codes that follow are compared as exact text.
        final Object this$barCode = this.getBarCode();
        final Object other$barCode = other.getBarCode();
        if (this$barCode == null ? other$barCode != null : !this$barCode.equals(other$barCode)) return false;
        final Object this$psCSkuEcode = this.getPsCSkuEcode();
        final Object other$psCSkuEcode = other.getPsCSkuEcode();
        if (this$psCSkuEcode == null ? other$psCSkuEcode != null : !this$psCSkuEcode.equals(other$psCSkuEcode))
            return false;
        final Object this$psCProEcode = this.getPsCProEcode();
        final Object other$psCProEcode = other.getPsCProEcode();
        if (this$psCProEcode == null ? other$psCProEcode != null : !this$psCProEcode.equals(other$psCProEcode))
            return false;
        final Object this$psCProEname = this.getPsCProEname();
        final Object other$psCProEname = other.getPsCProEname();
        if (this$psCProEname == null ? other$psCProEname != null : !this$psCProEname.equals(other$psCProEname))
            return false;
        final Object this$psCSpec1Ecode = this.getPsCSpec1Ecode();
        final Object other$psCSpec1Ecode = other.getPsCSpec1Ecode();
        if (this$psCSpec1Ecode == null ? other$psCSpec1Ecode != null : !this$psCSpec1Ecode.equals(other$psCSpec1Ecode))
            return false;
        final Object this$psCSpec1Ename = this.getPsCSpec1Ename();
        final Object other$psCSpec1Ename = other.getPsCSpec1Ename();
        if (this$psCSpec1Ename == null ? other$psCSpec1Ename != null : !this$psCSpec1Ename.equals(other$psCSpec1Ename))
            return false;
        final Object this$psCSpec2Ecode = this.getPsCSpec2Ecode();
        final Object other$psCSpec2Ecode = other.getPsCSpec2Ecode();
        if (this$psCSpec2Ecode == null ? other$psCSpec2Ecode != null : !this$psCSpec2Ecode.equals(other$psCSpec2Ecode))
            return false;
        final Object this$psCSpec2Ename = this.getPsCSpec2Ename();
        final Object other$psCSpec2Ename = other.getPsCSpec2Ename();
        if (this$psCSpec2Ename == null ? other$psCSpec2Ename != null : !this$psCSpec2Ename.equals(other$psCSpec2Ename))
            return false;
        // Quantities compare with scale. A qty of 5 against 5.000 fails here even though the
        // numbers are the same.
        final Object this$qty = this.getQty();
        final Object other$qty = other.getQty();
        if (this$qty == null ? other$qty != null : !this$qty.equals(other$qty)) return false;
        final Object this$qtyOut = this.getQtyOut();
        final Object other$qtyOut = other.getQtyOut();
        if (this$qtyOut == null ? other$qtyOut != null : !this$qtyOut.equals(other$qtyOut)) return false;
        final Object this$qtyDiff = this.getQtyDiff();
        final Object other$qtyDiff = other.getQtyDiff();
        if (this$qtyDiff == null ? other$qtyDiff != null : !this$qtyDiff.equals(other$qtyDiff)) return false;
        // Prices follow the same scale-sensitive rule: 19.9 and 19.90 are different.
        final Object this$priceList = this.getPriceList();
        final Object other$priceList = other.getPriceList();
        if (this$priceList == null ? other$priceList != null : !this$priceList.equals(other$priceList))
            return false;
        final Object this$priceOut = this.getPriceOut();
        final Object other$priceOut = other.getPriceOut();
        if (this$priceOut == null ? other$priceOut != null : !this$priceOut.equals(other$priceOut)) return false;
        final Object this$priceCost = this.getPriceCost();
        final Object other$priceCost = other.getPriceCost();
        if (this$priceCost == null ? other$priceCost != null : !this$priceCost.equals(other$priceCost)) return false;
        final Object this$priceSupply = this.getPriceSupply();
        final Object other$priceSupply = other.getPriceSupply();
        if (this$priceSupply == null ? other$priceSupply != null : !this$priceSupply.equals(other$priceSupply))
            return false;
        // Line amounts follow the same scale-sensitive rule as the quantities, so 100 and 100.00
        // differ.
        final Object this$amtList = this.getAmtList();
        final Object other$amtList = other.getAmtList();
        if (this$amtList == null ? other$amtList != null : !this$amtList.equals(other$amtList)) return false;
        final Object this$amtListOut = this.getAmtListOut();
        final Object other$amtListOut = other.getAmtListOut();
        if (this$amtListOut == null ? other$amtListOut != null : !this$amtListOut.equals(other$amtListOut))
            return false;
        final Object this$amtCostOut = this.getAmtCostOut();
        final Object other$amtCostOut = other.getAmtCostOut();
        if (this$amtCostOut == null ? other$amtCostOut != null : !this$amtCostOut.equals(other$amtCostOut))
            return false;
        // amtPriceCost is the one @SummaryField with decimalNumber 8, yet equals still compares
        // its raw scale. 12.5 and 12.50000000 are unequal.
        final Object this$amtPriceCost = this.getAmtPriceCost();
        final Object other$amtPriceCost = other.getAmtPriceCost();
        if (this$amtPriceCost == null ? other$amtPriceCost != null : !this$amtPriceCost.equals(other$amtPriceCost))
            return false;
        // isactive is compared with String.equals, so case and surrounding spaces count.
        final Object this$isactive = this.getIsactive();
        final Object other$isactive = other.getIsactive();
        if (this$isactive == null ? other$isactive != null : !this$isactive.equals(other$isactive)) return false;
        final Object this$ownerename = this.getOwnerename();
        final Object other$ownerename = other.getOwnerename();
        if (this$ownerename == null ? other$ownerename != null : !this$ownerename.equals(other$ownerename))
            return false;
        final Object this$ownername = this.getOwnername();
        final Object other$ownername = other.getOwnername();
        if (this$ownername == null ? other$ownername != null : !this$ownername.equals(other$ownername)) return false;
        // creationdate and modifieddate follow the same Date rules as outTime.
        final Object this$creationdate = this.getCreationdate();
        final Object other$creationdate = other.getCreationdate();
        if (this$creationdate == null ? other$creationdate != null : !this$creationdate.equals(other$creationdate))
            return false;
        final Object this$modifierename = this.getModifierename();
        final Object other$modifierename = other.getModifierename();
        if (this$modifierename == null ? other$modifierename != null : !this$modifierename.equals(other$modifierename))
            return false;
        final Object this$modifiername = this.getModifiername();
        final Object other$modifiername = other.getModifiername();
        if (this$modifiername == null ? other$modifiername != null : !this$modifiername.equals(other$modifiername))
            return false;
        final Object this$modifieddate = this.getModifieddate();
        final Object other$modifieddate = other.getModifieddate();
        if (this$modifieddate == null ? other$modifieddate != null : !this$modifieddate.equals(other$modifieddate))
            return false;
        final Object this$gbcode = this.getGbcode();
        final Object other$gbcode = other.getGbcode();
        if (this$gbcode == null ? other$gbcode != null : !this$gbcode.equals(other$gbcode)) return false;
        final Object this$psCBrandName = this.getPsCBrandName();
        final Object other$psCBrandName = other.getPsCBrandName();
        if (this$psCBrandName == null ? other$psCBrandName != null : !this$psCBrandName.equals(other$psCBrandName))
            return false;
        final Object this$wmsThirdCode = this.getWmsThirdCode();
        final Object other$wmsThirdCode = other.getWmsThirdCode();
        if (this$wmsThirdCode == null ? other$wmsThirdCode != null : !this$wmsThirdCode.equals(other$wmsThirdCode))
            return false;
        // wmsThirdCode and pWmsThirdCode are separate fields compared in turn. Equal wmsThirdCode
        // values do not make up for different pWmsThirdCode values.
        final Object this$pWmsThirdCode = this.getPWmsThirdCode();
        final Object other$pWmsThirdCode = other.getPWmsThirdCode();
        if (this$pWmsThirdCode == null ? other$pWmsThirdCode != null : !this$pWmsThirdCode.equals(other$pWmsThirdCode))
            return false;
        final Object this$ownerCode = this.getOwnerCode();
        final Object other$ownerCode = other.getOwnerCode();
        if (this$ownerCode == null ? other$ownerCode != null : !this$ownerCode.equals(other$ownerCode)) return false;
        final Object this$contrastSpuCode = this.getContrastSpuCode();
        final Object other$contrastSpuCode = other.getContrastSpuCode();
        if (this$contrastSpuCode == null ? other$contrastSpuCode != null : !this$contrastSpuCode.equals(other$contrastSpuCode))
            return false;
        final Object this$batchCode = this.getBatchCode();
        final Object other$batchCode = other.getBatchCode();
        if (this$batchCode == null ? other$batchCode != null : !this$batchCode.equals(other$batchCode))
            return false;
        // The expiry and production dates are compared as text. The same day written in two
        // formats makes the records unequal.
        final Object this$expireDate = this.getExpireDate();
        final Object other$expireDate = other.getExpireDate();
        if (this$expireDate == null ? other$expireDate != null : !this$expireDate.equals(other$expireDate))
            return false;
        final Object this$productDate = this.getProductDate();
        final Object other$productDate = other.getProductDate();
        if (this$productDate == null ? other$productDate != null : !this$productDate.equals(other$productDate))
            return false;
        // Reached only when every field matched under the rules above.
        return true;
    }

    /**
     * Counterpart to the canEqual call in equals. A subclass that adds fields should override this
     * together with equals so that mixed comparisons return false both ways.
     */
    protected boolean canEqual(final Object other) {
        // Any subclass instance passes this test unless the subclass overrides canEqual.
        return other instanceof SgBPhyOutOtherExportDto;
    }

    /**
     * Hashes exactly the fields compared in equals, using each field type's own hashCode. Records
     * that are equal therefore always hash alike. BigDecimal's hashCode is scale-sensitive,
     * matching its equals, so 2.0 and 2.00 hash differently just as they compare unequal.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash. A null field
        // adds the fixed value 43 instead.
        final int PRIME = 59;
        // Worked case with every field null: the first step gives 1*59+43 = 102 and the second
        // gives 102*59+43 = 6061. The arithmetic continues in int and wraps around on overflow
        // without error.
        int result = 1;
        final Object $id = this.getId();
        // Long.hashCode folds the high and low 32 bits together, so an id of 5 contributes 5. With
        // id 5 the first step gives 1*59+5 = 64.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
        // Continuing that case with a null warehouse id: 64*59+43 = 3819.
        result = result * PRIME + ($cpCPhyWarehouseId == null ? 43 : $cpCPhyWarehouseId.hashCode());
        final Object $cpCStoreId = this.getCpCStoreId();
        // Continuing the trace with a null store id: 3819*59+43 = 225364.
        result = result * PRIME + ($cpCStoreId == null ? 43 : $cpCStoreId.hashCode());
        final Object $billStatus = this.getBillStatus();
        // Integer.hashCode is the value itself. Continuing with billStatus 1: 225364*59+1 =
        // 13296477.
        result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
        final Object $billType = this.getBillType();
        // With billType null the trace reaches 13296477*59+43 = 784492186, still inside the int
        // range.
        result = result * PRIME + ($billType == null ? 43 : $billType.hashCode());
        final Object $hasAuto = this.getHasAuto();
        // With hasAuto null the true result would be 784492186*59+43 = 46285039017, which exceeds
        // the int range. Java keeps the low 32 bits, so result becomes -959601239.
        result = result * PRIME + ($hasAuto == null ? 43 : $hasAuto.hashCode());
        final Object $sourceCallType = this.getSourceCallType();
        result = result * PRIME + ($sourceCallType == null ? 43 : $sourceCallType.hashCode());
        final Object $cpCRegionProvinceId = this.getCpCRegionProvinceId();
        result = result * PRIME + ($cpCRegionProvinceId == null ? 43 : $cpCRegionProvinceId.hashCode());
        final Object $cpCRegionCityId = this.getCpCRegionCityId();
        result = result * PRIME + ($cpCRegionCityId == null ? 43 : $cpCRegionCityId.hashCode());
        final Object $cpCRegionAreaId = this.getCpCRegionAreaId();
        result = result * PRIME + ($cpCRegionAreaId == null ? 43 : $cpCRegionAreaId.hashCode());
        final Object $cpCLogisticsId = this.getCpCLogisticsId();
        result = result * PRIME + ($cpCLogisticsId == null ? 43 : $cpCLogisticsId.hashCode());
        final Object $cpCShopId = this.getCpCShopId();
        result = result * PRIME + ($cpCShopId == null ? 43 : $cpCShopId.hashCode());
        final Object $serviceNode = this.getServiceNode();
        // Long.hashCode of a small non-negative value is the value itself, so a serviceNode of 91
        // adds 91 at this step.
        result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
        final Object $reserveBigint01 = this.getReserveBigint01();
        // Each reserve slot still takes a step here even when null. The running value is
        // multiplied by 59 and 43 is added, so empty slots still shape the final hash.
        result = result * PRIME + ($reserveBigint01 == null ? 43 : $reserveBigint01.hashCode());
        final Object $reserveBigint02 = this.getReserveBigint02();
        result = result * PRIME + ($reserveBigint02 == null ? 43 : $reserveBigint02.hashCode());
        final Object $reserveBigint03 = this.getReserveBigint03();
        result = result * PRIME + ($reserveBigint03 == null ? 43 : $reserveBigint03.hashCode());
        final Object $reserveBigint04 = this.getReserveBigint04();
        result = result * PRIME + ($reserveBigint04 == null ? 43 : $reserveBigint04.hashCode());
        final Object $reserveBigint05 = this.getReserveBigint05();
        result = result * PRIME + ($reserveBigint05 == null ? 43 : $reserveBigint05.hashCode());
        final Object $reserveBigint06 = this.getReserveBigint06();
        result = result * PRIME + ($reserveBigint06 == null ? 43 : $reserveBigint06.hashCode());
        final Object $reserveBigint07 = this.getReserveBigint07();
        result = result * PRIME + ($reserveBigint07 == null ? 43 : $reserveBigint07.hashCode());
        final Object $reserveBigint08 = this.getReserveBigint08();
        result = result * PRIME + ($reserveBigint08 == null ? 43 : $reserveBigint08.hashCode());
        final Object $reserveBigint09 = this.getReserveBigint09();
        result = result * PRIME + ($reserveBigint09 == null ? 43 : $reserveBigint09.hashCode());
        final Object $reserveBigint10 = this.getReserveBigint10();
        result = result * PRIME + ($reserveBigint10 == null ? 43 : $reserveBigint10.hashCode());
        final Object $preArrivalStatus = this.getPreArrivalStatus();
        result = result * PRIME + ($preArrivalStatus == null ? 43 : $preArrivalStatus.hashCode());
        final Object $preArrivalNum = this.getPreArrivalNum();
        result = result * PRIME + ($preArrivalNum == null ? 43 : $preArrivalNum.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $updateUserId = this.getUpdateUserId();
        result = result * PRIME + ($updateUserId == null ? 43 : $updateUserId.hashCode());
        final Object $isDelete = this.getIsDelete();
        // An isDelete of 0 adds 0 while null adds 43, so null and 0 hash differently just as they
        // compare unequal.
        result = result * PRIME + ($isDelete == null ? 43 : $isDelete.hashCode());
        final Object $isTransform = this.getIsTransform();
        result = result * PRIME + ($isTransform == null ? 43 : $isTransform.hashCode());
        final Object $sysCompanyId = this.getSysCompanyId();
        result = result * PRIME + ($sysCompanyId == null ? 43 : $sysCompanyId.hashCode());
        final Object $sysDepartId = this.getSysDepartId();
        result = result * PRIME + ($sysDepartId == null ? 43 : $sysDepartId.hashCode());
        final Object $ownerUserId = this.getOwnerUserId();
        result = result * PRIME + ($ownerUserId == null ? 43 : $ownerUserId.hashCode());
        final Object $sgPhyOutNoticesId = this.getSgPhyOutNoticesId();
        result = result * PRIME + ($sgPhyOutNoticesId == null ? 43 : $sgPhyOutNoticesId.hashCode());
        final Object $sgBPhyOutOtherId = this.getSgBPhyOutOtherId();
        result = result * PRIME + ($sgBPhyOutOtherId == null ? 43 : $sgBPhyOutOtherId.hashCode());
        final Object $psCSkuId = this.getPsCSkuId();
        result = result * PRIME + ($psCSkuId == null ? 43 : $psCSkuId.hashCode());
        final Object $psCProId = this.getPsCProId();
        result = result * PRIME + ($psCProId == null ? 43 : $psCProId.hashCode());
        final Object $psProClassify = this.getPsProClassify();
        result = result * PRIME + ($psProClassify == null ? 43 : $psProClassify.hashCode());
        final Object $psCSpec1Id = this.getPsCSpec1Id();
        result = result * PRIME + ($psCSpec1Id == null ? 43 : $psCSpec1Id.hashCode());
        final Object $psCSpec2Id = this.getPsCSpec2Id();
        result = result * PRIME + ($psCSpec2Id == null ? 43 : $psCSpec2Id.hashCode());
        final Object $adClientId = this.getAdClientId();
        result = result * PRIME + ($adClientId == null ? 43 : $adClientId.hashCode());
        final Object $adOrgId = this.getAdOrgId();
        result = result * PRIME + ($adOrgId == null ? 43 : $adOrgId.hashCode());
        final Object $ownerid = this.getOwnerid();
        result = result * PRIME + ($ownerid == null ? 43 : $ownerid.hashCode());
        final Object $modifierid = this.getModifierid();
        result = result * PRIME + ($modifierid == null ? 43 : $modifierid.hashCode());
        final Object $sgBPhyInNoticesItemId = this.getSgBPhyInNoticesItemId();
        result = result * PRIME + ($sgBPhyInNoticesItemId == null ? 43 : $sgBPhyInNoticesItemId.hashCode());
        final Object $psCBrandId = this.getPsCBrandId();
        result = result * PRIME + ($psCBrandId == null ? 43 : $psCBrandId.hashCode());
        final Object $inventoryType = this.getInventoryType();
        result = result * PRIME + ($inventoryType == null ? 43 : $inventoryType.hashCode());
        final Object $psSkuType = this.getPsSkuType();
        result = result * PRIME + ($psSkuType == null ? 43 : $psSkuType.hashCode());
        final Object $cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
        // String.hashCode depends on every character, so a change of case or padding in a code
        // changes the hash, matching the exact-text equals.
        result = result * PRIME + ($cpCPhyWarehouseEcode == null ? 43 : $cpCPhyWarehouseEcode.hashCode());
        final Object $cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
        result = result * PRIME + ($cpCPhyWarehouseEname == null ? 43 : $cpCPhyWarehouseEname.hashCode());
        final Object $cpCStoreEcode = this.getCpCStoreEcode();
        result = result * PRIME + ($cpCStoreEcode == null ? 43 : $cpCStoreEcode.hashCode());
        final Object $cpCStoreEname = this.getCpCStoreEname();
        result = result * PRIME + ($cpCStoreEname == null ? 43 : $cpCStoreEname.hashCode());
        final Object $outTime = this.getOutTime();
        // Date.hashCode is derived from the millisecond value, so it changes if the stored Date is
        // changed through a getter's reference.
        result = result * PRIME + ($outTime == null ? 43 : $outTime.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $billDate = this.getBillDate();
        // billDate is hashed from its millisecond value like outTime, so two Dates for the same
        // instant add the same amount.
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        final Object $sourceOrderType = this.getSourceOrderType();
        result = result * PRIME + ($sourceOrderType == null ? 43 : $sourceOrderType.hashCode());
        final Object $sourceBrand = this.getSourceBrand();
        result = result * PRIME + ($sourceBrand == null ? 43 : $sourceBrand.hashCode());
        final Object $sendName = this.getSendName();
        result = result * PRIME + ($sendName == null ? 43 : $sendName.hashCode());
        final Object $sendMobile = this.getSendMobile();
        result = result * PRIME + ($sendMobile == null ? 43 : $sendMobile.hashCode());
        final Object $sendPhone = this.getSendPhone();
        result = result * PRIME + ($sendPhone == null ? 43 : $sendPhone.hashCode());
        final Object $cpCRegionProvinceEcode = this.getCpCRegionProvinceEcode();
        result = result * PRIME + ($cpCRegionProvinceEcode == null ? 43 : $cpCRegionProvinceEcode.hashCode());
        final Object $cpCRegionProvinceEname = this.getCpCRegionProvinceEname();
        result = result * PRIME + ($cpCRegionProvinceEname == null ? 43 : $cpCRegionProvinceEname.hashCode());
        final Object $cpCRegionCityEcode = this.getCpCRegionCityEcode();
        result = result * PRIME + ($cpCRegionCityEcode == null ? 43 : $cpCRegionCityEcode.hashCode());
        final Object $cpCRegionCityEname = this.getCpCRegionCityEname();
        result = result * PRIME + ($cpCRegionCityEname == null ? 43 : $cpCRegionCityEname.hashCode());
        final Object $cpCRegionAreaEcode = this.getCpCRegionAreaEcode();
        result = result * PRIME + ($cpCRegionAreaEcode == null ? 43 : $cpCRegionAreaEcode.hashCode());
        final Object $cpCRegionAreaEname = this.getCpCRegionAreaEname();
        result = result * PRIME + ($cpCRegionAreaEname == null ? 43 : $cpCRegionAreaEname.hashCode());
        final Object $sendAddress = this.getSendAddress();
        result = result * PRIME + ($sendAddress == null ? 43 : $sendAddress.hashCode());
        final Object $sendZip = this.getSendZip();
        result = result * PRIME + ($sendZip == null ? 43 : $sendZip.hashCode());
        final Object $cpCLogisticsEcode = this.getCpCLogisticsEcode();
        result = result * PRIME + ($cpCLogisticsEcode == null ? 43 : $cpCLogisticsEcode.hashCode());
        final Object $cpCLogisticsEname = this.getCpCLogisticsEname();
        result = result * PRIME + ($cpCLogisticsEname == null ? 43 : $cpCLogisticsEname.hashCode());
        final Object $logisticNumber = this.getLogisticNumber();
        result = result * PRIME + ($logisticNumber == null ? 43 : $logisticNumber.hashCode());
        final Object $cpCShopTitle = this.getCpCShopTitle();
        result = result * PRIME + ($cpCShopTitle == null ? 43 : $cpCShopTitle.hashCode());
        final Object $sourcecode = this.getSourcecode();
        result = result * PRIME + ($sourcecode == null ? 43 : $sourcecode.hashCode());
        final Object $sellerRemark = this.getSellerRemark();
        result = result * PRIME + ($sellerRemark == null ? 43 : $sellerRemark.hashCode());
        final Object $buyerRemark = this.getBuyerRemark();
        result = result * PRIME + ($buyerRemark == null ? 43 : $buyerRemark.hashCode());
        final Object $totQty = this.getTotQty();
        // BigDecimal fields hash value and scale together, consistent with the scale-sensitive
        // comparison in equals.
        result = result * PRIME + ($totQty == null ? 43 : $totQty.hashCode());
        final Object $totQtyOut = this.getTotQtyOut();
        result = result * PRIME + ($totQtyOut == null ? 43 : $totQtyOut.hashCode());
        final Object $totQtyDiff = this.getTotQtyDiff();
        result = result * PRIME + ($totQtyDiff == null ? 43 : $totQtyDiff.hashCode());
        final Object $totAmtList = this.getTotAmtList();
        result = result * PRIME + ($totAmtList == null ? 43 : $totAmtList.hashCode());
        final Object $totAmtListOut = this.getTotAmtListOut();
        result = result * PRIME + ($totAmtListOut == null ? 43 : $totAmtListOut.hashCode());
        final Object $totAmtCostOut = this.getTotAmtCostOut();
        result = result * PRIME + ($totAmtCostOut == null ? 43 : $totAmtCostOut.hashCode());
        final Object $totAmtPriceCostActual = this.getTotAmtPriceCostActual();
        result = result * PRIME + ($totAmtPriceCostActual == null ? 43 : $totAmtPriceCostActual.hashCode());
        final Object $totAmtPriceCost = this.getTotAmtPriceCost();
        result = result * PRIME + ($totAmtPriceCost == null ? 43 : $totAmtPriceCost.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $reserveVarchar01 = this.getReserveVarchar01();
        result = result * PRIME + ($reserveVarchar01 == null ? 43 : $reserveVarchar01.hashCode());
        final Object $reserveVarchar02 = this.getReserveVarchar02();
        result = result * PRIME + ($reserveVarchar02 == null ? 43 : $reserveVarchar02.hashCode());
        final Object $reserveVarchar03 = this.getReserveVarchar03();
        result = result * PRIME + ($reserveVarchar03 == null ? 43 : $reserveVarchar03.hashCode());
        final Object $reserveVarchar04 = this.getReserveVarchar04();
        result = result * PRIME + ($reserveVarchar04 == null ? 43 : $reserveVarchar04.hashCode());
        final Object $reserveVarchar05 = this.getReserveVarchar05();
        result = result * PRIME + ($reserveVarchar05 == null ? 43 : $reserveVarchar05.hashCode());
        final Object $reserveVarchar06 = this.getReserveVarchar06();
        result = result * PRIME + ($reserveVarchar06 == null ? 43 : $reserveVarchar06.hashCode());
        final Object $reserveVarchar07 = this.getReserveVarchar07();
        result = result * PRIME + ($reserveVarchar07 == null ? 43 : $reserveVarchar07.hashCode());
        final Object $reserveVarchar08 = this.getReserveVarchar08();
        result = result * PRIME + ($reserveVarchar08 == null ? 43 : $reserveVarchar08.hashCode());
        final Object $reserveVarchar09 = this.getReserveVarchar09();
        result = result * PRIME + ($reserveVarchar09 == null ? 43 : $reserveVarchar09.hashCode());
        final Object $reserveVarchar10 = this.getReserveVarchar10();
        result = result * PRIME + ($reserveVarchar10 == null ? 43 : $reserveVarchar10.hashCode());
        final Object $reserveDecimal01 = this.getReserveDecimal01();
        result = result * PRIME + ($reserveDecimal01 == null ? 43 : $reserveDecimal01.hashCode());
        final Object $reserveDecimal02 = this.getReserveDecimal02();
        result = result * PRIME + ($reserveDecimal02 == null ? 43 : $reserveDecimal02.hashCode());
        final Object $reserveDecimal03 = this.getReserveDecimal03();
        result = result * PRIME + ($reserveDecimal03 == null ? 43 : $reserveDecimal03.hashCode());
        final Object $reserveDecimal04 = this.getReserveDecimal04();
        result = result * PRIME + ($reserveDecimal04 == null ? 43 : $reserveDecimal04.hashCode());
        final Object $reserveDecimal05 = this.getReserveDecimal05();
        result = result * PRIME + ($reserveDecimal05 == null ? 43 : $reserveDecimal05.hashCode());
        final Object $reserveDecimal06 = this.getReserveDecimal06();
        result = result * PRIME + ($reserveDecimal06 == null ? 43 : $reserveDecimal06.hashCode());
        final Object $reserveDecimal07 = this.getReserveDecimal07();
        result = result * PRIME + ($reserveDecimal07 == null ? 43 : $reserveDecimal07.hashCode());
        final Object $reserveDecimal08 = this.getReserveDecimal08();
        result = result * PRIME + ($reserveDecimal08 == null ? 43 : $reserveDecimal08.hashCode());
        final Object $reserveDecimal09 = this.getReserveDecimal09();
        result = result * PRIME + ($reserveDecimal09 == null ? 43 : $reserveDecimal09.hashCode());
        final Object $reserveDecimal10 = this.getReserveDecimal10();
        result = result * PRIME + ($reserveDecimal10 == null ? 43 : $reserveDecimal10.hashCode());
        final Object $preArrivalErrorReason = this.getPreArrivalErrorReason();
        result = result * PRIME + ($preArrivalErrorReason == null ? 43 : $preArrivalErrorReason.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createUserName = this.getCreateUserName();
        result = result * PRIME + ($createUserName == null ? 43 : $createUserName.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateUserName = this.getUpdateUserName();
        result = result * PRIME + ($updateUserName == null ? 43 : $updateUserName.hashCode());
        final Object $ownerUserName = this.getOwnerUserName();
        result = result * PRIME + ($ownerUserName == null ? 43 : $ownerUserName.hashCode());
        final Object $sgPhyOutNoticesBillNo = this.getSgPhyOutNoticesBillNo();
        result = result * PRIME + ($sgPhyOutNoticesBillNo == null ? 43 : $sgPhyOutNoticesBillNo.hashCode());
        final Object $barCode = this.getBarCode();
        result = result * PRIME + ($barCode == null ? 43 : $barCode.hashCode());
        final Object $psCSkuEcode = this.getPsCSkuEcode();
        result = result * PRIME + ($psCSkuEcode == null ? 43 : $psCSkuEcode.hashCode());
        final Object $psCProEcode = this.getPsCProEcode();
        result = result * PRIME + ($psCProEcode == null ? 43 : $psCProEcode.hashCode());
        final Object $psCProEname = this.getPsCProEname();
        result = result * PRIME + ($psCProEname == null ? 43 : $psCProEname.hashCode());
        final Object $psCSpec1Ecode = this.getPsCSpec1Ecode();
        result = result * PRIME + ($psCSpec1Ecode == null ? 43 : $psCSpec1Ecode.hashCode());
        final Object $psCSpec1Ename = this.getPsCSpec1Ename();
        result = result * PRIME + ($psCSpec1Ename == null ? 43 : $psCSpec1Ename.hashCode());
        final Object $psCSpec2Ecode = this.getPsCSpec2Ecode();
        result = result * PRIME + ($psCSpec2Ecode == null ? 43 : $psCSpec2Ecode.hashCode());
        final Object $psCSpec2Ename = this.getPsCSpec2Ename();
        result = result * PRIME + ($psCSpec2Ename == null ? 43 : $psCSpec2Ename.hashCode());
        final Object $qty = this.getQty();
        result = result * PRIME + ($qty == null ? 43 : $qty.hashCode());
        final Object $qtyOut = this.getQtyOut();
        result = result * PRIME + ($qtyOut == null ? 43 : $qtyOut.hashCode());
        final Object $qtyDiff = this.getQtyDiff();
        result = result * PRIME + ($qtyDiff == null ? 43 : $qtyDiff.hashCode());
        final Object $priceList = this.getPriceList();
        result = result * PRIME + ($priceList == null ? 43 : $priceList.hashCode());
        final Object $priceOut = this.getPriceOut();
        result = result * PRIME + ($priceOut == null ? 43 : $priceOut.hashCode());
        final Object $priceCost = this.getPriceCost();
        result = result * PRIME + ($priceCost == null ? 43 : $priceCost.hashCode());
        final Object $priceSupply = this.getPriceSupply();
        result = result * PRIME + ($priceSupply == null ? 43 : $priceSupply.hashCode());
        final Object $amtList = this.getAmtList();
        result = result * PRIME + ($amtList == null ? 43 : $amtList.hashCode());
        final Object $amtListOut = this.getAmtListOut();
        result = result * PRIME + ($amtListOut == null ? 43 : $amtListOut.hashCode());
        final Object $amtCostOut = this.getAmtCostOut();
        result = result * PRIME + ($amtCostOut == null ? 43 : $amtCostOut.hashCode());
        final Object $amtPriceCost = this.getAmtPriceCost();
        result = result * PRIME + ($amtPriceCost == null ? 43 : $amtPriceCost.hashCode());
        final Object $isactive = this.getIsactive();
        result = result * PRIME + ($isactive == null ? 43 : $isactive.hashCode());
        final Object $ownerename = this.getOwnerename();
        result = result * PRIME + ($ownerename == null ? 43 : $ownerename.hashCode());
        final Object $ownername = this.getOwnername();
        result = result * PRIME + ($ownername == null ? 43 : $ownername.hashCode());
        final Object $creationdate = this.getCreationdate();
        result = result * PRIME + ($creationdate == null ? 43 : $creationdate.hashCode());
        final Object $modifierename = this.getModifierename();
        result = result * PRIME + ($modifierename == null ? 43 : $modifierename.hashCode());
        final Object $modifiername = this.getModifiername();
        result = result * PRIME + ($modifiername == null ? 43 : $modifiername.hashCode());
        final Object $modifieddate = this.getModifieddate();
        result = result * PRIME + ($modifieddate == null ? 43 : $modifieddate.hashCode());
        final Object $gbcode = this.getGbcode();
        result = result * PRIME + ($gbcode == null ? 43 : $gbcode.hashCode());
        final Object $psCBrandName = this.getPsCBrandName();
        result = result * PRIME + ($psCBrandName == null ? 43 : $psCBrandName.hashCode());
        final Object $wmsThirdCode = this.getWmsThirdCode();
        result = result * PRIME + ($wmsThirdCode == null ? 43 : $wmsThirdCode.hashCode());
        final Object $pWmsThirdCode = this.getPWmsThirdCode();
        result = result * PRIME + ($pWmsThirdCode == null ? 43 : $pWmsThirdCode.hashCode());
        final Object $ownerCode = this.getOwnerCode();
        result = result * PRIME + ($ownerCode == null ? 43 : $ownerCode.hashCode());
        final Object $contrastSpuCode = this.getContrastSpuCode();
        result = result * PRIME + ($contrastSpuCode == null ? 43 : $contrastSpuCode.hashCode());
        final Object $batchCode = this.getBatchCode();
        result = result * PRIME + ($batchCode == null ? 43 : $batchCode.hashCode());
        final Object $expireDate = this.getExpireDate();
        result = result * PRIME + ($expireDate == null ? 43 : $expireDate.hashCode());
        final Object $productDate = this.getProductDate();
        // productDate is the last field. The result after this step is returned as is, with no
        // final mixing.
        result = result * PRIME + ($productDate == null ? 43 : $productDate.hashCode());
        // Each field's position in this sequence affects the result, so reordering fields here
        // changes the hash but not equality.
        return result;
    }

    /**
     * Prints every field in declaration order as name=value. The receiver name, mobile, phone and
     * address appear in whatever form they are held.
     */
    @Override
    public String toString() {
        // Plain concatenation turns a null field into the text null. A BigDecimal prints through
        // its toString, which can use exponent form such as 1E+3. A Date prints through
        // Date.toString in the JVM's default time zone.
        return "SgBPhyOutOtherExportDto(id=" + this.getId() + ", cpCPhyWarehouseId=" + this.getCpCPhyWarehouseId() + ", cpCPhyWarehouseEcode=" + this.getCpCPhyWarehouseEcode() + ", cpCPhyWarehouseEname=" + this.getCpCPhyWarehouseEname() + ", cpCStoreId=" + this.getCpCStoreId() + ", cpCStoreEcode=" + this.getCpCStoreEcode() + ", cpCStoreEname=" + this.getCpCStoreEname() + ", outTime=" + this.getOutTime() + ", billNo=" + this.getBillNo() + ", billDate=" + this.getBillDate() + ", billStatus=" + this.getBillStatus() + ", billType=" + this.getBillType() + ", sourceOrderType=" + this.getSourceOrderType() + ", hasAuto=" + this.getHasAuto() + ", sourceCallType=" + this.getSourceCallType() + ", sourceBrand=" + this.getSourceBrand() + ", sendName=" + this.getSendName() + ", sendMobile=" + this.getSendMobile() + ", sendPhone=" + this.getSendPhone() + ", cpCRegionProvinceId=" + this.getCpCRegionProvinceId() + ", cpCRegionProvinceEcode=" + this.getCpCRegionProvinceEcode() + ", cpCRegionProvinceEname=" + this.getCpCRegionProvinceEname() + ", cpCRegionCityId=" + this.getCpCRegionCityId() + ", cpCRegionCityEcode=" + this.getCpCRegionCityEcode() + ", cpCRegionCityEname=" + this.getCpCRegionCityEname() + ", cpCRegionAreaId=" + this.getCpCRegionAreaId() + ", cpCRegionAreaEcode=" + this.getCpCRegionAreaEcode() + ", cpCRegionAreaEname=" + this.getCpCRegionAreaEname() + ", sendAddress=" + this.getSendAddress() + ", sendZip=" + this.getSendZip() + ", cpCLogisticsId=" + this.getCpCLogisticsId() + ", cpCLogisticsEcode=" + this.getCpCLogisticsEcode() + ", cpCLogisticsEname=" + this.getCpCLogisticsEname() + ", logisticNumber=" + this.getLogisticNumber() + ", cpCShopId=" + this.getCpCShopId() + ", cpCShopTitle=" + this.getCpCShopTitle() + ", sourcecode=" + this.getSourcecode() + ", serviceNode=" + this.getServiceNode() + ", sellerRemark=" + this.getSellerRemark() + ", buyerRemark=" + this.getBuyerRemark() + ", totQty=" + this.getTotQty() + ", totQtyOut=" + this.getTotQtyOut() + ", totQtyDiff=" + this.getTotQtyDiff() + ", totAmtList=" + this.getTotAmtList() + ", totAmtListOut=" + this.getTotAmtListOut() + ", totAmtCostOut=" + this.getTotAmtCostOut() + ", totAmtPriceCostActual=" + this.getTotAmtPriceCostActual() + ", totAmtPriceCost=" + this.getTotAmtPriceCost() + ", remark=" + this.getRemark() + ", reserveBigint01=" + this.getReserveBigint01() + ", reserveBigint02=" + this.getReserveBigint02() + ", reserveBigint03=" + this.getReserveBigint03() + ", reserveBigint04=" + this.getReserveBigint04() + ", reserveBigint05=" + this.getReserveBigint05() + ", reserveBigint06=" + this.getReserveBigint06() + ", reserveBigint07=" + this.getReserveBigint07() + ", reserveBigint08=" + this.getReserveBigint08() + ", reserveBigint09=" + this.getReserveBigint09() + ", reserveBigint10=" + this.getReserveBigint10() + ", reserveVarchar01=" + this.getReserveVarchar01() + ", reserveVarchar02=" + this.getReserveVarchar02() + ", reserveVarchar03=" + this.getReserveVarchar03() + ", reserveVarchar04=" + this.getReserveVarchar04() + ", reserveVarchar05=" + this.getReserveVarchar05() + ", reserveVarchar06=" + this.getReserveVarchar06() + ", reserveVarchar07=" + this.getReserveVarchar07() + ", reserveVarchar08=" + this.getReserveVarchar08() + ", reserveVarchar09=" + this.getReserveVarchar09() + ", reserveVarchar10=" + this.getReserveVarchar10() + ", reserveDecimal01=" + this.getReserveDecimal01() + ", reserveDecimal02=" + this.getReserveDecimal02() + ", reserveDecimal03=" + this.getReserveDecimal03() + ", reserveDecimal04=" + this.getReserveDecimal04() + ", reserveDecimal05=" + this.getReserveDecimal05() + ", reserveDecimal06=" + this.getReserveDecimal06() + ", reserveDecimal07=" + this.getReserveDecimal07() + ", reserveDecimal08=" + this.getReserveDecimal08() + ", reserveDecimal09=" + this.getReserveDecimal09() + ", reserveDecimal10=" + this.getReserveDecimal10() + ", preArrivalStatus=" + this.getPreArrivalStatus() + ", preArrivalNum=" + this.getPreArrivalNum() + ", preArrivalErrorReason=" + this.getPreArrivalErrorReason() + ", createTime=" + this.getCreateTime() + ", createUserId=" + this.getCreateUserId() + ", createUserName=" + this.getCreateUserName() + ", updateTime=" + this.getUpdateTime() + ", updateUserId=" + this.getUpdateUserId() + ", updateUserName=" + this.getUpdateUserName() + ", isDelete=" + this.getIsDelete() + ", isTransform=" + this.getIsTransform() + ", sysCompanyId=" + this.getSysCompanyId() + ", sysDepartId=" + this.getSysDepartId() + ", ownerUserId=" + this.getOwnerUserId() + ", ownerUserName=" + this.getOwnerUserName() + ", sgPhyOutNoticesId=" + this.getSgPhyOutNoticesId() + ", sgPhyOutNoticesBillNo=" + this.getSgPhyOutNoticesBillNo() + ", sgBPhyOutOtherId=" + this.getSgBPhyOutOtherId() + ", barCode=" + this.getBarCode() + ", psCSkuId=" + this.getPsCSkuId() + ", psCSkuEcode=" + this.getPsCSkuEcode() + ", psCProId=" + this.getPsCProId() + ", psCProEcode=" + this.getPsCProEcode() + ", psCProEname=" + this.getPsCProEname() + ", psProClassify=" + this.getPsProClassify() + ", psCSpec1Id=" + this.getPsCSpec1Id() + ", psCSpec1Ecode=" + this.getPsCSpec1Ecode() + ", psCSpec1Ename=" + this.getPsCSpec1Ename() + ", psCSpec2Id=" + this.getPsCSpec2Id() + ", psCSpec2Ecode=" + this.getPsCSpec2Ecode() + ", psCSpec2Ename=" + this.getPsCSpec2Ename() + ", qty=" + this.getQty() + ", qtyOut=" + this.getQtyOut() + ", qtyDiff=" + this.getQtyDiff() + ", priceList=" + this.getPriceList() + ", priceOut=" + this.getPriceOut() + ", priceCost=" + this.getPriceCost() + ", priceSupply=" + this.getPriceSupply() + ", amtList=" + this.getAmtList() + ", amtListOut=" + this.getAmtListOut() + ", amtCostOut=" + this.getAmtCostOut() + ", amtPriceCost=" + this.getAmtPriceCost() + ", adClientId=" + this.getAdClientId() + ", adOrgId=" + this.getAdOrgId() + ", isactive=" + this.getIsactive() + ", ownerid=" + this.getOwnerid() + ", ownerename=" + this.getOwnerename() + ", ownername=" + this.getOwnername() + ", creationdate=" + this.getCreationdate() + ", modifierid=" + this.getModifierid() + ", modifierename=" + this.getModifierename() + ", modifiername=" + this.getModifiername() + ", modifieddate=" + this.getModifieddate() + ", sgBPhyInNoticesItemId=" + this.getSgBPhyInNoticesItemId() + ", gbcode=" + this.getGbcode() + ", psCBrandId=" + this.getPsCBrandId() + ", psCBrandName=" + this.getPsCBrandName() + ", wmsThirdCode=" + this.getWmsThirdCode() + ", pWmsThirdCode=" + this.getPWmsThirdCode() + ", ownerCode=" + this.getOwnerCode() + ", contrastSpuCode=" + this.getContrastSpuCode() + ", inventoryType=" + this.getInventoryType() + ", batchCode=" + this.getBatchCode() + ", expireDate=" + this.getExpireDate() + ", productDate=" + this.getProductDate() + ", psSkuType=" + this.getPsSkuType() + ")";
    }
}

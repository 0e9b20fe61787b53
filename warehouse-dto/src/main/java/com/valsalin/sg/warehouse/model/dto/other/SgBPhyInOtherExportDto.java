/*
 * Holds one flattened export row for an other-inbound bill. The header data comes first: warehouse
 * and store, bill status and type, sender and region, logistics, totals, reserve columns and audit
 * columns. The per-SKU item data follows: product, specs, quantities, prices and amounts. Lombok's
 * @Data generates the accessors, equals, hashCode and toString, so the class has no logic of its
 * own and any new field is exposed at once. All behaviour comes from framework annotations:
 * BizLogField gives log labels and value parsers, EnDecryptField marks the sender's contact
 * fields, and SummaryField marks the item quantity and amount columns.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.baomidou.mybatisplus.annotation.TableId;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.EnDecryptField;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgBPhyInOtherExportDto {
    /** 表主键 */
    @TableId
    private Long id;


    /**
     * Each ID, code and name field carries its own BizLogField fieldDesc, so each one gets its own
     * label in business logs.
     */
    @BizLogField(fieldDesc = "实体仓ID")
    private Long cpCPhyWarehouseId;

    @BizLogField(fieldDesc = "实体仓编码")
    private String cpCPhyWarehouseEcode;

    @BizLogField(fieldDesc = "实体仓名称")
    private String cpCPhyWarehouseEname;

    @BizLogField(fieldDesc = "逻辑仓ID")
    private Long cpCStoreId;

    @BizLogField(fieldDesc = "逻辑仓编码")
    private String cpCStoreEcode;

    @BizLogField(fieldDesc = "逻辑仓名称")
    private String cpCStoreEname;

    /**
     * DateTimeLogValueParser is used for the Date fields that are logged; those are inTime,
     * billDate and updateTime.
     */
    @BizLogField(fieldDesc = "入库日期", logValueParser = "DateTimeLogValueParser")
    private Date inTime;
    /** 单据编号 */
    @BizLogField(fieldDesc = "单据编号")
    private String billNo;
    /** 单据日期 */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;
    /** 单据状态 */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'待审核',1:'已审核待收货',2:'部分收货',3:'收货完成',4:'已取消'}")
    private Integer billStatus;
    /**
     * SelectorLogValueParser turns the stored code into a label through parserParams: 0 is
     * combine, 1 is split and 2 is other. billStatus above works the same way with codes 0 to 4,
     * running from pending audit to cancelled.
     */
    @BizLogField(fieldDesc = "单据类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'组合',1:'拆分',2:'其他'}")
    private Integer billType;
    /** 来源单类型 */
    private String sourceOrderType;
    private  Integer hasAuto;
    private  Integer sourceCallType;
    private String sourceBrand;

    /**
     * sendName, sendMobile, sendPhone and sendAddress carry EnDecryptField, so they may hold
     * encrypted text. The region fields between them do not carry it.
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "发货人")
    private String sendName;

    @EnDecryptField
    @BizLogField(fieldDesc = "发货人手机")
    private String sendMobile;

    @EnDecryptField
    @BizLogField(fieldDesc = "发货人电话")
    private String sendPhone;

    @BizLogField(fieldDesc = "省id")
    private Long cpCRegionProvinceId;

    /**
     * The province, city and area codes have no BizLogField, unlike the id and name fields beside
     * them.
     */
    private String cpCRegionProvinceEcode;

    @BizLogField(fieldDesc = "省名称")
    private String cpCRegionProvinceEname;

    @BizLogField(fieldDesc = "市id")
    private Long cpCRegionCityId;

    private String cpCRegionCityEcode;

    @BizLogField(fieldDesc = "市名称")
    private String cpCRegionCityEname;

    @BizLogField(fieldDesc = "区id")
    private Long cpCRegionAreaId;

    private String cpCRegionAreaEcode;

    @BizLogField(fieldDesc = "区名称")
    private String cpCRegionAreaEname;

    @EnDecryptField
    @BizLogField(fieldDesc = "发货人详细地址")
    private String sendAddress;


    /**
     * sendZip carries neither EnDecryptField nor BizLogField, although the other sender contact
     * fields are marked.
     */
    private String sendZip;

    @BizLogField(fieldDesc = "物流公司ID")
    private Long cpCLogisticsId;

    @BizLogField(fieldDesc = "物流公司Code")
    private String cpCLogisticsEcode;

    @BizLogField(fieldDesc = "物流公司名称")
    private String cpCLogisticsEname;

    @BizLogField(fieldDesc = "物流单号")
    private String logisticNumber;
    /** 店铺id */
    private Long cpCShopId;
    /** 店铺名称 */
    private String cpCShopTitle;
    /** 源单号 */
    private String sourcecode;

    /**
     * The labels for serviceNode are: 70 create, 71 audit, 72 reverse audit, 73 inbound result
     * returned, 74 cancel and 75 complete. This code is stored as a Long, while billStatus and
     * billType are Integer.
     */
    @BizLogField(fieldDesc = "业务节点", logValueParser = "SelectorLogValueParser", parserParams = "{70:'其他入库单创建',71:'其他入库单审核',72:'其他入库单反审核',73:'其他入库单入库结果回值',74:'其他入库单取消',75:'其他入库单完结'}")
    private Long serviceNode;
    /*订单备注 */
    private  String sellerRemark;
    /*全链路备注 */
    private  String buyerRemark;

    /** 总数量 = 申请数量 */
    @BizLogField(fieldDesc = "总入库申请数量")
    private BigDecimal totQty;
    /** 总入库数量 */
    @BizLogField(fieldDesc = "总入库数量")
    private BigDecimal totQtyIn;
    /** 总差异数量 */
    @BizLogField(fieldDesc = "总差异数量")
    private BigDecimal totQtyDiff;
    /** 总专柜金额 */
    @BizLogField(fieldDesc = "总专柜金额")
    private BigDecimal totAmtList;
    /** 总专柜入库金额 */
    @BizLogField(fieldDesc = "总专柜入库金额")
    private BigDecimal totAmtListIn;

    /** 备注 */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /** 预留Bigint01 */
    private Long reserveBigint01;
    /** 预留Bigint02 */
    private Long reserveBigint02;
    /** 预留Bigint03 */
    private Long reserveBigint03;
    /** 预留Bigint04 */
    private Long reserveBigint04;
    /** 预留Bigint05 */
    private Long reserveBigint05;
    /** 预留Bigint06 */
    private Long reserveBigint06;
    /** 预留Bigint07 */
    private Long reserveBigint07;
    /** 预留Bigint08 */
    private Long reserveBigint08;
    /** 预留Bigint09 */
    private Long reserveBigint09;
    /** 预留Bigint10 */
    private Long reserveBigint10;
    /** 预留Varchar01 */
    private String reserveVarchar01;
    /** 预留Varchar02 */
    private String reserveVarchar02;
    /** 预留Varchar03 */
    private String reserveVarchar03;
    /** 预留Varchar04 */
    private String reserveVarchar04;
    /** 预留Varchar05 */
    private String reserveVarchar05;
    /** 预留Varchar06 */
    private String reserveVarchar06;
    /** 预留Varchar07 */
    private String reserveVarchar07;
    /** 预留Varchar08 */
    private String reserveVarchar08;
    /** 预留Varchar09 */
    private String reserveVarchar09;
    /** 预留Varchar10 */
    private String reserveVarchar10;
    /** 预留Decimal01 */
    private BigDecimal reserveDecimal01;
    /** 预留Decimal02 */
    private BigDecimal reserveDecimal02;
    /** 预留Decimal03 */
    private BigDecimal reserveDecimal03;
    /** 预留Decimal04 */
    private BigDecimal reserveDecimal04;
    /** 预留Decimal05 */
    private BigDecimal reserveDecimal05;
    /** 预留Decimal06 */
    private BigDecimal reserveDecimal06;
    /** 预留Decimal07 */
    private BigDecimal reserveDecimal07;
    /** 预留Decimal08 */
    private BigDecimal reserveDecimal08;
    /** 预留Decimal09 */
    private BigDecimal reserveDecimal09;
    /** 预留Decimal10 */
    private BigDecimal reserveDecimal10;
    /*预到货状态*/
    private Integer preArrivalStatus;
    /**
     * The pre-arrival count and error reason sit beside preArrivalStatus and have no log
     * annotation.
     */
    private Integer preArrivalNum;

    private String preArrivalErrorReason;
    /** 创建时间 */
    private Date createTime;
    /** 创建者 */
    private Long createUserId;
    /** 创建者 */
    private String createUserName;
    /** 更新时间 */
    @BizLogField(fieldDesc = "更新时间", logValueParser = "DateTimeLogValueParser")
    private Date updateTime;
    /** 更新者 */
    private Long updateUserId;
    /** 更新者 */
    private String updateUserName;
    /** 删除标记 */
    private Integer isDelete;
    /** 所属公司id */
    private Long sysCompanyId;
    /** 所属部门id */
    private Long sysDepartId;
    /** 货主用户ID */
    private Long ownerUserId;
    /** 货主用户名称 */
    private String ownerUserName;
    /** 总实际成本金额 */
    private BigDecimal totAmtPriceCostActual;

    /**
     * From here on, the fields describe a single item line, with its notice references, SKU,
     * product and spec data. The header fields above are repeated on every item row.
     */
    private Long sgBPhyInNoticesId;

    private String sgBPhyInNoticesNo;

    private Long sgBPhyInOtherId;

    private Long psCSkuId;

    private String barCode;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Integer psProClassify;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    /**
     * qty, qtyIn, qtyDiff, amtList and amtListIn carry SummaryField with its default settings. The
     * header totals above carry BizLogField instead.
     */
    @SummaryField
    private BigDecimal qty;

    @SummaryField
    private BigDecimal qtyIn;

    @SummaryField
    private BigDecimal qtyDiff;

    @SummaryField
    private BigDecimal amtList;

    /**
     * priceList and priceCostActual have no SummaryField, unlike the amount fields around them.
     */
    private BigDecimal priceList;

    private BigDecimal priceCostActual;

    @SummaryField
    private BigDecimal amtListIn;

    /**
     * A second set of creator, modifier and timestamp fields in lowercase naming, separate from
     * createUserId, createTime and updateTime above. Nothing in this class keeps the two sets in
     * sync.
     */
    private Long adClientId;

    private Long adOrgId;

    private String isactive;

    private Long ownerid;

    private String ownerename;

    private String ownername;

    private Date creationdate;

    private Long modifierid;

    private String modifierename;

    private String modifiername;

    private Date modifieddate;

    private Long sgBPhyInNoticesItemId;

    private String gbcode;

    private Long psCBrandId;

    private String psCBrandName;
    /* wms三方码*/
    private String wmsThirdCode;
    /*商品三方码*/
    private String pWmsThirdCode;

    /**
     * decimalNumber = 8 sets eight decimal places for this cost amount. The other SummaryField
     * columns use the annotation's default.
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCostActual;
    //货主编码
    private  String ownerCode;
    //商品相同的码
    private String contrastSpuCode;
    /**
     * batchCode, expireDate and productDate are plain Strings rather than Date values, so no Date
     * typing or DateTimeLogValueParser applies to them.
     */
    private Integer inventoryType;
    private String batchCode;
    private String expireDate;
    private String productDate;
    private  Integer psSkuType;

}

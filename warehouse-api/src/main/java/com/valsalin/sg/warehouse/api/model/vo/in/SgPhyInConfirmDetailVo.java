/*
 * Carries one inbound confirmation record between layers: warehouse and source-bill references,
 * sender address, logistics, quantity and amount totals, WMS push state, audit and confirmation
 * status, and the owner, supplier, customer and salesman parties. It holds no logic of its own, so
 * its methods can be called in any order. Lombok generates the accessors from the fields. Jackson
 * writes most amount totals through custom BigDecimal serializers and every other field through
 * its defaults.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok builds getters, setters, toString, equals and hashCode from the fields declared here.
 * Because callSuper is not set, fields inherited from BaseDo take no part in equals or hashCode.
 * No total is computed here; setters store whatever they receive. So totQtyDiff is not derived
 * from totQty and totQtyIn in this class (for example, 10 and 8 do not yield 2 unless a caller
 * sets it), and no sums are checked.
 */
@Data
public class SgPhyInConfirmDetailVo extends BaseDo implements Serializable {

    /**
     * Fixed stream identifier for Java serialization. Changing it makes streams written with the
     * old value fail to deserialize into this class.
     */
    private static final long serialVersionUID = -1220154290803957588L;
    /**
     * 主键
     */
    private Long id;
    /**
     * 父ID
     */
    private Long parentId;
    /**
     * 父单号
     */
    private String parentNo;
    /**
     * 是否原始单据1是2否
     */
    private Integer isOrig;
    /**
     * 仓库ID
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
     * 入库通知单号(wms返回)
     */
    private String billNo;
    /**
     * 公司编码(或货主) 奇门传编码wms返回名字
     */
    private String goodsOwner;
    /**
     * 入库通知单创建时间
     */
    private Date billDate;
    /**
     * 入库通知单上WMS创建时间(wms发货时间)
     */
    private Date inTime;

    /**
     * A third timestamp beside billDate and inTime, with no comment on its meaning. None of the
     * Date fields has a format annotation, so their JSON form depends on how the ObjectMapper in
     * use is configured.
     */
    private Date receiveTime;

    /**
     * 发货人 对应供应商
     */
    private Long cpCSupplierId;
    /**
     * 预计到货日期
     */
    private Date orderTime;
    /**
     * 入库类型
     */
    private Integer inType;
    /**
     * 线上订单号
     */
    private String originalOrderNo;
    /**
     * 上游单据类型
     */
    private Integer originalBillType;
    /**
     * 单据类型 关联st_inventory.bill_type
     */
    private Integer sourceBillType;
    /**
     * 单据状态 1待审核 2、驳回 3、已审核
     */
    private Integer billStatus;
    /**
     * 单据确认状态 1.待确认 2.已确认 3.待处理(有差异)
     */
    private Integer confirmStatus;
    /**
     * 来源单据IN_TRANSFER_BILL
     */
    private Long sourceBillId;
    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 发件人
     */
    private String sendName;
    /**
     * 手机
     */
    private String sendMobile;
    /**
     * 电话
     */
    private String sendPhone;
    /**
     * 省ID
     */
    private Long cpCRegionProvinceId;
    /**
     * 省编码
     */
    private String cpCRegionProvinceEcode;
    /**
     * 省名称
     */
    private String cpCRegionProvinceEname;
    /**
     * 市ID
     */
    private Long cpCRegionCityId;
    /**
     * 市编码
     */
    private String cpCRegionCityEcode;
    /**
     * 市名称
     */
    private String cpCRegionCityEname;
    /**
     * 区ID
     */
    private Long cpCRegionAreaId;
    /**
     * 区编码
     */
    private String cpCRegionAreaEcode;
    /**
     * 区名称
     */
    private String cpCRegionAreaEname;
    /**
     * 详细地址
     */
    private String sendAddress;
    /**
     * 邮编
     */
    private String sendZip;
    /**
     * 快递公司ID
     */
    private Long cpCLogisticsId;
    /**
     * 快递公司编码
     */
    private String cpCLogisticsEcode;
    /**
     * 快递公司名称
     */
    private String cpCLogisticsEname;
    /**
     * 物流单号 发货的单号
     */
    private String logisticNumber;
    /**
     * 店铺
     */
    private Long cpCShopId;
    /**
     * 店铺名称
     */
    private String cpCShopTitle;
    /**
     * 来源单号
     */
    private String sourcecode;
    /**
     * 卖家备注 周转单据卖家备注
     */
    private String sellerRemark;
    /**
     * 买家备注(采购单客户备注)  采购单客户备注
     */
    private String buyerRemark;
    /**
     * 数量合计 商品数量的合计
     */
    private BigDecimal totQty;
    /**
     * 入库数量合计
     */
    private BigDecimal totQtyIn;
    /**
     * 差异数量合计
     */
    private BigDecimal totQtyDiff;
    /**
     * 吊牌价总额(零售价) 总吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtList;
    /**
     * 成本总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totAmtCost;
    /**
     * 入库吊牌价总额(零售价)
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListIn;
    /**
     * 入库成本总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCostIn;
    /**
     * 差异吊牌价总额(零售价)
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListDiff;
    /**
     * 差异成本总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCostDiff;
    /**
     * 推送WMS状态 1待推送2推送失败3推送成功
     */
    private Long wmsStatus;
    /**
     * 推送WMS失败原因
     */
    private String wmsFailReason;
    /**
     * 失败次数
     */
    private Long wmsFailCount;
    /**
     * 备注
     */
    private String remark;

    /**
     * Boxed Integer flag with no documented codes, unlike isAirEmbargo. Null stays distinct from
     * every numeric value, so callers must handle an unset flag.
     */
    private Integer isPassWms;

    /**
     * Another boxed Integer flag without documented values. Nothing here gives it a default, so a
     * new instance holds null.
     */
    private Integer isMqConsume;
    /**
     * 是否航空禁运 0否1是
     */
    private Integer isAirEmbargo;

    /**
     * Nullable timestamp stored alongside the WMS fields. Nothing in this class sets it or ties it
     * to isPassWms.
     */
    private Date passWmsTime;

    /**
     * Free-text bill number kept apart from billNo, whose comment says it is returned by WMS. The
     * two are set independently.
     */
    private String wmsBillNo;

    /**
     * Integer flag, while isDiff further down is a String. JSON therefore carries this one as a
     * number and isDiff as text.
     */
    private Integer isDiffDeal;

    /**
     * Starts an id, ename, name and time group. It is separate from the Short status field below,
     * which documents only 1 and 2.
     */
    private Long statusId;

    private String statusEname;

    private String statusName;

    /**
     * Nullable Date. Nothing here keeps it in step with statusId.
     */
    private Date statusTime;
    /**
     * 有效状态1有效2无效
     */
    private Short status;

    /**
     * 物流镭射拣货总数量
     */
    private BigDecimal qtyTotScan;

    /**
     * 镭射拣货通知单号
     */
    private String noticesBillNo;

    /**
     * 拣货状态
     */
    private Integer pickStatus;

    /**
     * 品牌ID
     */
    private Long psCBrandId;
    /**
     * 品牌编码
     */
    private String psCBrandEcode;
    /**
     * 品牌名称
     */
    private String psCBrandEname;

    /**
     * Declared as String, unlike the Integer is* flags, so a value such as "1" would not equal the
     * Integer 1 in comparisons.
     */
    private String isDiff;

    /**
     * 外部单号
     */
    private String externalBillNo;
    /**
     * 渠道ID
     */
    private Integer cpCStoreId;
    /**
     * 渠道名称
     */
    private String cpCStoreEname;
    /**
     * 渠道编码
     */
    private String cpCStoreEcode;

    /**
     * 预估到货时间
     */
    private Date estimateInTime;

    /**
     * 货主ID
     */
    private Long goodsOwnerId;

    /**
     * 货主
     */
    private String goodsOwnerName;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 货主编码
     */
    private String goodsOwnerCode;

    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 会员ID
     */
    private Long cusCustomerId;
    /**
     * 会员编码
     */
    private String cusCustomerCode;
    /**
     * 会员名称
     */
    private String cusCustomerName;
    /**
     * 业务员ID
     */
    private String orgSalesmanId;
    /**
     * 业务员编码
     */
    private String orgSalesmanCode;
    /**
     * 业务员名称
     */
    private String orgSalesmanName;
    /**
     * 退货业务员ID
     */
    private String returnOrgSalesmanId;
    /**
     * 退货业务员编码
     */
    private String returnOrgSalesmanCode;
    /**
     * 退货业务员姓名
     */
    private String returnOrgSalesmanName;
    /**
     * 业务员部门ID
     */
    private String orgSalesmanDeptId;
    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * Id paired with the name below. Unlike most references here, this one has no code field.
     */
    private Long mdmBelongCompanyId;

    /**
     * Name kept beside mdmBelongCompanyId. No check keeps the two consistent.
     */
    private String mdmBelongCompanyName;

    /**
     * 退货总数量
     */
    private BigDecimal totReturnQty;

    /**
     * Boxed reason code with no documented range. Its display text is held separately below.
     */
    private Integer reasonType;

    /**
     * Text for reasonType. Callers must set both fields, because neither setter updates the other.
     */
    private String reasonTypeName;
}

/*
 * Holds the header data of one inbound (warehouse receipt) result bill as a plain value object:
 * receiving warehouse, linked inbound notice, source bill, consignee address, logistics, quantity
 * and amount totals, owning company, brand, supplier, customer, salesmen, departments, reason and
 * payment currency. It has no behaviour of its own. Lombok generates the getters, setters and
 * toString. Lombok's equals and hashCode compare only the fields declared here, so two objects
 * that differ only in fields inherited from SgBaseUserVo are equal. Jackson writes totCostPrice
 * through CustomBigDecimalAmtSerialize, writes totAmtPriceCostActual and totSettlementPrice
 * through CustomBigDecimalAmtSerializeByEight, and writes every other BigDecimal with its default
 * handling. The salesman and salesman department ids are Strings, while the cause department id is
 * a Long, so copying an id between them needs a conversion.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 入库结果单 实体类
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class SgBStoInResultDetailVo extends SgBaseUserVo implements Serializable {

    /**
     * Fixing the version id keeps Java serialization from computing one from the class shape, so
     * adding or removing fields stays compatible with instances serialized earlier. Changing this
     * value makes earlier serialized instances fail to deserialize with InvalidClassException.
     * Fields inherited from SgBaseUserVo are written by Java serialization only if that class is
     * itself Serializable.
     */
    private static final long serialVersionUID = -6335886207695888646L;

    /**
     * 主键id
     */
	private Long id;
    /**
     * 收货仓ID
     */
	private Long cpCPhyWarehouseId;
    /**
     * 收货仓ecode
     */
	private String cpCPhyWarehouseEcode;
    /**
     * 收货仓ename
     */
    private String cpCPhyWarehouseEname;
    /**
     * 入库单编码
     */
	private String billNo;
    /**
     * 入库通知单ID
     */
	private Long sgBPhyInNoticesId;
    /**
     * 货主
     */
    private String goodsOwner;
    /**
     * 入库单日期
     */
	private Date billDate;
    /**
     * 单据状态
     */
	private Integer billStatus;
    /**
     * 入库日期
     */
	private Date inTime;
    /**
     * 入库类型ID
     */
	private Long inId;
    /**
     * 入库类型ecode
     */
	private String inEcode;
    /**
     * 入库类型ename
     */
	private String inEname;
    /**
     * 入库类型name
     */
	private String inName;
    /**
     * 入库类型
     */
	private Integer inType;
    /**
     * 客户仓库id
     */
	private Long cpCCustomerWarehouseId;
    /**
     * 客户仓库ecode
     */
	private String cpCCsEcode;
    /**
     * 客户仓库ename
     */
    private String cpCCsEname;
    /**
     * 供货单位ID
     */
	private Long cpCSupplierId;
    /**
     * 来源单据类型
     */
	private Integer sourceBillType;
    /**
     * 来源单据ID
     */
	private Long sourceBillId;
    /**
     * 来源单据号
     */
	private String sourceBillNo;
    /**
     * 收货人姓名
     */
	private String sendName;
    /**
     * 收货人手机号码
     */
	private String sendMobile;
    /**
     * 收货人联系电话号码
     */
	private String sendPhone;
    /**
     * 收货省份ID
     */
	private Long cpCRegionProvinceId;
    /**
     * 收货省份ecode
     */
	private String cpCRegionProvinceEcode;
    /**
     * 收货省份ename
     */
    private String cpCRegionProvinceEname;
    /**
     * 收货城市ID
     */
	private Long cpCRegionCityId;
    /**
     * 收货城市ecode
     */
	private String cpCRegionCityEcode;
    /**
     * 收货城市ename
     */
    private String cpCRegionCityEname;
    /**
     * 收货区域ID
     */
	private Long cpCRegionAreaId;
    /**
     * 收货区域ecode
     */
	private String cpCRegionAreaEcode;
    /**
     * 收货区域ename
     */
    private String cpCRegionAreaEname;
    /**
     * 收货地址
     */
	private String sendAddress;
    /**
     * 收货邮政编号
     */
	private String sendZip;
    /**
     * 物流公司ID
     */
	private Long cpCLogisticsId;
    /**
     * 物流公司ecode
     */
	private String cpCLogisticsEcode;
    /**
     * 物流公司ename
     */
    private String cpCLogisticsEname;
    /**
     * 物流单号
     */
	private String logisticNumber;
    /**
     * 网店Id
     */
	private Long cpCShopId;
    /**
     * 店铺title
     */
	private String cpCShopTitle;
    /**
     * 来源系统单据号
     */
	private String sourcecode;
    /**
     * 卖家备注
     */
	private String sellerRemark;
    /**
     * 买家备注
     */
	private String buyerRemark;
    /**
     * 总实收数量
     */
	private BigDecimal totQtyIn;
    /**
     * 实体总实收吊牌金额
     */
	private BigDecimal totAmtListIn;
    /**
     * WMS单号
     */
	private String wmsBillNo;
    /**
     * 备注
     */
	private String remark;
    /**
     * 是否最后一次
     */
	private Integer isLast;
    /**
     * 入库通知单号
     */
	private String sgBPhyInNoticesNo;
    /**
     * 确认人ID
     */
	private Long delerId;
    /**
     * 确认人ename
     */
	private String delerEname;
    /**
     * 确认人name
     */
	private String delerName;
    /**
     * 确认时间
     */
	private Date delTime;
    /**
     * 审核时间
     */
	private Date auditTime;

    /**
     * 到货批次状态
     */
    private Integer preArrivalStatus;

    /**
     * 到货数量
     */
    private Integer preArrivalNum;

    /**
     * 到货批次异常原因
     */
    private String preArrivalErrorReason;
    /**
     * 总成本金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totCostPrice;
    /**
     * 总吊牌成本金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totAmtPriceCostActual;
    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;
    /**
     * 归属公司name
     */
    private String mdmBelongCompany;
    /**
     * 总结算金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totSettlementPrice;

    /**
     * 品牌id
     */
    private Long psCBrandId;
    /**
     * 品牌name
     */
    private String psCBrandName;
    /**
     * 供货商ID
     */
    private Long supplierId;
    /**
     * 供货商名称
     */
    private String supplierName;
    /**
     * 供货商编码
     */
    private String supplierCode;
    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 客户ecode
     */
    private String cusCustomerCode;
    /**
     * 客户ename
     */
    private String cusCustomerName;

    /**
     * 业务员id
     */
    private String orgSalesmanId;
    /**
     * 业务员ecode
     */
    private String orgSalesmanCode;
    /**
     * 业务员ename
     */
    private String orgSalesmanName;

    /**
     * 退货业务员id
     */
    private String returnOrgSalesmanId;
    /**
     * 退货业务员ecode
     */
    private String returnOrgSalesmanCode;
    /**
     * 退货业务员ename
     */
    private String returnOrgSalesmanName;


    /**
     * 部门id
     */
    private String orgSalesmanDeptId;
    /**
     * 部门name
     */
    private String orgSalesmanDeptName;
    /**
     * 部门code
     */
    private String orgSalesmanDeptCode;

    /**
     * 原因部门id
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 原因部门code
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 原因部门name
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 退货原单残次返货件数
     */
    private BigDecimal totReturnQty;

    /**
     * 原单号
     */
    private String originalOrderNo;

    /**
     * 订单归属公司id
     */
    private Long ocMdmBelongCompanyId;

    /**
     * 订单归属公司name
     */
    private String ocMdmBelongCompanyName;

    /**
     * 原因类型
     */
    private Integer reasonType;

    /**
     * 原因类型name
     */
    private String reasonTypeName;


    /**
     * 支付币种ID
     */
    private Long paymentCurrencyId;

    /**
     * 支付币种ECODE
     */
    private String paymentCurrencyCode;

    /**
     * 支付币种ENAME
     */
    private String paymentCurrencyName;

    /**
     * 汇率
     */
    private BigDecimal paymentExchangeRate;

    /**
     * 外汇结算价
     */
    private BigDecimal totForexSettlementPrice;

}

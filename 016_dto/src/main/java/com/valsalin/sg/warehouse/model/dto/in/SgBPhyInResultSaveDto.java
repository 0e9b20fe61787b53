package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库结果单主表保存
 */
@Data
public class SgBPhyInResultSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 客户外部编码
     */
    private String cpCCsEcode;

    /**
     * 客户名称
     */
    private String cpCCsEname;

    /**
     * 客户仓库id
     */
    private Long cpCCustomerWarehouseId;

    /**
     * 物流商信息外部编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流商信息名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流商信息
     */
    private Long cpCLogisticsId;

    /**
     * 仓库外部编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 仓库
     */
    private Long cpCPhyWarehouseId;

    /**
     * 发货县(区)外部编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 发货县(区)名称
     */
    private String cpCRegionAreaEname;

    /**
     * 发货县(区)
     */
    private Long cpCRegionAreaId;

    /**
     * 发货市外部编码
     */
    private String cpCRegionCityEcode;

    /**
     * 发货市名称
     */
    private String cpCRegionCityEname;

    /**
     * 发货市
     */
    private Long cpCRegionCityId;

    /**
     * 发货省外部编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 发货省名称
     */
    private String cpCRegionProvinceEname;

    /**
     * 发货省
     */
    private Long cpCRegionProvinceId;

    /**
     * 供应商id
     */
    private Long cpCSupplierId;

    /**
     * 货主
     */
    private String goodsOwner;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 入库类别
     */
    private Integer inType;

    /**
     * 是否最新版本
     */
    private Integer isLast;

    /**
     * 物流运单号
     */
    private String logisticNumber;

    /**
     * 商品归属公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 保留字段--字符型01
     */
    private String reserveVarchar01;

    /**
     * 发件详细地址(不包括省市区)
     */
    private String sendAddress;

    /**
     * 发件手机
     */
    private String sendMobile;

    /**
     * 发件人
     */
    private String sendName;

    /**
     * 发件固话
     */
    private String sendPhone;

    /**
     * 邮编
     */
    private String sendZip;

    /**
     * 入库通知单主表id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 入库通知单编号
     */
    private String sgBPhyInNoticesNo;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 数量合计
     */
    private BigDecimal totQty;

    /**
     * 入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * WMS或其他外仓系统该条入库通知单的id
     */
    private String wmsBillNo;

    /**
     * 收款币种ID
     */
    private Long paymentCurrencyId;

    /**
     * 收款币种代码
     */
    private String paymentCurrencyCode;

    /**
     * 收款币种名称
     */
    private String paymentCurrencyName;

    /**
     * 收款汇率
     */
    private BigDecimal paymentExchangeRate;
}

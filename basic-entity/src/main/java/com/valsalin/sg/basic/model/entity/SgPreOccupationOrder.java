/*
 * MyBatis-Plus entity for sg_pre_occupation_order, one row per pre-occupation bill: number, date,
 * status and business type, an effective-to-expiring window, warehouse, shop, customer and
 * salesman with department and division, owning company, logistics, consignee region and address,
 * six quantity totals, approval data, and submit and withdraw trails. Customer and salesman ids
 * are Strings whereas other ids are Long. Nothing here validates or derives values, so the totals
 * and the time window are only as consistent as the writer makes them. SgPreOccupationPageVO
 * mirrors every field by name and type.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 预占用单
 */
@TableName(value = "sg_pre_occupation_order")
@Data
@EqualsAndHashCode(callSuper = false)
public class SgPreOccupationOrder extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据状态
     */
    private String billStatus;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 生效时间
     */
    private Date effectiveTime;

    /**
     * 失效时间
     */
    private Date expiringTime;

    /**
     * 实体仓ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 店铺ID
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;

    /**
     * 客户ID
     */
    private String cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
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
     * 业务员部门ID
     */
    private String orgSalesmanDeptId;

    /**
     * 业务员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 业务员事业部ID
     */
    private String orgSalesmanCauseDeptId;

    /**
     * 业务员事业部编码
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 业务员事业部名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompany;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 物流公司名称
     */
    private String cpCLogisticsEname;

    /**
     * 收货人
     */
    private String sendName;

    /**
     * 收货人手机
     */
    private String sendMobile;

    /**
     * 收货人电话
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
     * 收货地址
     */
    private String sendAddress;

    /**
     * 邮编
     */
    private String sendZip;

    /**
     * 总预占数量
     */
    private BigDecimal totQty;

    /**
     * 总已使用数量
     */
    private BigDecimal totUsedQty;

    /**
     * 总未使用数量
     */
    private BigDecimal totUnusedQty;

    /**
     * 总释放数量
     */
    private BigDecimal totReleaseQty;

    /**
     * 总自动释放数量
     */
    private BigDecimal totAutoReleaseQty;

    /**
     * 总手动释放数量
     */
    private BigDecimal totManualReleaseQty;

    /**
     * 审批状态
     */
    private String auditStatus;

    /**
     * 审批编号
     */
    private String auditCode;

    /**
     * OA单据ID
     */
    private String oaId;

    /**
     * 审批时间
     */
    private Date auditTime;

    /**
     * 审批人
     */
    private String auditUserName;

    /**
     * 驳回原因
     */
    private String rejectReason;

    /**
     * 提交人账号
     */
    private String statusEname;

    /**
     * 提交人
     */
    private String statusName;

    /**
     * 提交时间
     */
    private Date statusTime;

    /**
     * 撤回人ID
     */
    private Long uncheckId;

    /**
     * 撤回人账号
     */
    private String uncheckEname;

    /**
     * 撤回人
     */
    private String uncheckName;

    /**
     * 撤回时间
     */
    private Date uncheckTime;

    /**
     * 备注
     */
    private String remark;
}

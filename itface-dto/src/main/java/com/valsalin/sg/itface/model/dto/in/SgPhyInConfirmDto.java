package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * @description 入库单 保存参数
 */
@Data
public class SgPhyInConfirmDto implements Serializable {

    private static final long serialVersionUID = -623849071350586586L;

    private Long serviceNode ;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编码
     */
    private String sourceBillNo;

    /**
     * 来源单据类型(平台售后单 发货单 发货单分包 唯品会仓库配货单)
     * 0:未定义单据类型
     * 1:销售订单
     * 2:委托出入库单
     * 3:退货单
     * 4:移仓单
     * 5:调拨单
     * 6:硬件单据
     * 7:其他出入库单
     * 8:发货单
     * 9:入库单
     * 10:通知单
     * 11:发货单分包
     * 12:WMS订单
     * 13:入库退货单
     * 14:送货单
     * 15:换货单
     * 16:发货通知单
     * 31:淘宝-极有家-售后
     * 32:抖音-极有家-售后
     */
    private Integer sourceBillType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 店铺id
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;

    /**
     * 1:电商退货入库
     * 2:配货返库
     * 3:门店退货
     * 4:全队退货
     * 5:吊牌退货
     * 6:替换送货
     * 7:盘点盘盈
     * 8:调整入库
     * 9:盲发入库
     * 10:转码入库
     * 11:倒冲入库
     * 12:顺调入库
     * 13:售后入库
     * 14:外部入库
     */
    private Integer inType;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 发件人
     */
    private String sendName;

    /**
     * 发件人手机
     */
    private String sendMobile;

    /**
     * 发件人电话
     */
    private String sendPhone;

    /**
     * 发件人地址
     */
    private String sendAddress;

    /**
     * 省id
     */
    private Long cpCRegionProvinceId;

    /**
     * Province code and name travel beside cpCRegionProvinceId with their own setters, so nothing
     * here keeps the three in agreement; whoever fills one must fill the others to match.
     */
    private String cpCRegionProvinceEcode;


    private String cpCRegionProvinceEname;

    /**
     * 市id
     */
    private Long cpCRegionCityId;

    /**
     * As with the province fields, city code and name are not derived from cpCRegionCityId.
     */
    private String cpCRegionCityEcode;


    private String cpCRegionCityEname;

    /**
     * 县id
     */
    private Long cpCRegionAreaId;

    /**
     * Area code and name are likewise set independently of cpCRegionAreaId.
     */
    private String cpCRegionAreaEcode;


    private String cpCRegionAreaEname;


    /**
     * 邮编
     */
    private String sendZip;

    /**
     * Logistics id, code and name are three independent fields; any may be null while the others
     * are set.
     */
    private Long cpCLogisticsId;

   
    private String cpCLogisticsEcode;

   
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;

    /**
     * 0 均按值
     * 1 部分ERP库存提交WMS
     * 2 不经过WMS
     */
    private Integer isPassWms;

    /**
     * 入库作业中 预计入库时间
     */
    private Date estimateInTime;

    /**
     * 货主id
     */
    private Long goodsOwnerId;

    /**
     * 货主名称
     */
    private String goodsOwnerName;

    /**
     * This code is not derived from goodsOwnerId or goodsOwnerName, so all three must be set
     * together.
     */
    private String goodsOwnerCode;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * The same holds for supplierCode against supplierId and supplierName.
     */
    private String supplierCode;

    /**
     * 物理仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * Warehouse code and name sit beside cpCPhyWarehouseId with no link between them.
     */
    private String cpCPhyWarehouseEcode;

   
    private String cpCPhyWarehouseEname;

    /**
     * 父id
     */
    private Long parentId;

    /**
     * 父奉节点
     */
    private String parentNo ;

    /**
     * 0:业务入库 1:原始入库:表示使用期初导入单据生成初始入库
     */
    private Integer isOrig ;

    /**
     * 原始单据编号
     */
    private String originalOrderNo ;

    /**
     * 原始单据类型
     */
    private Integer originalBillType ;

    /**
     * 标记为历史单据，0代表否，1代表是
     */
    private String isHistoryOrder ;

    /**
     * 客户档案id
     */
    private Long cusCustomerId;

    /**
     * 客户档案code
     */
    private String cusCustomerCode;

    /**
     * 客户档案name
     */
    private String cusCustomerName;

    /**
     * 所属营业员id
     */
    private String orgSalesmanId;

    /**
     * 所属营业员工号
     */
    private String orgSalesmanCode;

    /**
     * 所属营业员中文名称
     */
    private String orgSalesmanName;

    /**
     * 退货人（营业员）id
     */
    private String returnOrgSalesmanId ;

    /**
     * 退货人（营业员）Code
     */
    private String returnOrgSalesmanCode ;

    /**
     * 退货人（营业员）name
     */
    private String returnOrgSalesmanName ;

    /**
     * 所属营业员部门id
     */
    private String orgSalesmanDeptId ;
    /**
     * 所属营业员部门code
     */
    private String orgSalesmanDeptCode ;

    /**
     * 所属营业员部门name
     */
    private String orgSalesmanDeptName ;

    /**
     * 退货所属营业员部门id
     */
    private Long orgSalesmanCauseDeptId ;

    /**
     * 退货所属营业员部门code
     */
    private String orgSalesmanCauseDeptCode ;

    /**
     * 退货所属营业员部门name
     */
    private String orgSalesmanCauseDeptName ;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId ;

    /**
     * 所属公司name
     */
    private String mdmBelongCompanyName ;


    /**
     * 退货总数量
     */
    private BigDecimal totReturnQty ;

    /**
     * 实际要退的货的单号(用于最新计算的数量及解决实际退货变更了退货单的数据)
     */
    private String returnOrder;

    /**
     * 是否无头件(1是/0否)
     */
    private String isHeadless;

    /**
     * 原单号
     */
    private String originalRetailOrderNo;

    /***
     * 是否线上同步 1000030 是  1000031 否
     */
    private String sourcecode ;

    /**
     * 渠道退款金额
     */
    private BigDecimal refundAmountAmt ;
    /**
     * 是否生成线上上行同步任务(0否/1是 默认0)
     */
    private String isTask ;

    /**
     * 退货原因(1000532:七天无理由退货 1000533:商品残次 1000534:商品不能使用 1000535:修改/取消订单 1000536:卖家发错货
     * 1000537:其他 1000741:无理由退货 1000742:保修退货 1000743：活动资格退货 1000744：未寄回品退货 1000745：未收到货退货
     * 1000746：其他 1000747: 收到货与描述不符 1000748:质量问题 1000749:保价 1000750：送货不及时 1000751：其他)
     */
    private Integer reasonType ;


    /**
     * Held apart from reasonType, so changing the code does not update this name.
     */
    private String reasonTypeName ;


    /**
     * 币种ID
     */
    private Long paymentCurrencyId;

    /**
     * 币种编码
     */
    private String paymentCurrencyCode;

    /**
     * 币种名称
     */
    private String paymentCurrencyName;

    /**
     * 外汇汇率
     */
    private BigDecimal paymentExchangeRate;

}

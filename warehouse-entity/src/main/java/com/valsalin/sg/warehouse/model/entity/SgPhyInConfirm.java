/*
 * Holds one inbound confirmation bill as a MyBatis-Plus row of sg_phy_in_confirm. It carries bill
 * identity and status, warehouse, logistics company, salesman and cause-department references,
 * upstream and source bill links, and quantity totals. Lombok's @Data supplies getters, setters,
 * toString, equals and hashCode. Because callSuper is true, equals and hashCode also call BaseDo's
 * versions. The class stores totQty, totQtyIn and totQtyDiff as given and never derives one from
 * the others.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库确认单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_in_confirm")
public class SgPhyInConfirm extends BaseDo implements Serializable {

    /**
     * A fixed value lets serialized instances still deserialize after fields are added, and fields
     * absent from the stream come back null. The flags below mix types: isHeadless and
     * isHistoryOrder are Strings holding "1" or "0", while isOrig and confirmStatus are Integers.
     * So isHeadless.equals(1) is always false, and the String must be compared with "1". Likewise
     * orgSalesmanDeptId and orgSalesmanId are Strings, but orgSalesmanCauseDeptId is a Long.
     * BigDecimal equality counts scale, so a totQty of 1.0 against one of 1.00 makes the generated
     * equals return false.
     */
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
     * 单据确认状态 1.待确认 2.已确认 3.待处理(有差异)
     */
    private Integer confirmStatus;

    /**
     * 快递公司编码
     */
    private String cpCLogisticsEcode;

    /**
     * 快递公司名称
     */
    private String cpCLogisticsEname;

    /**
     * 快递公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 仓库ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 是否无头件(1是/0否)
     */
    private String isHeadless;

    /**
     * 标记为历史单据，0代表否，1代表是
     */
    private String isHistoryOrder;

    /**
     * 是否原始单据1是2否
     */
    private Integer isOrig;

    /**
     * 入库类型
     */
    private Integer inType;

    /**
     * 物流单号 发货的单号
     */
    private String logisticNumber;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * mdm归属公司(name)
     */
    private String mdmBelongCompanyName;

    /**
     * 原因部门code
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 原因部门id
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 原因部门name
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 业务员编码
     */
    private String orgSalesmanCode;

    /**
     * 职员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 业务员部门ID
     */
    private String orgSalesmanDeptId;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 业务员ID
     */
    private String orgSalesmanId;

    /**
     * 业务员名称
     */
    private String orgSalesmanName;

    /**
     * 上游单据类型
     */
    private Integer originalBillType;

    /**
     * 线上订单号
     */
    private String originalOrderNo;

    /**
     * 原零售单号
     */
    private String originalRetailOrderNo;

    /**
     * 父ID
     */
    private Long parentId;

    /**
     * 父单号
     */
    private String parentNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 退货业务员编码
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货业务员ID
     */
    private String returnOrgSalesmanId;

    /**
     * 退货业务员姓名
     */
    private String returnOrgSalesmanName;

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
     * 数量合计 商品数量的合计
     */
    private BigDecimal totQty;

    /**
     * 差异数量合计
     */
    private BigDecimal totQtyDiff;

    /**
     * 入库数量合计
     */
    private BigDecimal totQtyIn;
}

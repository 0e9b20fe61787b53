/*
 * MyBatis-Plus entity for sg_b_phy_out_result_dept_sum_report: one total outbound quantity per
 * department, SKU code and business date. billYear and billMonth are stored beside billDate, and
 * nothing here keeps them in step with it. It does not extend BaseDo, so it declares its own
 * @TableId.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 部门出库汇总报表
 * </p>
 */
@Data
@TableName("sg_b_phy_out_result_dept_sum_report")
public class SgBPhyOutResultDeptSumReport implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId
    private Long id;

    /**
     * 部门ID
     */
    private Long mdmDeptId;

    /**
     * 部门名称
     */
    private String mdmDeptName;

    /**
     * sku编码
     */
    private String psSkuEcode;

    /**
     * 出库数量
     */
    private BigDecimal totalQtyOut;

    /**
     * 业务日期
     */
    private Date billDate;

    /**
     * 年份
     */
    private Integer billYear;

    /**
     * 月份
     */
    private Integer billMonth;
}

/*
 * Maps one row of table sg_wms_to_stock_in_result_log for MyBatis-Plus: a change record naming the
 * altered table and row, the operation, before and after data, plus audit and ownership columns.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("sg_wms_to_stock_in_result_log")
public class SgWmsToStockInResultLog extends BaseDo implements Serializable{
    /**
     * Keep this value fixed; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    	/**
	 * 主键Id
	 */
	private Long id;
	/**
	 * 修改的表名
	 */
	private String tableName;
	/**
	 * 操作类型
	 */
	private String operationType;
	/**
	 * 操作表的主键
	 */
	private Long updateId;
	/**
	 * 页面菜单
	 */
	private String updateModelName;
	/**
	 * 修改的内容
	 */
	private String modContent;
	/**
	 * 改之前
	 */
	private String beforeData;
	/**
	 * 改之后
	 */
	private String afterData;
	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * 创建人id
	 */
	private Long createUserId;
	/**
	 * 创建人
	 */
	private String createUserName;
	/**
	 * 修改时间
	 */
	private Date updateTime;
	/**
	 * 修改用户ID
	 */
	private Long updateUserId;
	/**
	 * 更新人
	 */
	private String updateUserName;
	/**
	 * 公司Id
	 */
	private Long sysCompanyId;
	/**
	 * 部门Id
	 */
	private Long sysDepartId;
	/**
	 * 所属负责人 用户id
	 */
	private Long ownerUserId;
	/**
	 * 所属负责人
	 */
	private String ownerUserName;
}

/*
 * Maps one row of sg_elc_data_log, which records an incoming storage-platform request. The
 * interface code, order number and warehouse are kept next to the raw URL, headers, query
 * parameters and body, each stored as a plain string. Creation and update audit fields, a
 * soft-delete flag and company, department and owner scoping complete the row. Lombok generates
 * the accessors, and because callSuper is true, equals and hashCode also compare BaseDo's fields.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 仓储平台请求入参日志
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_elc_data_log")
public class SgElcDataLog extends BaseDo implements Serializable {

    /**
     * The static serial id is marked exist = false so MyBatis-Plus never maps it to a column of
     * sg_elc_data_log.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; no IdType is given, so how ids are assigned follows MyBatis-Plus defaults and
     * global settings.
     */
    @TableId
    private Long id;

    /**
     * 具体方法
     */
    private String interfaceCode;

    /**
     * 单号
     */
    private String outBizCode;

    /**
     * 仓库编码
     */
    private String warehouseCode;

    /**
     * 请求路径及方法
     */
    private String requestUrl;

    /**
     * 请求头
     */
    private String requestHeader;

    /**
     * 请求参数
     */
    private String requestParam;

    /**
     * 请求body
     */
    private String requestBody;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建用户
     */
    private Long createUserId;

    /**
     * 创建用户名
     */
    private String createUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 更新用户
     */
    private Long updateUserId;

    /**
     * 更新用户名
     */
    private String updateUserName;

    /**
     * 是否删除
     */
    private Integer isDelete;

    /**
     * 所属公司id
     */
    private Long sysCompanyId;

    /**
     * 所属部门
     */
    private Long sysDepartId;

    /**
     * 归属用户id
     */
    private Long ownerUserId;

    /**
     * 归属用户名称
     */
    private String ownerUserName;


}

/*
 * Maps one logical-warehouse record to the table sg_store through the MyBatis-Plus @TableName
 * annotation. The class and its fields are also tagged for the business log kept in sg_log, with
 * inserts logged too. Each fieldDesc gives the label used for its field. The yes/no flags and
 * status name SelectorLogValueParser with a map from stored integer to label, so an isMain of 1
 * maps to 是 and a status of 3 to 停用. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * 逻辑仓档案信息表
 */
@Data
@TableName("sg_store")
@BizLogTable(logTableName = "sg_log", operateTableDesc = "逻辑仓档案", isInsertEnabled = true)
public class SgStore extends BaseDo implements Serializable {

    /**
     * The primary key is the only field flagged isExclude and the only one given no fieldDesc, so
     * it carries no log label of its own.
     */
    @BizLogField(isExclude = true)
    private Long id;

    /**
     * 逻辑仓编码
     */
    @BizLogField(fieldDesc = "逻辑仓编码")
    private String code;

    /**
     * 逻辑仓名称
     */
    @BizLogField(fieldDesc = "逻辑仓名称")
    private String name;
    /**
     * [编码]名称
     */
    @BizLogField(fieldDesc = "[编码]名称")
    private String mixName;

    /**
     * 类型(预留)
     */
    @BizLogField(fieldDesc = "类型(预留)")
    private Integer storeType;

    /**
     * 所属实体仓ID
     */
    @BizLogField(fieldDesc = "所属实体仓ID")
    private Long sgWarehouseId;

    /**
     * 所属实体仓编码
     */
    @BizLogField(fieldDesc = "所属实体仓编码")
    private String sgWarehouseCode;

    /**
     * 所属实体仓名称
     */
    @BizLogField(fieldDesc = "所属实体仓名称")
    private String sgWarehouseName;

    /**
     * 是否主仓
     */
    @BizLogField(fieldDesc = "是否主仓", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isMain;

    /**
     * 是否自动入库
     */
    @BizLogField(fieldDesc = "是否自动入库", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isAutoIn;

    /**
     * 是否自动出库
     */
    @BizLogField(fieldDesc = "是否自动出库", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isAutoOut;

    /**
     * 是否允许负库存
     */
    @BizLogField(fieldDesc = "是否允许负库存", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isNegative;

    /**
     * 是否安全仓
     */
    @BizLogField(fieldDesc = "是否安全仓", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isSecurity;

    /**
     * 是否WMS管控
     */
    @BizLogField(fieldDesc = "是否WMS管控", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isWmsControl;

    /**
     * 启用状态 1：未启用 2：启用 3：停用
     */
    @BizLogField(fieldDesc = "启用状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用', 2:'启用', 3:'停用'}")
    private Integer status;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;



    /**
     * 是否ecp仓
     */
    @BizLogField(fieldDesc = "是否ecp仓", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private Integer isEcp;


    /**
     * ecp仓库编码
     */
    @BizLogField(fieldDesc = "ecp仓库编码")
    private String ecpCode;

    private static final long serialVersionUID = 1L;


}

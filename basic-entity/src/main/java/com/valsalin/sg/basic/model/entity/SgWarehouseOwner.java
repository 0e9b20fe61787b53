/*
 * Holds a warehouse owner record: its name, code and status, plus the settings for one external
 * integration (callUrl, appKey, appSecret, callType). BizLogTable sends change logs for this table
 * to sg_log under the description 货主档案, with isInsertEnabled set. The BizLogField annotations
 * exclude id, appSecret and isDelete from logging and label the rest. status and callType go
 * through SelectorLogValueParser with their parserParams maps, so status 3 logs as 停用 and callType
 * 2 logs as 奇门. wmsAccount is logged under the label customerId, not under its own name.
 */
package com.valsalin.sg.basic.model.entity;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serial;

/**
 * operateTableDesc gives the human-readable table name shown in the log entries.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
@BizLogTable(logTableName = "sg_log", operateTableDesc = "货主档案",isInsertEnabled = true)
public class SgWarehouseOwner extends BaseDo {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Getter
    @Setter
    @BizLogField(isExclude = true)
    private Long id;


    /**
     * 货主名称
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "货主名称")
    private String ownerName;


    /**
     * 备注
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "备注")
    private String remark;


    /**
     * 货主编号
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "货主编号")
    private String ownerCode;


    /**
     * customerId
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "customerId")
    private String wmsAccount;


    /**
     * 状态（1 未启用 ，2 启用，3 停用）
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "状态",logValueParser="SelectorLogValueParser",parserParams = "{1:'未启用', 2:'启用', 3:'停用'}")
    private Integer status;


    /**
     * 对接地址
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "对接地址")
    private String callUrl;


    /**
     * appkey
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "appkey")
    private String appKey;


    /**
     * appsecret
     */
    @Getter
    @Setter
    @BizLogField(isExclude = true)
    private String appSecret;


    /**
     * 对接类型（1 旺店通，2 奇门，3 菜鸟）
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "对接类型",logValueParser="SelectorLogValueParser",parserParams = "{1:'旺店通',2:'奇门',3:'菜鸟'}")
    private Integer callType;


    /**
     * 第三方编码
     */
    @Getter
    @Setter
    @BizLogField(fieldDesc = "第三方编码")
    private String thirdPartyCode;


    /**
     * 是否删除
     */
    @Getter
    @Setter
    @BizLogField(isExclude = true)
    private Integer isDelete;

}

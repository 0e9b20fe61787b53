/*
 * Maps sg_goods_owner_brand_item: one brand that a supply company supplies to a goods owner
 * between a start and end time, with a status and a soft-delete flag. The annotations also drive
 * business logging: changes go to sg_log under the given table description, and isInsertEnabled
 * means inserts are logged as well. goodsOwnerId is flagged as the master-table id, tying each
 * entry to its sg_goods_owner record. Ids, codes and the English brand name carry isIgnore. Status
 * and isDelete name SelectorLogValueParser with code-to-label maps, for example status 2 mapping
 * to 启用.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * <p>
 * 商品货主品牌明细
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@BizLogTable(logTableName = "sg_log", operateTableDesc = "财务主体档案品牌明细", isInsertEnabled = true)
@TableName("sg_goods_owner_brand_item")
public class SgGoodsOwnerBrandItem extends BaseDo {

    /**
     * A fixed value keeps the serialized form stable across recompiles; changing it stops
     * instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 货主id 财务主体
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "sg_goods_owner")
    private Long goodsOwnerId;

    /**
     * 供货公司id
     */
    @BizLogField(fieldDesc = "供货公司ID", isIgnore = true)
    private Long supplyCompanyId;

    /**
     * 供货公司名称
     */
    @BizLogField(fieldDesc = "供货公司名称")
    private String supplyCompanyName;

    /**
     * 供货公司编码
     */
    @BizLogField(fieldDesc = "供货公司code", isIgnore = true)
    private String supplyCompanyCode;

    /**
     * 品牌ID
     */
    @BizLogField(fieldDesc = "品牌id", isIgnore = true)
    private Long psBrandId;

    /**
     * 品牌编码
     */
    @BizLogField(fieldDesc = "品牌编码", isIgnore = true)
    private String psBrandCode;

    /**
     * 品牌名称
     */
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;

    /**
     * 品牌英文名称
     */
    @BizLogField(fieldDesc = "品牌英文名称", isIgnore = true)
    private String psBrandNameEn;

    /**
     * 供货开始时间
     */
    @BizLogField(fieldDesc = "供货开始时间")
    private Date supplyStartTime;

    /**
     * 供货结束时间
     */
    @BizLogField(fieldDesc = "供货结束时间")
    private Date supplyEndTime;

    /**
     * 状态 1未启用 2启用 3停用
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer status;

    /**
     * 是否删除 0未删除 1已删除
     */
    @BizLogField(fieldDesc = "是否删除", logValueParser = "SelectorLogValueParser", parserParams = "{0:'未删除',1:'已删除'}")
    private Integer isDelete;



}

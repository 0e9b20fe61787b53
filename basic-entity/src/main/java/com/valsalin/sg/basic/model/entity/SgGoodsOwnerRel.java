/*
 * Maps one row of table sg_goods_owner_rel, which ties a goods owner (goodsOwnerId) to a currency
 * and a brand, each kept as id, code and name. Business logging writes inserts to sg_log and files
 * each entry under its sg_goods_owner master. Fields marked isIgnore are left out of the log, and
 * status codes 1, 2 and 3 are logged as their selector labels.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 货主档案-关联信息
 * </p>
 */
@TableName("sg_goods_owner_rel")
@Data
@BizLogTable(logTableName = "sg_log", operateTableDesc = "货主档案子表", isInsertEnabled = true)
public class SgGoodsOwnerRel extends BaseDo implements Serializable {

    /**
     * Keeping this value fixed lets serialized instances still deserialize after the class
     * changes; a different value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 851592681898588129L;

    /**
     * id
     */
    @BizLogField(isIgnore = true)
    private Long id;

    /**
     * 货主档案ID
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "sg_goods_owner")
    private Long goodsOwnerId;

    /**
     * 币种ID
     */
    @BizLogField(isIgnore = true)
    private Long fcCurrencyId;

    /**
     * 币种内码
     */
    @BizLogField(isIgnore = true)
    private String fcCurrencyInternalCode;

    /**
     * 币种code
     */
    @BizLogField(isIgnore = true)
    private String fcCurrencyCode;

    /**
     * 币种名称
     */
    private String fcCurrencyName;

    /**
     * 品牌ID
     */
    @BizLogField(isIgnore = true)
    private Long psBrandId;

    /**
     * 品牌code
     */
    @BizLogField(isIgnore = true)
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 状态
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private String status;

}

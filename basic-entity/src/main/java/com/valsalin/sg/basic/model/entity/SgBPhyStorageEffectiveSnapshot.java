/*
 * Maps one row of table sg_b_phy_storage_effective_snapshot through MyBatis-Plus, with Lombok
 * @Data generating accessors, equals, hashCode and toString. Each row ties a snapshot date to an
 * effective stock record and its physical stock record, and holds batch code, production and
 * expiry dates, the WMS and physical quantities, and a reconciliation flag. The dates are kept as
 * strings rather than Date values, unlike the create and update timestamps. Brand, product, SKU,
 * spec, barcode and physical warehouse codes and names are stored on the row itself, so reading a
 * snapshot needs no joins.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 有效库存快照表，用于保存历史库存快照
 * </p>
 */
@Data
@TableName("sg_b_phy_storage_effective_snapshot")
public class SgBPhyStorageEffectiveSnapshot extends BaseDo implements Serializable {
    /**
     * No id type is given, so MyBatis-Plus generates or expects the key according to its global
     * id-type setting.
     */
    @TableId
    private Long id;

    /**
     * 快照日期
     */
    private String snapshotDate;

    /**
     * 有效库存ID
     */
    private Long sgBPhyStorageEffectiveId;

    /**
     * 实物仓库库存id
     */
    private Long sgBPhyStorageId;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * WMS数量
     */
    private BigDecimal qtyWms;

    /**
     * 0 未对账 ，1已经对账
     */
    private Boolean qtyFlag;

    /**
     * 实物库存数量
     */
    private BigDecimal qtyBPhyStorage;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人id
     */
    private Long createUserId;

    /**
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 更新人id
     */
    private Long updateUserId;

    /**
     * 更新人名称
     */
    private String updateUserName;

    /**
     * 是否删除,0-否,1-是
     */
    private Integer isDelete;

    /**
     * 所属公司id
     */
    private Long sysCompanyId;

    /**
     * 所属事业部id
     */
    private Long sysDepartId;

    /**
     * 负责人
     */
    private Long ownerUserId;

    /**
     * 负责人名称
     */
    private String ownerUserName;

    /**
     * The field is static, so it is not a column; exist = false also keeps it out of the column
     * mapping, while the value fixes the serialized form's version.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌代码
     */
    private String psCBrandCode;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品代码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 商品规格id
     */
    private Long psCSkuId;

    /**
     * 商品规格代码
     */
    private String psCSkuEcode;

    /**
     * 商品规格名称
     */
    private String psCSkuEname;

    /**
     * 国标id
     */
    private Long psCSpec1Id;

    /**
     * 国标
     */
    private String psCSpec1Ecode;

    /**
     * 国标名称
     */
    private String psCSpec1Ename;

    /**
     * 货号
     */
    private String wmsThirdCode;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓代码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;


    /**
     * With no annotation, this field maps to a column by the default camel-case to underscore
     * naming, like the other fields here.
     */
    private String sourceFrom;

}

/*
 * MyBatis-Plus entity recording one comparison between system stock and WMS stock for a physical
 * storage row, with optional batch and date strings. The WMS unshipped and unreviewed inbound
 * quantities, the difference and its 1/0 flag are all stored values; no formula links them in this
 * class, so whoever writes a row must set them consistently. Equality ignores inherited BaseDo
 * fields because of callSuper=false.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 实体仓库存与WMS库存对比
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_phy_storage_contrast_wms")
public class SgBPhyStorageContrastWms extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实体仓库存ID
     */
    private Long sgBPhyStorageId;

    /**
     * 系统库存数量
     */
    private BigDecimal qtyStorage;

    /**
     * WMS库存数量
     */
    private BigDecimal qtyWms;

    /**
     * WMS未发货数量
     */
    private BigDecimal wmsNotShipQty;

    /**
     * 入库结果单未审核数量
     */
    private BigDecimal inResultUnReviewedQty;

    /**
     * 差异数量
     */
    private BigDecimal differencesQty;

    /**
     * 是否有差异 1是 0否
     */
    private Integer isDifferences;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 对比时间
     */
    private Date contrastTime;

    /**
     * 备注
     */
    private String remark;
}

/*
 * Maps the database view v_sg_b_phy_storage_effective to just two columns: its id and the physical
 * storage row id it refers to.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 实体仓效期库存视图
 * </p>
 */
@Data
@TableName("v_sg_b_phy_storage_effective")
public class VSgBPhyStorageEffective implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 实体仓库存ID
     */
    private Long sgBPhyStorageId;
}

package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 修改库存的时候, 相关控制 dto
 * 其中包括预出表(预出,预入,预出实体仓未占用)
 * </p>
 *
 */
@Data
public class SgStorageUpdateControlDto implements Serializable {

    /**
     * 是否允许预出表维度数据为负数, true表示允许为负数。不允许为负数的时候，抛出异常
     */
    private boolean isNegativePreout;
    /**
     * 预出的数量修改类型, 1表示加数量, 2表示减数量 ;
     */
    private int preoutOperateType;
    /**
     * 是否允许预入表维度数据为负数,true表示允许为负数。不允许为负数的时候，抛出异常
     */
    private boolean isNegativePrein = false;

    /**
     * 是否允许实体仓结果维度为负数, true表示允许为负数。不允许为负数的时候，抛出异常
     */
    private boolean isNegativeStorage;
    /**
     * 方法内部执行，计算逻辑仓结果 是否允许为负数, true表示允许为负数。不允许为负数的时候，抛出异常
     * 逻辑仓结果是由 实体仓、预出、预入 计算出来的
     */
    private boolean isNegativeAvailable;

    /**
     * Defaults reject negative results in every dimension, so callers must opt in to negatives;
     * isNegativePrein gets false from its own initializer.
     */
    public SgStorageUpdateControlDto() {
        this.isNegativePreout = false;
        this.isNegativeStorage = false;
        this.isNegativeAvailable = false;
        // By default the preout quantity is subtracted, since type 2 means subtract.
        this.preoutOperateType = 2;
    }
}

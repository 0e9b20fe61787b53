/*
 * Serializable set of switches sent with a stock update call: whether pre-out, pre-in, stock or
 * available quantities may go negative, which pre-out operation type to use, and whether items are
 * updated one by one in batches.
 */
package com.valsalin.sg.basic.service;

import lombok.Data;

import java.io.Serializable;

/**
 * 1、调用时，指定是否要保持负数库存（默认否）
 * 2、调用时，指定预出是正数还是负数
 */
@Data
public class SgStorageUpdateControlModel implements Serializable {

    //保持负数库存，允许为负，
    // 这里默认为false
    private boolean isNegativePreout ;

    //指定占用类型0，2，-2
    private int preoutOperateType;

    //保持负数预入，默认false
    private boolean isNegativePrein = false;

    //保持负数库存
    private boolean isNegativeStorage ;
    //保持负数可用
    private boolean isNegativeAvailable ;
    //批量修改每一项，而不是整体。
    private boolean isBatchUpdateItem ;
    //批量修改的数量，默认是20
    private int batchUpdateItems ;

    //是否组包中的单据
    private boolean isGroupManifest;


    /**
     * A new model allows no negative stock, available or pre-out and updates items one by one in
     * batches of 20; the pre-in flag is set by its own initializer.
     */
    public SgStorageUpdateControlModel(){
        this.isNegativePreout =false;
        this.isNegativeStorage = false;
        this.isNegativeAvailable = false;
        this.isBatchUpdateItem = true;
        this.batchUpdateItems = 20;
        this.preoutOperateType = 2;//新增-2，提交2，取消-2
    }

}

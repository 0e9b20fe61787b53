package com.valsalin.sg.basic.model.dto.storage;

import lombok.Data;

/**
 * 理论库存-效期仓 查询某个快照日期下是否存在相关数据，已存在的不再生成  能够作为唯一属性判断 哪条相关数据是否已存在 的属性
 * 生成快照数据的 字段 必须包含在当前对象中
 */
@Data
public class SgEffectiveSnapshotQueryExistDTO {

    /**
     * 快照日期/入口参数
     */
    private String snapshotDate;
    /**
     * 公共-物理仓 ecode
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 商品编码
     */
    private String psCSkuEcode;

    /**
     * With expireDate below, this forms part of the key that decides whether a snapshot row
     * already exists.
     */
    private String productDate;

    private String expireDate;
}

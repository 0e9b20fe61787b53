package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffectiveSnapshot;

/**
 * 实体仓效期库存月快照 Mapper 接口
 */
public interface SgBPhyStorageEffectiveSnapshotMapper extends BaseMapper<SgBPhyStorageEffectiveSnapshot> {
}

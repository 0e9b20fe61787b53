package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtp;

/**
 * 实体仓库存变动流水 Mapper 接口
 */
public interface SgBPhyStorageChangeFtpMapper extends BaseMapper<SgBPhyStorageChangeFtp> {
}

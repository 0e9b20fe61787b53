package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectiveChangeFtp;

/**
 * 逻辑仓效期库存变动流水 Mapper 接口
 */
public interface SgBStorageEffectiveChangeFtpMapper extends BaseMapper<SgBStorageEffectiveChangeFtp> {
}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreinFtp;

/**
 * 逻辑仓效期在途流水 Mapper 接口
 */
public interface SgBStorageEffectivePreinFtpMapper extends BaseMapper<SgBStorageEffectivePreinFtp> {
}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreoutFtp;

/**
 * 逻辑仓效期占用流水 Mapper 接口
 */
public interface SgBStorageEffectivePreoutFtpMapper extends BaseMapper<SgBStorageEffectivePreoutFtp> {
}

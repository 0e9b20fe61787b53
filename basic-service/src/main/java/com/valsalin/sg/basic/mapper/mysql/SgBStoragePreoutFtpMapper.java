package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;

/**
 * 逻辑仓占用流水 Mapper 接口
 */
public interface SgBStoragePreoutFtpMapper extends BaseMapper<SgBStoragePreoutFtp> {
}

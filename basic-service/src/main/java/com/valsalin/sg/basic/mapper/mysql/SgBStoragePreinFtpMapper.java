package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStoragePreinFtp;

/**
 * 逻辑仓在途流水 Mapper 接口
 */
public interface SgBStoragePreinFtpMapper extends BaseMapper<SgBStoragePreinFtp> {
}

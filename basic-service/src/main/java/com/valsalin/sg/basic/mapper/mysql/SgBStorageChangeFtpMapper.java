package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;

/**
 * 逻辑仓库存变动流水 Mapper 接口
 */
public interface SgBStorageChangeFtpMapper extends BaseMapper<SgBStorageChangeFtp> {
}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;

/**
 * 成本变动流水 Mapper 接口
 */
public interface SgBCostChangeFtpMapper extends BaseMapper<SgBCostChangeFtp> {
}

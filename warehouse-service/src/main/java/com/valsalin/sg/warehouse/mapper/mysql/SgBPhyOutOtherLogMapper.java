package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherLog;

/**
 * <p>
 * 其他出库单日志 Mapper 接口
 * </p>
 */
public interface SgBPhyOutOtherLogMapper extends BaseMapper<SgBPhyOutOtherLog> {

}

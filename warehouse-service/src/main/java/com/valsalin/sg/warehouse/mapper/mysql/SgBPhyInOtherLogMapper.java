package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherLog;

/**
 * <p>
 * 其他入库单日志 Mapper 接口
 * </p>
 */
public interface SgBPhyInOtherLogMapper extends BaseMapper<SgBPhyInOtherLog> {

}

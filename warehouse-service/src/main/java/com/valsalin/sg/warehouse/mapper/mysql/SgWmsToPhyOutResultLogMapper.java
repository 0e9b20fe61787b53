package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResultLog;

/**
 * <p>
 * 发出仓出入库 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToPhyOutResultLogMapper extends BaseMapper<SgWmsToPhyOutResultLog> {

}

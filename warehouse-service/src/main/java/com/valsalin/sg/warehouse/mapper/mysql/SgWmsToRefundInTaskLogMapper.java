package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTaskLog;

/**
 * <p>
 * 发出仓完成状态任务表 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToRefundInTaskLogMapper extends BaseMapper<SgWmsToRefundInTaskLog> {

}

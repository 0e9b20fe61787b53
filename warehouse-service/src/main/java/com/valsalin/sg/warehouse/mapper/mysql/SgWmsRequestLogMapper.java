package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsRequestLog;

/**
 * <p>
 * WMS请求日志表 Mapper 接口
 * </p>
 *
 */
public interface SgWmsRequestLogMapper extends BaseMapper<SgWmsRequestLog> {

}

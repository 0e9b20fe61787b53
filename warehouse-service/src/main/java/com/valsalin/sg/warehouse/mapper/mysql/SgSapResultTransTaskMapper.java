package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultTransTask;

/**
 * <p>
 * 给sap传输任务表 Mapper 接口
 * </p>
 *
 */
public interface SgSapResultTransTaskMapper extends BaseMapper<SgSapResultTransTask> {

}

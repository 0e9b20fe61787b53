package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowMain;

/**
 * <p>
 * 给sap的流程主表 Mapper 接口
 * </p>
 *
 */
public interface SgSapResultFlowMainMapper extends BaseMapper<SgSapResultFlowMain> {

}

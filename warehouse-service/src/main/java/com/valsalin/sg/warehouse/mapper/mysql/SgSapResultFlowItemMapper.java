package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowItem;

/**
 * <p>
 * 给sap的流程明细表 Mapper 接口
 * </p>
 *
 */
public interface SgSapResultFlowItemMapper extends BaseMapper<SgSapResultFlowItem> {

}

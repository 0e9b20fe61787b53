package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;

/**
 * 报损单明细 Mapper 接口
 */
public interface SgLossReportOrderItemMapper extends BaseMapper<SgLossReportOrderItem> {
}

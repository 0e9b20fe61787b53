package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;

/**
 * <p>
 * 入库通知单 Mapper 接口
 * </p>
 */
public interface SgBPhyInNoticesMapper extends BaseMapper<SgBPhyInNotices> {


}

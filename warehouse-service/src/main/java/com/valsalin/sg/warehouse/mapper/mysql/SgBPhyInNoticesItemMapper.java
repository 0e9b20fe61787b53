/*
 * MyBatis-Plus mapper for inbound notice items, adding one lookup scoped to a parent.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;

import java.util.List;

/**
 * <p>
 * 入库通知单明细 Mapper 接口
 * </p>
 */
public interface SgBPhyInNoticesItemMapper extends BaseMapper<SgBPhyInNoticesItem> {
  List<SgBPhyInNoticesItem> selectByParentByQuery(Long mainId, String orderByColumnName, Boolean desc);
}

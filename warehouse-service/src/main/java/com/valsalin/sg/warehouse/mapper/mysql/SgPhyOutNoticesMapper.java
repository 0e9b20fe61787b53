/*
 * MyBatis-Plus mapper for sales outbound notices, with one batch update.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 销售出库通知单 Mapper 接口
 * </p>
 */
public interface SgPhyOutNoticesMapper extends BaseMapper<SgPhyOutNotices> {

    /**
     * Sets the given status and delete flag on notices whose ids are in idList, returning the
     * number of rows changed.
     */
    int batchUpdateStatusAndIsDelete(@Param("status") Integer status, @Param("isDelete") Integer isDelete, @Param("idList") List<Long> idList);
}

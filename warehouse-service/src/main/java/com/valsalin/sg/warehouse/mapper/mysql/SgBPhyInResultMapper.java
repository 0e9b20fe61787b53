/*
 * MyBatis-Plus mapper for inbound result headers, adding one bulk update.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 进货单结果 Mapper 接口
 * </p>
 */
public interface SgBPhyInResultMapper extends BaseMapper<SgBPhyInResult> {

  /**
   * Updates the total settlement price for headers whose ids are in the list bound as "ids"; the
   * int is the update count.
   */
  int updateTotSettlementPrice(@Param("ids")List<Long> ids);
}

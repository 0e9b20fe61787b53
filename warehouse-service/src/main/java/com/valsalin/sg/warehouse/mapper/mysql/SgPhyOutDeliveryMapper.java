package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 出库单行 Mapper 接口
 * </p>
 */
public interface SgPhyOutDeliveryMapper extends BaseMapper<SgPhyOutDelivery> {

  /**
   * 根据主表ID，获取列表
   *
   * @param mainId 主表ID
   * @return 出库单行集合
   */
  List<SgPhyOutDelivery> selectByParent(
      @Param(value = "mainId") Long mainId,
      @Param(value = "orderByColumnName") String orderByColumnName,
      @Param(value = "desc") Boolean desc);
}

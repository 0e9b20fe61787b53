package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 实物调整单明细 Mapper 接口
 * </p>
 */
public interface SgBPhyAdjustItemMapper extends BaseMapper<SgBPhyAdjustItem> {

  /**
   * 更新 总成本 = 公司主体成本 x 数量
   *
   * @param priceCost      公司主体成本
   * @param id             id
   * @param forexPriceCost 外币成本
   */
  Integer updateAdjustItemCost(
      @Param(value = "priceCost") BigDecimal priceCost,
      @Param(value = "id") Long id,
      @Param(value = "forexPriceCost") BigDecimal forexPriceCost);

  /**
   * 修改实物调整单成本时，更新调整单明细中的成本
   * @param newCost
   * @param companyId
   * @param beginTime
   * @param endTime
   * @param sku
   */
  int updateItemCostByCostAdjust(@Param("newCost") BigDecimal newCost, @Param("companyId") Long companyId,
      @Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("sku") String sku,
      @Param("forexPriceCost") BigDecimal forexPriceCost, @Param("exchangeRate") BigDecimal exchangeRate,
      @Param("currency") String currency);

  List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(@Param("auditTime") Date auditTime, @Param("sku") String sku, @Param("companyId") Long companyId);
}

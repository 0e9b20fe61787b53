package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultItemWmsNotShipDTO;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 仓库实体出库结果主表 Mapper 接口
 * </p>
 *
 */
public interface SgPhyOutResultMapper extends BaseMapper<SgPhyOutResult> {

	/**
	 * 调差后更新出库单
	 * @param priceCost
	 * @param outResultId
	 * @return
	 */
    Integer updateAdjustCostOne(@Param("priceCost")BigDecimal priceCost, @Param("id")Long outResultId,
			@Param("forexAmtCost") BigDecimal forexAmtCost);


	/**
	 * 获取没物流单号的物流单
	 * @param excludeWmsStatus
	 * @return
	 */
	List<SgPhyOutResult> selectByLogisticFlag(@Param("excludeWmsStatus") Set<Integer> excludeWmsStatus);

	/**
	 * 获取没有出货出库商品
	 * @return
	 */
	List<SgPhyOutResultItemWmsNotShipDTO> selectWmsNotShipItem();


	/**
	 * 获取单据列表
	 * @param sourceBillTypeList
	 * @param billStatus
	 * @return
	 */
    List<SgPhyOutResult> getUnCheckPostCostListByAuditTime(@Param("sourceBillTypes") List<Integer> sourceBillTypeList,
														   @Param("billStatus") int billStatus,
														   @Param("auditStartTime") String auditStartTime,
														   @Param("auditEndTime") String auditEndTime, @Param("processStatusList") List<Integer> processStatusList);

	/**
	 * 更新金额数量为0
	 */
	void updateSgBPhyOutResultMainAmount(@Param("ids") List<Long> outResultMainIds);

}

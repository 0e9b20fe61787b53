/*
 * Maps the line items of an out-result (sg_phy_out_result_item) through MyBatis-Plus BaseMapper
 * plus custom statements. selectSumAmt sums qty, price_list and amt_list_out over every item of
 * one out-result and returns the totals in a single item object. The document's header quantity
 * and amount are recomputed from those totals when a re-audit changes the shipped quantity or
 * price. The other methods read items by audit time, source or result id and write recalculated
 * cost back, and each argument reaches the SQL under its @Param name.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 仓库实体出库结果明细表 Mapper 接口
 * </p>
 *
 */
public interface SgPhyOutResultItemMapper extends BaseMapper<SgPhyOutResultItem> {

	/**
	 * 如果单据再次审核 发现发货数量和价格 同之前的发货数量和价格不一致 需要 重算单据的 数量和金额
	 * @param outResultId
	 * @return
	 */
	@Select("SELECT SUM(qty) AS qty, SUM(price_list) AS price_list, SUM(amt_list_out) AS amt_list_out FROM sg_phy_out_result_item WHERE sg_phy_out_result_id = #{outResultId}")
	SgPhyOutResultItem selectSumAmt(@Param("outResultId")Long outResultId);

	/**
	 * 查询某一天的销售出库+采购退货出库单
	 */
	List<SgPhyOutResultItemDBVo> selectByAuditTime(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("sku")String sku, @Param("companyId") Long companyId);

	/**
	 * 更新云仓出库成本
	 */
	int updateOutItemCost(@Param("newCost") BigDecimal newCost,@Param("companyId") Long companyId
			, @Param("beginTime") Date beginTime, @Param("endTime") Date endTime,
			@Param("sku") String sku,@Param("forexPriceCost") BigDecimal forexPriceCost, @Param("exchangeRate")BigDecimal exchangeRate,
			@Param("currency") String currency);

	/**
	 * 获取需要更新成本的出库结果
	 * @param companyId
	 * @param beginTime
	 * @param endTime
	 * @param sku
	 * @return
	 */
    List<SgPhyOutResult> getUpdateCostOutResult(@Param("companyId") Long companyId, @Param("beginTime") Date beginTime,
			@Param("endTime") Date endTime, @Param("sku") String sku);


	/**
	 * 调差后更新出库单数据
	 * @param priceCost
	 * @param id
	 * @return
	 */
	Integer updateAdjustItemCostOne(@Param("priceCost")BigDecimal priceCost, @Param("id")Long id,
			@Param("forexPriceCost") BigDecimal forexPriceCost);


	List<SgPhyOutResultItemDBVo> selectBySource(@Param("source") String source,
			@Param("sourceBillType") Integer sourceBillType, @Param("outResultBillId") Long outResultBillId,
			@Param("sku") String sku, @Param("auditTime") Date auditTime,
			@Param("retailNo") String retailNo);

	/**
	 * Unlike selectByAuditTime, this takes a single auditTime instead of a begin/end range and
	 * returns cost-oriented rows for one company and sku.
	 */
	List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(@Param("auditTime") Date auditTime, @Param("sku")String sku, @Param("companyId") Long companyId);

	/**
	 * Takes the whole batch of result id and sku queries as one list bound to the name list, so
	 * many cost prices come back in a single call.
	 */
	List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(@Param("list") List<SgResultItemCostPriceQueryDto> reqList);

    /**
     * Result ids arrive as one String rather than a list, so several ids reach the statement as a
     * single value.
     */
    List<SgPhyOutResultItemDBVo> selectByOutResultIdAndSku(@Param("sgPhyOutResultIds") String sgPhyOutResultIds, @Param("sku") String sku);

	/**
	 * 查询某一天的销售出库+采购退货出库单
	 */
	List<SgPhyOutResultItemDBVo> selectByAuditTimeToFc(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("sku")String sku, @Param("companyId") Long companyId,
													   @Param("sourceBillType")String sourceBillType);

}

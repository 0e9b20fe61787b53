/*
 * Fetches WMS out-result push rows of one out_type in capped batches, either by a status list or
 * as rows stuck in return_status 1.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 发出仓出入库 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToPhyOutResultMapper extends BaseMapper<SgWmsToPhyOutResult> {

	/**
	 * A row counts as stuck once its update_time is at least minutes old: with minutes=10, a row
	 * updated 5 minutes ago is skipped. Failures must stay under 4, one below the cap in
	 * selectListByWms.
	 */
	@Select("SELECT * FROM sg_wms_to_phy_out_result WHERE out_type = ${outType} " +
			" AND return_status = 1 " +
			" AND is_delete = 0 " +
			" And update_time <= now() - interval ${minutes} MINUTE " +
			" AND wms_failed_count < 4 ORDER BY return_status limit ${cnt} offset 0")
	List<SgWmsToPhyOutResult> selectTimeOutListByWms(@Param("minutes") Integer minutes, @Param("cnt") Integer cnt, @Param("outType") int outType);

	/**
	 * status is a comma-joined string placed inside IN (...), and cnt caps the batch.
	 */
	@Select("SELECT * FROM sg_wms_to_phy_out_result WHERE out_type =${outType} " +
			" AND return_status IN (${status}) " +
			" AND is_delete = 0 " +
			" AND wms_failed_count < 5 ORDER BY return_status limit ${cnt} offset 0")
	List<SgWmsToPhyOutResult> selectListByWms(
			@Param("status") String status
			,@Param("cnt") Integer cnt,
											  @Param("outType") int outType
	);
}

/*
 * Fetches refund-in task rows in capped batches, either by a bill_status list or as rows stuck in
 * bill_status 1, and excludes soft-deleted rows.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTask;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 发出仓完成状态任务表 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToRefundInTaskMapper extends BaseMapper<SgWmsToRefundInTask> {

	/**
	 * status must be a comma-joined string, which is placed into IN (...); a task stops being
	 * picked once failed_count reaches 5.
	 */
	@Select("SELECT * FROM sg_wms_to_refund_in_task WHERE " +
			"   bill_status IN (${status}) " +
			" AND failed_count < 5 "+
			"  AND is_delete = 0 " +
			" ORDER BY bill_status limit ${cnt} offset 0")
	List<SgWmsToRefundInTask> selectListByWms(
			@Param("status") String status
			,@Param("cnt") Integer cnt
	);

	/**
	 * With minutes=5, a task updated 3 minutes ago is skipped; the failure limit here is 4, not 5.
	 */
	@Select("SELECT * FROM sg_wms_to_refund_in_task WHERE bill_status = 1 " +
			" AND is_delete = 0 " +
			" And update_time <= now() - interval ${minutes} MINUTE " +
			" AND failed_count < 4 ORDER BY bill_status limit ${cnt} offset 0")
	List<SgWmsToRefundInTask> selectTimeOutListByWms(@Param("minutes") Integer minutes, @Param("cnt") Integer cnt);
}

/*
 * Serves stock-in push rows to the WMS retry queries. It also holds repair updates that take the
 * table name as a parameter, so they act on any table that has the named columns.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 入库推仓库 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToStockInResultMapper extends BaseMapper<SgWmsToStockInResult> {

	/**
	 * type filters in_type, and status is a comma-joined string inside IN (...); rows that reach
	 * five WMS failures are no longer returned.
	 */
	@Select("SELECT * FROM sg_wms_to_stock_in_result WHERE in_type = ${type} " +
			" AND return_status IN (${status}) " +
			" AND wms_failed_count < 5 " +
			"  AND is_delete = 0 " +
			" ORDER BY return_status limit ${cnt} offset 0")
	List<SgWmsToStockInResult> selectListByWms(
			@Param("status") String status
			,@Param("cnt") Integer cnt,
			@Param("type") Integer type
	);

	/**
	 * Zeroing wms_failed_count makes the rows eligible again for selectListByWms (under 5) and
	 * selectTimeOutListByWms (under 4); ids is a comma-joined id string.
	 */
	@Update("UPDATE ${tableName} set return_status = ${status}, wms_failed_count = 0, wms_failed_reason = ${msg} where id in (${ids}) ")
	int updateStatus(@Param("tableName") String tableName, @Param("status") Integer status, @Param("msg") String msg, @Param("ids") String ids);
	/**
	 * Applies the same reset to tables that use bill_status and failed_count, such as
	 * sg_wms_to_refund_in_task.
	 */
	@Update("UPDATE ${tableName} set bill_status = ${status}, failed_count = 0, failed_reason = ${msg} where id in (${ids}) ")
	int updateStatusRefundIn(@Param("tableName") String tableName, @Param("status") Integer status, @Param("msg") String msg, @Param("ids") String ids);
	/**
	 * Soft delete: every annotated select in these mappers requires is_delete = 0, so cancelled
	 * rows stop being retried.
	 */
	@Update("UPDATE ${tableName} set is_delete = 1 where id in (${ids}) ")
	int cancel(@Param("tableName") String tableName, @Param("ids") String ids);
	/**
	 * Resets send_ky_count to 0 together with the new send_ky_status.
	 */
	@Update("UPDATE ${tableName} set send_ky_status = ${status}, send_ky_count = 0, send_ky_msg = ${msg} where id in (${ids}) ")
	int intermediateRepush(@Param("tableName") String tableName, @Param("status") Integer status, @Param("msg") String msg, @Param("ids") String ids);

	/**
	 * Unlike selectListByWms, this query matches every in_type.
	 */
	@Select("SELECT * FROM sg_wms_to_stock_in_result WHERE return_status = 1 " +
			" AND is_delete = 0 " +
			" And update_time <= now() - interval ${minutes} MINUTE " +
			" AND wms_failed_count < 4 ORDER BY return_status limit ${cnt} offset 0")
	List<SgWmsToStockInResult> selectTimeOutListByWms(@Param("minutes") Integer minutes, @Param("cnt") Integer cnt);
}

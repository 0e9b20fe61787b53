package com.valsalin.sg.store.mapper.mysql;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgSendItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 指令单明细 Mapper 接口
 * </p>
 *
 */
public interface SgSendItemMapper extends BaseMapper<SgSendItem> {
	/**
	 * 发货出库时.更新指令单 预出数量
	 *
	 * @param id  指令单明细id
	 * @param num 数量
	 * @return 更新条数
	 */
	@Update("update sg_send_item set qty_pre_out = qty_pre_out - #{num} where id = #{id}")
	int updateByOutStock(@Param("id") Long id, @Param("num") BigDecimal num);

	/**
	 * 作废时更新指令单预出和指令单出库
	 *
	 * @param sendId   父级id
	 * @param userId   操作人id
	 * @param userName 操作人名称
	 * @param date     更新时间
	 * @return 更新条数
	 */
	@Update("UPDATE SG_SEND_ITEM SET qty_pre_out = 0, " +
			" update_user_id = #{userId}, " +
			" update_user_name = #{userName}, " +
			" update_time = #{date} " +
			" WHERE sg_send_id = #{sendId} ")
	int batchVoidUpdateSendItems(@Param("sendId") Long sendId, @Param("userId") Long userId, @Param("userName") String userName, @Param("date") Date date);


	/**
	 * 统计指令单 预出和实出数量
	 *
	 * @param sendId 指令单id
	 * @return 实出和预出数量
	 */
	@Select("select SUM(qty_pre_out) as qty_pre_out, SUM(qty_send) as qty_send from sg_send_item where sg_send_id = #{sendId}")
	JSONObject sumBySendId(@Param("sendId") Long sendId);

	/**
	 * 按实体信息发货时，仓库为启用状态明细选取
	 *
	 * @param sendId 发货单id
	 * @return SgSendItem 发货单明细
	 */
	@Select("SELECT\n" +
			"\tsi.* \n" +
			"FROM\n" +
			"\tsg_send_item si\n" +
			"\tLEFT JOIN sg_store s ON si.sg_store_id = s.id \n" +
			"WHERE\n" +
			"\ts.STATUS = 2 \n" +
			"\tAND si.qty_send > 0 \n" +
			"\tAND si.sg_send_id = #{sendId}")
	List<SgSendItem> selectSendItemByStoreEnable(@Param("sendId") Long sendId);


}

package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 指令单明细——有效 Mapper 接口
 * </p>
 *
 */
public interface SgSendEffectiveItemMapper extends BaseMapper<SgSendEffectiveItem> {
	/**
	 * 作废时更新指令单预出和指令单出库
	 *
	 * @param sendId   父级id
	 * @param userId   操作人id
	 * @param userName 操作人名称
	 * @param date     更新时间
	 * @return 更新条数
	 */
	@Update("UPDATE sg_send_effective_item SET qty_pre_out = 0, " +
			" update_user_id = #{userId}, " +
			" update_user_name = #{userName}, " +
			" update_time = #{date} " +
			" WHERE sg_send_id = #{sendId} ")
	int batchVoidUpdateSendItems(@Param("sendId") Long sendId, @Param("userId") Long userId, @Param("userName") String userName, @Param("date") Date date);
}

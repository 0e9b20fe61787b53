package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgSend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 指令单 Mapper 接口
 *
 */
public interface SgSendMapper extends BaseMapper<SgSend> {

	/**
	 * 生成合并单时,更新指令单状态为合并
	 *
	 * @param status  状态
	 * @param idList  指令单id集合
	 * @param mergeNo 合并单号
	 * @return 更新数量
	 */
	int batchUpdateStatus(@Param("status") String status, @Param("idList") List<Long> idList, @Param("mergeNo") String mergeNo);
}

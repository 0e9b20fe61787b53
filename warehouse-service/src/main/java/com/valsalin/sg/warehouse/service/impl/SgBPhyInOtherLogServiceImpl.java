/*
 * Reads the log entries attached to an other-inbound document.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInOtherLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherLogService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherLogServiceImpl extends ServiceImpl<SgBPhyInOtherLogMapper, SgBPhyInOtherLog> implements SgBPhyInOtherLogService {

	@Override
	public List<SgBPhyInOtherLog> selectByParent(Long sgBPhyInOtherId) {
		// Matches on the log's bill id only, with no delete-flag filter and no ordering, so all
		// entries for that document come back.
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInOtherLog>().lambda().eq(SgBPhyInOtherLog::getBillId, sgBPhyInOtherId));
	}
}

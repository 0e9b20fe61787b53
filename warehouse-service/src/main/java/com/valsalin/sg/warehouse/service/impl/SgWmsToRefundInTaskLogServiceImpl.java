package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToRefundInTaskLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTaskLog;
import com.valsalin.sg.warehouse.service.SgWmsToRefundInTaskLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class SgWmsToRefundInTaskLogServiceImpl extends ServiceImpl<SgWmsToRefundInTaskLogMapper, SgWmsToRefundInTaskLog> implements SgWmsToRefundInTaskLogService {

}

package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToStockInResultLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResultLog;
import com.valsalin.sg.warehouse.service.SgWmsToStockInResultLogService;

import org.springframework.stereotype.Service;

/**
 * 入库通知单wms回传数据表 服务实现类
 */
@Service
public class SgWmsToStockInResultLogServiceImpl extends ServiceImpl<SgWmsToStockInResultLogMapper, SgWmsToStockInResultLog> implements SgWmsToStockInResultLogService {

}

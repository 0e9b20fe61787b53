package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToStockOutResultLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResultLog;
import com.valsalin.sg.warehouse.service.SgWmsToStockOutResultLogService;

import org.springframework.stereotype.Service;

/**
 * wms出库通知单返回日志表 服务实现类
 */
@Service
public class SgWmsToStockOutResultLogServiceImpl extends ServiceImpl<SgWmsToStockOutResultLogMapper, SgWmsToStockOutResultLog> implements SgWmsToStockOutResultLogService {

}

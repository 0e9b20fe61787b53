package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToPhyOutResultLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResultLog;
import com.valsalin.sg.warehouse.service.SgWmsToPhyOutResultLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实物仓库出库结果通知单 服务实现类
 * </p>
 */
@Service
public class SgWmsToPhyOutResultLogServiceImpl extends ServiceImpl<SgWmsToPhyOutResultLogMapper, SgWmsToPhyOutResultLog> implements SgWmsToPhyOutResultLogService {

}

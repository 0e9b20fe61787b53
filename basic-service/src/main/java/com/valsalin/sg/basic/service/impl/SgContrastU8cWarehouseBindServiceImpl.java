package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgContrastU8cWarehouseBindMapper;
import com.valsalin.sg.basic.model.entity.SgContrastU8cWarehouseBind;
import com.valsalin.sg.basic.service.SgContrastU8cWarehouseBindService;

import org.springframework.stereotype.Service;

/**
 * U8C仓库对照 服务实现类
 */
@Service
public class SgContrastU8cWarehouseBindServiceImpl extends ServiceImpl<SgContrastU8cWarehouseBindMapper, SgContrastU8cWarehouseBind> implements SgContrastU8cWarehouseBindService {
}

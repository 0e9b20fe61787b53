package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.VSgBPhyStorageEffectiveMapper;
import com.valsalin.sg.basic.model.entity.VSgBPhyStorageEffective;
import com.valsalin.sg.basic.service.VSgBPhyStorageEffectiveService;

import org.springframework.stereotype.Service;

/**
 * 实体仓效期库存视图 服务实现类
 */
@Service
public class VSgBPhyStorageEffectiveServiceImpl extends ServiceImpl<VSgBPhyStorageEffectiveMapper, VSgBPhyStorageEffective> implements VSgBPhyStorageEffectiveService {
}

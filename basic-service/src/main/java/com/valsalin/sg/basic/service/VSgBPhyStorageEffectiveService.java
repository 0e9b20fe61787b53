package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.VSgBPhyStorageEffective;

/**
 * 实体仓效期库存视图 服务
 */
public interface VSgBPhyStorageEffectiveService extends IService<VSgBPhyStorageEffective> {
}

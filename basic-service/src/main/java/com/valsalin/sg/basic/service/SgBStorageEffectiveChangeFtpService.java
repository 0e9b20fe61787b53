package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectiveChangeFtp;

/**
 * 逻辑仓效期库存变动流水 服务
 */
public interface SgBStorageEffectiveChangeFtpService extends IService<SgBStorageEffectiveChangeFtp> {
}

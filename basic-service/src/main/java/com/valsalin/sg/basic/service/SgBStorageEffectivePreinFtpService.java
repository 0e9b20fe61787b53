package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreinFtp;

/**
 * 逻辑仓效期在途流水 服务
 */
public interface SgBStorageEffectivePreinFtpService extends IService<SgBStorageEffectivePreinFtp> {
}

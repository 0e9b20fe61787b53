package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreoutFtp;

/**
 * 逻辑仓效期占用流水 服务
 */
public interface SgBStorageEffectivePreoutFtpService extends IService<SgBStorageEffectivePreoutFtp> {
}

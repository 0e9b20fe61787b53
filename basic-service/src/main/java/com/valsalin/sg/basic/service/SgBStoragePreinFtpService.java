package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBStoragePreinFtp;

/**
 * 逻辑仓在途流水 服务
 */
public interface SgBStoragePreinFtpService extends IService<SgBStoragePreinFtp> {
}

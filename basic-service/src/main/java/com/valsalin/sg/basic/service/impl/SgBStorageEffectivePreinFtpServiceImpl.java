package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageEffectivePreinFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreinFtp;
import com.valsalin.sg.basic.service.SgBStorageEffectivePreinFtpService;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓效期在途流水 服务实现类
 */
@Service
public class SgBStorageEffectivePreinFtpServiceImpl extends ServiceImpl<SgBStorageEffectivePreinFtpMapper, SgBStorageEffectivePreinFtp> implements SgBStorageEffectivePreinFtpService {
}

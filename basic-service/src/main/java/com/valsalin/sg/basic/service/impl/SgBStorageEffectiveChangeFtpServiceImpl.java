package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageEffectiveChangeFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectiveChangeFtp;
import com.valsalin.sg.basic.service.SgBStorageEffectiveChangeFtpService;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓效期库存变动流水 服务实现类
 */
@Service
public class SgBStorageEffectiveChangeFtpServiceImpl extends ServiceImpl<SgBStorageEffectiveChangeFtpMapper, SgBStorageEffectiveChangeFtp> implements SgBStorageEffectiveChangeFtpService {
}

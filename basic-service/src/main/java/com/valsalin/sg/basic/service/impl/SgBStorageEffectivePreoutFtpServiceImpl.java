package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageEffectivePreoutFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreoutFtp;
import com.valsalin.sg.basic.service.SgBStorageEffectivePreoutFtpService;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓效期占用流水 服务实现类
 */
@Service
public class SgBStorageEffectivePreoutFtpServiceImpl extends ServiceImpl<SgBStorageEffectivePreoutFtpMapper, SgBStorageEffectivePreoutFtp> implements SgBStorageEffectivePreoutFtpService {
}

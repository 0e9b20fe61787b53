package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStoragePreinFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBStoragePreinFtp;
import com.valsalin.sg.basic.service.SgBStoragePreinFtpService;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓在途流水 服务实现类
 */
@Service
public class SgBStoragePreinFtpServiceImpl extends ServiceImpl<SgBStoragePreinFtpMapper, SgBStoragePreinFtp> implements SgBStoragePreinFtpService {
}

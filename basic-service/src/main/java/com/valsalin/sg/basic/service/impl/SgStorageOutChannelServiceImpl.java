package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgStorageOutChannelMapper;
import com.valsalin.sg.basic.model.entity.SgStorageOutChannel;
import com.valsalin.sg.basic.service.SgStorageOutChannelService;

import org.springframework.stereotype.Service;

/**
 * 渠道出库汇总 服务实现类
 */
@Service
public class SgStorageOutChannelServiceImpl extends ServiceImpl<SgStorageOutChannelMapper, SgStorageOutChannel> implements SgStorageOutChannelService {
}

package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgStorageOutChannel;

/**
 * 渠道出库汇总 服务
 */
public interface SgStorageOutChannelService extends IService<SgStorageOutChannel> {
}

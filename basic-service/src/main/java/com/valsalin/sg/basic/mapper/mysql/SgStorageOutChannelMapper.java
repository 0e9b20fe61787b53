package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgStorageOutChannel;

/**
 * 渠道出库汇总 Mapper 接口
 */
public interface SgStorageOutChannelMapper extends BaseMapper<SgStorageOutChannel> {
}

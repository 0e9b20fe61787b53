package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgAppInfo;

/**
 * 应用信息参数配置 Mapper 接口
 */
public interface SgAppInfoMapper extends BaseMapper<SgAppInfo> {
}

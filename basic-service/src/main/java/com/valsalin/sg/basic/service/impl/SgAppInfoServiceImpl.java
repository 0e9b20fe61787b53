/*
 * Looks up a single app-info row in one of three ways: by interface code, by brand code plus
 * interface code, or by appkey plus interface code. Each lookup goes through the inherited
 * baseMapper with exact-match conditions.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgAppInfoMapper;
import com.valsalin.sg.basic.model.entity.SgAppInfo;
import com.valsalin.sg.basic.service.SgAppInfoService;

import org.springframework.stereotype.Service;

/**
 * 应用信息参数配置 服务实现类
 * <p>
 * 多条匹配时取第一条。
 */
@Service
public class SgAppInfoServiceImpl extends ServiceImpl<SgAppInfoMapper, SgAppInfo> implements SgAppInfoService {

    @Override
    public SgAppInfo selectByInterfaceCode(String interfaceCode) {
        // LIMIT 1 is appended so that selectOne gets at most one row instead of failing when
        // several rows match. No ORDER BY is given, so the database decides which row comes first,
        // and null is returned when nothing matches.
        return baseMapper.selectOne(Wrappers.<SgAppInfo>lambdaQuery()
                .eq(SgAppInfo::getInterfaceCode, interfaceCode)
                .last("LIMIT 1"));
    }

    @Override
    public SgAppInfo selectByBrandCodeAndInterfaceCode(String brandCode, String interfaceCode) {
        // Both codes must match exactly, with the same single-row handling as the interface-code
        // lookup.
        return baseMapper.selectOne(Wrappers.<SgAppInfo>lambdaQuery()
                .eq(SgAppInfo::getBrandCode, brandCode)
                .eq(SgAppInfo::getInterfaceCode, interfaceCode)
                .last("LIMIT 1"));
    }

    @Override
    public SgAppInfo selectByAppkeyAndInterfaceCode(String appkey, String interfaceCode) {
        // The appkey and the interface code must both match, with the same LIMIT 1 handling.
        return baseMapper.selectOne(Wrappers.<SgAppInfo>lambdaQuery()
                .eq(SgAppInfo::getAppkey, appkey)
                .eq(SgAppInfo::getInterfaceCode, interfaceCode)
                .last("LIMIT 1"));
    }
}

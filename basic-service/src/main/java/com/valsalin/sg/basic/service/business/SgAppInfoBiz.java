/*
 * Read-only lookup facade for app info records: each public method passes its arguments unchanged
 * to the matching SgAppInfoService select and returns the single SgAppInfo it gets back. There is
 * no validation, caching or null handling here, so a blank code or a missing record yields
 * whatever the service returns.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.sg.basic.model.entity.SgAppInfo;
import com.valsalin.sg.basic.service.SgAppInfoService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description 应用信息参数配置相关
 */
@Service
public class SgAppInfoBiz {

    private static final Logger log = LoggerFactory.getLogger(SgAppInfoBiz.class);

    @Resource
    private SgAppInfoService sgAppInfoService;

    /**
     * 根据interfaceCode查询
     */
    public SgAppInfo queryByInterfaceCode(String interfaceCode) {
        return sgAppInfoService.selectByInterfaceCode(interfaceCode);
    }

    /**
     * 根据brandCode和interfaceCode查询
     */
    public SgAppInfo queryByBrandCodeAndInterfaceCode(String brandCode, String interfaceCode) {
        return sgAppInfoService.selectByBrandCodeAndInterfaceCode(brandCode, interfaceCode);
    }

    /**
     * 根据appkey和interfaceCode查询
     */
    public SgAppInfo queryByAppkeyAndAndInterfaceCode(String appkey, String interfaceCode) {
        return sgAppInfoService.selectByAppkeyAndInterfaceCode(appkey, interfaceCode);
    }
}

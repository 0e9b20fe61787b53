package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgAppInfo;

/**
 * 应用信息参数配置 服务
 */
public interface SgAppInfoService extends IService<SgAppInfo> {

    /**
     * 根据接口编码查询
     */
    SgAppInfo selectByInterfaceCode(String interfaceCode);

    /**
     * 根据品牌编码和接口编码查询
     */
    SgAppInfo selectByBrandCodeAndInterfaceCode(String brandCode, String interfaceCode);

    /**
     * 根据appkey和接口编码查询
     */
    SgAppInfo selectByAppkeyAndInterfaceCode(String appkey, String interfaceCode);
}

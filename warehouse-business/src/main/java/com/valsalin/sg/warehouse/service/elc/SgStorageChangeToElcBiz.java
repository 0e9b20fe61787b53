/*
 * Exposes adjust-to-ELC entry points that currently return success directly. It also resolves the
 * third-party owner code from the ELC_THIRD_OWNER_CODE system setting read through MdmAdapter,
 * with a fixed fallback.
 */
package com.valsalin.sg.warehouse.service.elc;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 调整单转实体仓
 */
@Service
public class SgStorageChangeToElcBiz {


    private static final Logger log = LoggerFactory.getLogger(SgStorageChangeToElcBiz.class);

    @Autowired
    MdmAdapter mdmAdapter;

    /**
     * 点击转实体仓
     */
    public ApiResponse<Void> changeToElc() {
        return ApiResponse.success();
    }

    /**
     * 通过id转实体仓
     *
     * @param isHedging 是否对冲
     */
    public ApiResponse<Void> changeToElcById(SgBasicDeleteDto dto, Boolean isHedging) {
        return ApiResponse.success();
    }

    /**
     * 获取所有实体仓编码
     */
    public List<String> getElcPhyWareHouse() {

        return new ArrayList<>();
    }

    /**
     * 获取第三方实体仓编码，未配置时返回默认编码
     */
    public String getElcOwmerCode() {
        // A null or empty setting returns the fixed default and skips the log line, so only a
        // configured value is logged.
        String systemConfig = mdmAdapter.selectMdmSystemConfig("ELC_THIRD_OWNER_CODE");
        if (StringUtils.isEmpty(systemConfig)) {
            return "100905";
        }
        log.info("[ELC]获取示例品牌第三方实体仓编码：{}", systemConfig);
        return systemConfig;
    }
}

/*
 * Copies a warehouse's WMS account, call type, app key, app secret and call URL onto a WMS base
 * model, overwriting whatever those five fields held before.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 构建wms公共参数
 */
@Service
public class BuildWmsCommonParamsBiz {

    private static final Logger log = LoggerFactory.getLogger(BuildWmsCommonParamsBiz.class);

    public void initWmsBaseModel(SgWarehouse sgWarehouse, SgWmsBaseModel sgWmsBaseModel) {
        sgWmsBaseModel.setCustomerId(sgWarehouse.getWmsAccount());
        // The warehouse call type is turned into text with String.valueOf and stored as the
        // model's WMS code.
        sgWmsBaseModel.setWmsCode(String.valueOf(sgWarehouse.getCallType()));
        sgWmsBaseModel.setAppKey(sgWarehouse.getAppKey());
        sgWmsBaseModel.setAppSecret(sgWarehouse.getAppSecret());
        sgWmsBaseModel.setUrl(sgWarehouse.getCallUrl());
    }
}

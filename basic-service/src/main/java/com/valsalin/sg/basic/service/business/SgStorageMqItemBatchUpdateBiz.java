/*
 * Takes a list of logical-warehouse stock change items from an MQ message and hands it, with a
 * control model copied from the global SgStorageControlConfig, to
 * SgStorageItemUpdateBiz.updateStorageItemAndEffectiveStorageItem. An exception from that call
 * becomes a failed ApiResponse that names the first item's message key. Otherwise the delegate's
 * response goes back unchanged, with start and finish logging and the elapsed time.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.config.SgStorageControlConfig;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 消费逻辑仓库存变动MQ：将Redis已过账的变动批量更新到逻辑仓（及效期）库存表
 */
@Service
public class SgStorageMqItemBatchUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageMqItemBatchUpdateBiz.class);

    @Autowired
    SgStorageItemUpdateBiz sgStorageItemUpdateBiz;

    @Autowired
    SgStorageControlConfig sgStorageControlConfig;

    /**
     * 批量更新库存。更新在一个事务内完成，任何异常都整体回滚并返回失败，消息由MQ重投
     */
    public ApiResponse<SgStorageUpdateCommonVo> consumer(List<SgStorageItemUpdateCommonModelDto> requestList) {
        // Start time for the elapsed milliseconds in the finish log.
        long startTime = System.currentTimeMillis();
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageMqItemBatchUpdateBiz.consumer.requestList:{};", JSONObject.toJSONString(requestList));
        }
        //库存控制参数：全局配置
        SgStorageUpdateControlModel controlModel = new SgStorageUpdateControlModel();
        // With no config bean the control model keeps its defaults; request-level control models
        // are not merged here.
        if (sgStorageControlConfig != null) {
            BeanUtils.copyProperties(sgStorageControlConfig, controlModel);
        }
        ApiResponse<SgStorageUpdateCommonVo> response;
        try {
            // The list is passed whole; empty or null input is left to the delegate.
            response = sgStorageItemUpdateBiz.updateStorageItemAndEffectiveStorageItem(requestList, controlModel);
        } catch (Exception e) {
            // Only the first item's message key is reported; for a null or empty list it is null.
            String messageKey = CollectionUtils.isEmpty(requestList) ? null : requestList.get(0).getMessageKey();
            log.error("SgStorageMqItemBatchUpdateBiz.consumer.error messageKey:{}", messageKey, e);
            // No content is set on this failure, and a non-throwing failure from the delegate is
            // returned as is.
            return ApiResponse.failed("逻辑仓库存更新失败" + StorageUtils.getErrMessage(e, messageKey));
        }
        if (log.isInfoEnabled()) {
            log.info("Finish SgStorageMqItemBatchUpdateBiz.consumer. code:{} desc:{} spend time:{}ms;", response.getCode(), response.getDesc(),
                    (System.currentTimeMillis() - startTime));
        }
        return response;
    }
}

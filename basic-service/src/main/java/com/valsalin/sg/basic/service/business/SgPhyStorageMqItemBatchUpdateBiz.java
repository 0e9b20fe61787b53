/*
 * Takes a list of physical-warehouse stock change items from an MQ message and hands it, together
 * with a control model built from the global SgStorageControlConfig, to
 * SgPhyStorageItemUpdateBiz.updateStorageItem. An exception from that call becomes a failed
 * ApiResponse whose text carries the first item's message key. Otherwise the delegate's response
 * is returned unchanged, with start and finish log lines around it.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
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
 * 消费实体仓库存变动MQ：将Redis已过账的变动批量更新到实体仓库存表
 */
@Service
public class SgPhyStorageMqItemBatchUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageMqItemBatchUpdateBiz.class);

    @Autowired
    SgPhyStorageItemUpdateBiz sgPhyStorageItemUpdateBiz;

    @Autowired
    SgStorageControlConfig sgStorageControlConfig;

    /**
     * 批量更新实体仓库存。更新在一个事务内完成，任何异常都整体回滚并返回失败，消息由MQ重投
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> consumer(List<SgPhyStorageItemUpdateCommonModelDto> requestList) {
        // Start time, used only for the elapsed milliseconds in the finish log.
        long startTime = System.currentTimeMillis();
        if (log.isInfoEnabled()) {
            log.info("Start SgPhyStorageMqItemBatchUpdateBiz.consumer.requestList:{};", JSONObject.toJSONString(requestList));
        }
        //库存控制参数：全局配置
        SgStorageUpdateControlModel controlModel = new SgStorageUpdateControlModel();
        // When the config bean is absent, the control model keeps its own defaults; no per-request
        // model is merged here.
        if (sgStorageControlConfig != null) {
            BeanUtils.copyProperties(sgStorageControlConfig, controlModel);
        }
        ApiResponse<SgPhyStorageUpdateCommonVo> response;
        try {
            // The whole list goes to the delegate in one call; nothing here splits it or checks it
            // for null or empty.
            response = sgPhyStorageItemUpdateBiz.updateStorageItem(requestList, controlModel);
        } catch (Exception e) {
            // Only the first item's message key is used for logging and the error text; a null or
            // empty list gives a null key.
            String messageKey = CollectionUtils.isEmpty(requestList) ? null : requestList.get(0).getMessageKey();
            log.error("SgPhyStorageMqItemBatchUpdateBiz.consumer.error messageKey:{}", messageKey, e);
            // The failure response carries no content, and a response the delegate returns without
            // throwing is passed on even if it reports failure.
            return ApiResponse.failed("实体仓库存更新失败" + StorageUtils.getErrMessage(e, messageKey));
        }
        if (log.isInfoEnabled()) {
            log.info("Finish SgPhyStorageMqItemBatchUpdateBiz.consumer. code:{} desc:{} spend time:{}ms;", response.getCode(), response.getDesc(),
                    (System.currentTimeMillis() - startTime));
        }
        return response;
    }
}

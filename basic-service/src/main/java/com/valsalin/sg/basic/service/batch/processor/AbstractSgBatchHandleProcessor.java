/*
 * Processes a batch's ids one at a time on the caller's thread, calling process for each id. Every
 * id yields one item with the returned content as bill number and the desc as message, and failed
 * ids also go into errorIds. The summary always has isBatch set to true.
 */
package com.valsalin.sg.basic.service.batch.processor;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description 中台批量处理
 */
@Component
public abstract class AbstractSgBatchHandleProcessor<X extends SgBasicBatchDto, A extends LoginUserInfo> {
    private static final Logger log = LoggerFactory.getLogger(AbstractSgBatchHandleProcessor.class);


    /**
     * The returned content is used as the bill number and desc as the message, whether or not the
     * call succeeds.
     */
    public abstract ApiResponse<String> process(X dto, Long id, A userInfo);


    @LogAnnotation
    public ApiResponse<Object> batchProcess(X dto, A userInfo) {
        List<Long> errorIds = Lists.newArrayList();
        List<SgBasicBatchVo.BatchErrorItem> beiList = new ArrayList<>();
        for (Long id : dto.getIds()) {
            ApiResponse<String> result = process(dto, id, userInfo);
            // Both branches build the same item; only the failure branch also records the id in
            // errorIds.
            if (!result.isSuccess()) {
                errorIds.add(id);
                SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
                bei.setId(id);
                bei.setBillNo(result.getContent());
                bei.setMessage(result.getDesc());
                beiList.add(bei);
            } else {
                SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
                bei.setId(id);
                bei.setBillNo(result.getContent());
                bei.setMessage(result.getDesc());
                beiList.add(bei);
            }
        }
        SgBasicBatchVo omsBasicBatchVo = new SgBasicBatchVo(errorIds, beiList);
        omsBasicBatchVo.setTotal( dto.getIds().size());
        omsBasicBatchVo.setErrorTotal(errorIds.size());
        // For example, 4 ids with 1 failure give total 4, errorTotal 1 and successTotal 3.
        omsBasicBatchVo.setSuccessTotal(omsBasicBatchVo.getTotal() - omsBasicBatchVo.getErrorTotal());
        omsBasicBatchVo.setIsBatch(true);
        return ApiResponse.success(omsBasicBatchVo);
    }

}

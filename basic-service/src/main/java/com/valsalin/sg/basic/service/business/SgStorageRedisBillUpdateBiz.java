/*
 * Applies a stock bill to Redis and then asks a sync step to carry the Redis changes to the
 * storage service, undoing the Redis writes if any stage fails. With batch-level stock switched
 * on, the batch Redis update runs first, the plain store update second, and both results travel in
 * one response; otherwise only the plain update runs. Rollback is driven by the key lists each
 * update returns, so every successful Redis write is undone through the biz that made it.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 更新实体单据的逻辑仓redis库存，同时发送mq消息到库存服务更新库存
 */
@Slf4j
@Service
public class SgStorageRedisBillUpdateBiz {

    @Autowired
    SgStorageRedisUpdateBiz sgStorageRedisUpdateBiz;
    @Autowired
    SgStorageRedisSyncMqBiz sgStorageRedisSyncMqBiz;
    @Autowired
    SgStorageEffectiveRedisUpdateBiz sgStorageEffectiveRedisUpdateBiz;

    /**
     * 更新实体仓库存
     */
    public ApiResponse<SgStorageBatchUpdateVo> updateStorageBill(SgStorageSingleUpdateDto sgStorageSingleUpdateDto) {

        if (log.isInfoEnabled()) {
            log.info("Start SgStorageRedisBillUpdateBiz.updateStorageBill.request:{};", JSONObject.toJSONString(sgStorageSingleUpdateDto));
        }
        // Starting response; every path except a batch-update failure replaces it, and on that
        // path only its code and desc are set, so its content stays empty.
        ApiResponse<SgStorageBatchUpdateVo> storeRedisResult = new ApiResponse<>("000", "");
        // Batch first: if it fails, the plain stock is never touched, so only the batch keys need
        // undoing.
        if (sgStorageSingleUpdateDto.getIsOpenEffective()) {
            //更改有效期逻辑仓redis
            ApiResponse<SgStorageBatchUpdateVo> storeEffectiveRedisResult = sgStorageEffectiveRedisUpdateBiz.updateStorageBill(sgStorageSingleUpdateDto);
            //数据也需要存在rebiz里面
            SgStorageBatchUpdateVo Batchvo = storeEffectiveRedisResult.getContent();
            //成功
            if (storeEffectiveRedisResult.isSuccess()) {
                //更新逻辑仓redis
                storeRedisResult = sgStorageRedisUpdateBiz.updateStorageBill(sgStorageSingleUpdateDto);
                SgStorageBatchUpdateVo vo = storeRedisResult.getContent();
                // Nesting the batch result inside the plain result lets the caller read both from
                // the one response returned.
                vo.setSgStorageEffectiveBatchUpdateVo(Batchvo);
                //更新成功发送mq
                if (storeRedisResult.isSuccess()) {
                    List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList = vo.getRedisSynchMqItemList();
                    if (!CollectionUtils.isEmpty(redisSynchMqItemList)) {
                        //发送到mq
                        List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemEffectiveList = Batchvo.getRedisSynchMqItemList();
                        // Both item lists go in one sync call, so plain and batch changes are
                        // handed over together and share one success result.
                        ApiResponse<SgStorageBatchUpdateVo> syncResult = sgStorageRedisSyncMqBiz.synchRedisToStorage(sgStorageSingleUpdateDto, redisSynchMqItemList, redisSynchMqItemEffectiveList);
                        // A null sync result counts as success; only an explicit failure rolls
                        // back both Redis updates and copies the sync code and desc into the
                        // response.
                        if (syncResult != null && !syncResult.isSuccess()) {
                            //同步失败回滚
                            sgStorageRedisUpdateBiz.rollbackStorageBill(vo.getRedisBillFtpKeyList());
                            sgStorageEffectiveRedisUpdateBiz.rollbackStorageBill(Batchvo.getRedisBillFtpKeyList());
                            storeRedisResult.setCode(syncResult.getCode());
                            storeRedisResult.setDesc(syncResult.getDesc());
                        }
                    }
                } else {
                    // The plain update failed after the batch update succeeded, so both are rolled
                    // back, the plain keys first.
                    if (vo != null && vo.getRedisBillFtpKeyList() != null) {
                        //更新redis失败回滚
                        sgStorageRedisUpdateBiz.rollbackStorageBill(vo.getRedisBillFtpKeyList());
                        sgStorageEffectiveRedisUpdateBiz.rollbackStorageBill(Batchvo.getRedisBillFtpKeyList());
                    }
                }
            } else {
                //更新redis失败回滚
                if (Batchvo != null && Batchvo.getRedisBillFtpKeyList() != null) {
                    sgStorageEffectiveRedisUpdateBiz.rollbackStorageBill(Batchvo.getRedisBillFtpKeyList());
                }
                // The caller sees the batch update's failure code and desc.
                storeRedisResult.setCode(storeEffectiveRedisResult.getCode());
                storeRedisResult.setDesc(storeEffectiveRedisResult.getDesc());
            }
        } else {
            storeRedisResult = sgStorageRedisUpdateBiz.updateStorageBill(sgStorageSingleUpdateDto);
            SgStorageBatchUpdateVo vo = storeRedisResult.getContent();
            if (storeRedisResult.isSuccess()) {
                //更新成功发送mq
                List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList = vo.getRedisSynchMqItemList();
                if (!CollectionUtils.isEmpty(redisSynchMqItemList)) {
                    //发送到mq
                    ApiResponse<SgStorageBatchUpdateVo> syncResult = sgStorageRedisSyncMqBiz.synchRedisToStorage(sgStorageSingleUpdateDto, redisSynchMqItemList, new ArrayList<SgStorageItemUpdateCommonModelDto>());
                    if (syncResult != null && !syncResult.isSuccess()) {
                        //同步失败回滚
                        sgStorageRedisUpdateBiz.rollbackStorageBill(vo.getRedisBillFtpKeyList());
                        storeRedisResult.setCode(syncResult.getCode());
                        storeRedisResult.setDesc(syncResult.getDesc());
                    }
                }
            } else {
                // Rollback only runs when the failed update reported which keys it wrote;
                // otherwise the failure is returned with no undo.
                if (vo != null && vo.getRedisBillFtpKeyList() != null) {
                    //更新redis失败回滚
                    sgStorageRedisUpdateBiz.rollbackStorageBill(vo.getRedisBillFtpKeyList());
                }
            }
        }

        // Content is the plain update's vo on every path except a batch-update failure.
        return storeRedisResult;
    }
}

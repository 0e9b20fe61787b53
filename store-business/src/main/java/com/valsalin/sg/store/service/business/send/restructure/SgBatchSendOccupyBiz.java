/*
 * Processes a batch of send-occupy requests one at a time under a Redis lock keyed by the batch
 * number, passing each to sgSendOccupyBiz.sendOccupy and sorting the responses into success and
 * failure lists. As items succeed, the Redis keys they wrote are gathered, along with batch-code
 * keys for batch-tracked items. If any item fails or an exception is thrown, those keys go to the
 * two rollback services and the current transaction is marked rollback-only. The lock is taken
 * without waiting and released in finally.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgBatchSendOccupyDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgBatchSendOccupyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBatchSendOccupyBiz.class);

    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;

    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;

    @Autowired
    SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;

    /**
     * Returns success with every item's VO only when no item failed; otherwise returns failure
     * carrying the failed VOs.
     */
    @Transactional
    public ApiResponse<List<SgSendBillSaveVo>> batchSendOccupy(SgBatchSendOccupyDto sgBatchSendOccupyDto) {
        log.info("SgBatchSendOccupyBiz.batchSendOccupy.start");
        if (log.isDebugEnabled()) {
            log.debug("SgBatchSendOccupyBiz.batchSendOccupy.param:{}", JSON.toJSONString(sgBatchSendOccupyDto));
        }

        // A blank batch number throws IllegalArgumentException before any lock or occupy call, so
        // there is nothing to undo yet.
        Assert.isTrue(CharSequenceUtil.isNotBlank(sgBatchSendOccupyDto.getBatchNo()), "批次号不能为空!");
        List<String> errorMsgList = Lists.newArrayList();
        List<SgSendBillSaveVo> failResultList = Lists.newArrayList();
        List<SgSendBillSaveVo> successResultList = Lists.newArrayList();

        //redis备份key（写操作）
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        //批次号库存redis备份key（写操作）
        List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();

        //获取批次号的redis锁
        final String batchNo = sgBatchSendOccupyDto.getBatchNo();
        final String lockRedisKey = SgRedisKey.getBatchNoRedisKey(batchNo);
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        List<SgSendOccupyDto> sgSendOccupyDtoList = sgBatchSendOccupyDto.getSgSendOccupyDtoList();
        try {
            // A wait time of 0 means a second concurrent call for the same batch is refused at
            // once with IN_PROGRESS rather than queued.
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                return ApiResponse.failed(failResultList, SgErrorCodeEnum.IN_PROGRESS.getCode(),
                        "当前批次正在被操作，请稍后重试！");
            }
            // A failing item does not stop the loop, so every item is attempted and all messages
            // are reported together; a null item list throws here and lands in the catch block.
            for (SgSendOccupyDto dto : sgSendOccupyDtoList) {
                //逐个处理占单
                ApiResponse<SgSendBillSaveVo> response = sgSendOccupyBiz.sendOccupy(dto);
                SgSendBillSaveVo content = response.getContent();
                // Content can be null, so the source bill number is stamped only when present; it
                // lets callers match each result back to its input.
                if (content != null) {
                    content.setSourceBillNo(dto.getMain().getSourceBillNo());
                }
                if (response.isSuccess()) {
                    // Keys accumulate across successful items so that a later failure can undo the
                    // Redis writes of earlier ones.
                    successResultList.add(content);

                    //收集写redis的key，用于回滚删除
                    redisBillFtpKeyList.addAll(content.getRedisBillFtpKeyList());

                    // Boolean.TRUE.equals treats a null flag as off, so batch-code keys are
                    // gathered only for batch-tracked items that actually wrote some.
                    if (Boolean.TRUE.equals(content.getIsOpenEffective()) && CollectionUtils.isNotEmpty(content.getRedisBillFtpKeyListByBatchCode())) {
                        //收集写redis的key，用于回滚删除
                        redisBillFtpKeyListByBatchCode.addAll(content.getRedisBillFtpKeyListByBatchCode());
                    }
                } else {
                    failResultList.add(response.getContent());
                    errorMsgList.add(response.getDesc());
                }
            }
            // Example: with three items where only the second fails, the keys from items one and
            // three are rolled back, and the response carries the second item's VO and message.
            if (CollUtil.isNotEmpty(failResultList)) {
                log.info("SgBatchSendOccupyBiz.batchSendOccupy have failResult");
                if (log.isDebugEnabled()) {
                    log.debug("SgBatchSendOccupyBiz.batchSendOccupy.failResultList:{}", JSON.toJSONString(failResultList));
                }
                // Redis writes are outside the database transaction, so they are undone explicitly
                // before the transaction is marked rollback-only.
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);

                if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                    //回滚单据中的待出库批次号库存
                    SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                    rollBackEffectiveDto.setRollbackDBflag(true);
                    rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                    sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
                }
                // 主动回滚事务
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed(failResultList, CollUtil.join(errorMsgList, ";"));
            }

        } catch (Exception  e) {
            // An exception midway rolls back only the keys collected from items that succeeded
            // before it.
            log.error("SgBatchSendOccupyBiz.batchSendOccupy.error:", e);

            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);

            if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                //回滚单据中的待出库批次号库存
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }

            // Marking rollback-only instead of rethrowing discards the database writes but still
            // returns a failed ApiResponse that carries the exception message.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(failResultList, "执行批量占单异常:" + e.getMessage());
        } finally {
            // Runs on every exit from the try, so the batch lock does not outlive this call.
            redisLock.unlock();
        }
        return ApiResponse.success(successResultList);
    }

}

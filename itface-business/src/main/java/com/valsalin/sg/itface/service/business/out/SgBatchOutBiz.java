/*
 * Creates outbound occupations for a whole batch of bills in one transaction, under a Redis lock
 * keyed by the batch number. Each bill goes through createOut, which runs pre-sale sourcing when
 * the bill is flagged, then tries pre-occupation matching and falls back to plain sourcing if
 * anything in that step throws. Successful results add Redis bill keys for two kinds of cached
 * stock. If any bill fails or anything throws, both kinds are rolled back using the keys collected
 * so far, the transaction is marked rollback-only, and a failure listing the failed results is
 * returned. The batch succeeds only when every bill succeeds.
 */
package com.valsalin.sg.itface.service.business.out;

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
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.model.dto.out.SgBatchOutBillDto;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;

import jakarta.annotation.Resource;

import java.util.Collections;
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
public class SgBatchOutBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBatchOutBiz.class);

    @Autowired
    private SgOutBiz sgOutBiz;

    @Resource
    private SgPreOccupationMatchBiz sgPreOccupationMatchBiz;

    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;

    @Autowired
    SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;

    /**
     * By default only runtime exceptions would roll back, but the catch below handles every
     * exception and marks the rollback itself.
     */
    @Transactional
    public ApiResponse<List<SgOutBillVo>> batchCreateOut(SgBatchOutBillDto sgBatchOutBillDto) {
        log.info("SgBatchOutBiz.batchCreateOut.start");
        if (log.isDebugEnabled()) {
            log.debug("SgBatchOutBiz.batchCreateOut.param:{}", JSON.toJSONString(sgBatchOutBillDto));
        }
        // The Hutool Assert throws IllegalArgumentException on a blank batch number. This happens
        // before the try, so no rollback marking or unlock runs for it.
        Assert.isTrue(CharSequenceUtil.isNotBlank(sgBatchOutBillDto.getBatchNo()), "批次号不能为空!");
        List<String> errorMsgList = Lists.newArrayList();
        List<SgOutBillVo> failResultList = Lists.newArrayList();
        List<SgOutBillVo> successResultList = Lists.newArrayList();
        // These hold the Redis keys of cached stock changes made by successful bills, so they can
        // be undone if the batch fails; the ByBatchCode list feeds the book-stock rollback.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
        //根据批次号加redis锁
        String batchNo = sgBatchOutBillDto.getBatchNo();
        String lockRedisKey = SgRedisKey.getBatchNoRedisKey(batchNo);
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        // A null list makes the for-each below throw, and the catch then handles it as a batch
        // error.
        List<SgOutBillDto> sgOutBillDtoList = sgBatchOutBillDto.getSgOutBillDtoList();
        try {
            //redis加锁
            if (!redisLock.tryLock(0L, TimeUnit.MINUTES)) {
                return ApiResponse.failed(failResultList, SgErrorCodeEnum.IN_PROGRESS.getCode(), "当前批次正在被操作，请稍后重试！");
            }
            for (SgOutBillDto dto : sgOutBillDtoList) {
                ApiResponse<SgOutBillVo> response = this.createOut(dto);
                SgOutBillVo content = response.getContent();
                // The source bill id and number are stamped onto the result, so each result,
                // success or failure, can be matched back to its input bill.
                if (null != content) {
                    content.setSourceBillId(dto.getMain().getSourceBillId());
                    content.setSourceBillNo(dto.getMain().getSourceBillNo());
                }
                if (response.isSuccess()) {
                    // content is dereferenced right away, so a successful response is expected to
                    // carry content; a null here would throw and land in the catch.
                    successResultList.add(content);
                    //redis回滚key收集
                    if (CollectionUtils.isNotEmpty(content.getRedisBillFtpKeyList())) {
                        redisBillFtpKeyList.addAll(content.getRedisBillFtpKeyList());
                    }
                    if (CollectionUtils.isNotEmpty(content.getRedisBillFtpKeyListByBatchCode())) {
                        redisBillFtpKeyListByBatchCode.addAll(content.getRedisBillFtpKeyListByBatchCode());
                    }
                } else {
                    // Failures are only collected and the loop goes on. For example, with three
                    // bills where bill 2 fails, bill 3 is still attempted and its keys are
                    // gathered, then rolled back below.
                    failResultList.add(response.getContent());
                    errorMsgList.add(response.getDesc());
                }
            }
            if (CollUtil.isNotEmpty(failResultList)) {
                log.info("SgBatchOutBiz.batchCreateOut have failResult");
                if (log.isDebugEnabled()) {
                    log.debug("SgBatchOutBiz.batchCreateOut.failResultList:{}", JSON.toJSONString(failResultList));
                }
                //回滚缓存库存
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                // Only keys gathered from successful bills are passed here.
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);

                if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                    SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                    rollBackEffectiveDto.setRollbackDBflag(true);
                    rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                    this.sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
                }

                // Marking rollback-only lets the method return a failure response while the
                // successful bills' database writes are still undone.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // Error descriptions are joined with ';', so two failures give "descA;descB".
                return ApiResponse.failed(failResultList, CollUtil.join(errorMsgList, ";"));
            }
        } catch (Exception e) {
            log.error("SgBatchOutBiz.batchCreateOut.error:", e);
            //回滚缓存库存
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // On this path the lists hold keys only for bills that completed successfully before
            // the throw.
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            //回滚账面库存
            if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                this.sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(failResultList, "执行批量占单异常:" + e.getMessage());
        } finally {
            // The lock is released on every exit path, after the transaction completes when one is active.
            SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(redisLock));
        }
        // This is reached only when no bill failed; an empty bill list yields success with an
        // empty list.
        return ApiResponse.success(successResultList);
    }

    /**
     * Returns the pre-occupation match result, or the plain sourcing result when anything inside
     * the try throws.
     */
    public ApiResponse<SgOutBillVo> createOut(SgOutBillDto dto) {
        ApiResponse<SgOutBillVo> response;
        try {
            //预售单进行预售匹配生成发货单
            if (dto.getIsPreOrder() != null && dto.getIsPreOrder()) {
                // The response of this pre-sale sourcing call is not checked; the returned result
                // always comes from the matching step or from the fallback.
                sgOutBiz.sourcingSend(dto);
            }

            // 匹配预占单
            response = this.sgPreOccupationMatchBiz.matchPreOccupation(dto);
        } catch (Exception e) {
            log.error("预占单占用失败:", e);
            // The fallback runs outside any try, so an exception here propagates to
            // batchCreateOut's catch. For a pre-order whose sourcing threw above, sourcing is
            // attempted again here.
            response = sgOutBiz.sourcingSend(dto);
        }
        return response;
    }

}

/*
 * Cancels a batch of logical send bills, one item at a time in list order, through
 * SgSendCancelBiz.cancelSend, under a Redis lock keyed by the batch number. Each item's response
 * goes to a failure list or a success list, and NOT_FOUND counts as success. The Redis key lists
 * from successful items are gathered as well. If any item fails, the call returns only the
 * failures with their joined messages; otherwise it returns the success list.
 */
package com.valsalin.sg.itface.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.itface.api.model.vo.SgSendCancelVo;
import com.valsalin.sg.store.model.dto.send.SgBatchSendCancelDto;
import com.valsalin.sg.store.model.dto.send.SgSendCancelDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgBatchCancelSendBiz {

    @Resource
    private SgSendCancelBiz sgSendCancelBiz;

    /**
     * A blank batch number makes hutool's Assert throw IllegalArgumentException before the lock is
     * taken. This method opens no transaction of its own, so items already cancelled by earlier
     * cancelSend calls stay cancelled when a later item fails.
     */
    public ApiResponse<List<SgSendCancelVo>> batchCancelSend(SgBatchSendCancelDto sgBatchSendCancelDto) {
        log.info("SgBatchVoidSendAndOccupyBiz.batchVoidSendAndOccupy.start");

        if (log.isDebugEnabled()) {
            log.debug("SgBatchVoidSendAndOccupyBiz.batchVoidSendAndOccupy.param:{};", JSONObject.toJSONString(sgBatchSendCancelDto));
        }

        //校验传参批次号
        Assert.isTrue(CharSequenceUtil.isNotBlank(sgBatchSendCancelDto.getBatchNo()), "批次号不能为空!");

        List<String> errorMsgList = Lists.newArrayList();   // 错误提示信息
        List<SgSendCancelVo> failResultList = Lists.newArrayList(); // 失败返回列表
        List<SgSendCancelVo> successResultList = Lists.newArrayList(); // 成功返回列表
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();

        //构建redis key
        String batchNo = sgBatchSendCancelDto.getBatchNo();
        // Calls with the same batch number map to the same lock, so only one of them runs the loop
        // at a time.
        String lockRedisKey = SgRedisKey.getBatchNoRedisKey(batchNo);
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);

        List<SgSendCancelDto> sgSendCancelDtoList = sgBatchSendCancelDto.getSgSendCancelDtoList();

        // tryLock with a zero wait returns at once; a caller finding the batch locked gets
        // IN_PROGRESS with an empty list instead of blocking.
        try {
            //redis加锁
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                return ApiResponse.failed(failResultList, SgErrorCodeEnum.IN_PROGRESS.getCode(), "当前批次正在被操作，请稍后重试！");
            }

            // An empty item list yields a success with an empty list, while a null list throws
            // inside the try and becomes an 执行批量释放异常 failure.
            for (SgSendCancelDto dto : sgSendCancelDtoList) {
                ApiResponse<SgSendCancelVo> response = sgSendCancelBiz.cancelSend(dto);
                // 失败记录
                if (!response.isSuccess() && !response.getCode().equals(SgErrorCodeEnum.NOT_FOUND.getCode())) {
                    failResultList.add(response.getContent());
                    errorMsgList.add(response.getDesc());
                } else {
                    successResultList.add(response.getContent());
                    // A NOT_FOUND failure from cancelSend's BusinessException path carries null
                    // content, so it is added to the success list as null and skipped here;
                    // cancelSend's success content always holds a non-null key list.
                    if (response.getContent() != null) {
                        redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                        if (CollectionUtils.isNotEmpty(response.getContent().getRedisBillFtpKeyListByBatchCode())) {
                            redisBillFtpKeyListByBatchCode.addAll(response.getContent().getRedisBillFtpKeyListByBatchCode());
                        }
                    }

                }
            }
            // Example: of three items, if the second fails with a code other than NOT_FOUND,
            // failResultList holds one entry, and the description is 执行批量释放失败: followed by that
            // item's message.
            if (CollUtil.isNotEmpty(failResultList)){
                log.info("SgBatchVoidSendAndOccupyBiz.batchVoidSendAndOccupy have failResult");
                if (log.isDebugEnabled()) {
                    log.debug("SgBatchVoidSendAndOccupyBiz.batchVoidSendAndOccupy.failResultList:{}", JSON.toJSONString(failResultList));
                }
                return ApiResponse.failed(failResultList, "执行批量释放失败:" + CollUtil.join(errorMsgList, ","));
            }
        } catch (Exception e) {
            log.error("SgBatchVoidSendAndOccupyBiz.batchVoidSendAndOccupy.error:", e);
            return ApiResponse.failed(failResultList, "执行批量释放异常:" + e.getMessage());
        } finally {
            redisLock.unlock();
        }
        return ApiResponse.success(successResultList);

    }
}

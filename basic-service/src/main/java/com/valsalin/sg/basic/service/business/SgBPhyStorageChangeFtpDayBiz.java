/*
 * Rebuilds the physical-warehouse daily stock snapshot for a list of days under a Redis lock.
 * insertResultDay refuses an empty list and tries the lock without waiting. It then sorts the days
 * and hands each one in turn to the service, always with the same range flag and query DTO. Any
 * exception stops the run and becomes a failed response, and the finally block releases the lock
 * on every exit after the lock object is fetched.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpDayService;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyStorageChangeFtpDayBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageChangeFtpDayBiz.class);

    @Autowired
    private SgBPhyStorageChangeFtpDayService sgBPhyStorageChangeFtpDayService;

    public ApiResponse<Void> insertResultDay(List<String> dates,Boolean rangUpdate, SgBPhyStorageChangeFtpTaskDTO queryDTO) {
        if (CollUtil.isEmpty(dates)) {
            return ApiResponse.failed("请选择更新的时间范围");
        }
        String lockKey = SgRedisKey.getSgBPhyStorageChangeFtpDayRedisKey();
        final RedisReentrantLock lock = SgRedisLockUtils.getReentrantLock(lockKey);
        try {
            // A zero wait makes a second concurrent request fail at once with the busy message,
            // instead of queuing behind the running rebuild.
            boolean isLocked = lock.tryLock(0, TimeUnit.MILLISECONDS);
            if (!isLocked) {
                log.error("实体仓库存日快照表正在被更新：" + lockKey);
                return ApiResponse.failed("正在更新，请稍后再试");
            }

            // 按日期先后逐日生成数据
            Collections.sort(dates);
            if (log.isDebugEnabled()) {
                log.debug("实体仓库存日快照表 生成日期范围：" + JSON.toJSONString(dates));
            }
            for (String billMonth : dates) {
                sgBPhyStorageChangeFtpDayService.insertResultDay(billMonth,rangUpdate, queryDTO);
                if (log.isDebugEnabled()) {
                    log.debug("实体仓库存日快照表生成完成 日期:" + billMonth);
                }
            }
        } catch (Exception ex) {
            log.error("实体仓库存日快照表生成失败：" + lockKey, ex);
            return ApiResponse.failed("实体仓库存日快照表生成失败：" + ex.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }
}

/*
 * Rebuilds the physical-warehouse monthly stock snapshot for a list of months, and exposes the
 * date range the service reports. insertResultMonth follows the same guard as the daily job under
 * its own key method. It refuses an empty list, tries the lock without waiting, sorts the months
 * as strings and processes them one by one. The first exception ends the run as a failed response,
 * and the finally block releases the lock on each exit.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpMonthlyService;
import com.valsalin.sg.basic.service.common.SgConstants;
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
public class SgBPhyStorageChangeFtpMonthlyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageChangeFtpMonthlyBiz.class);

    @Autowired
    private SgBPhyStorageChangeFtpMonthlyService sgBPhyStorageChangeFtpMonthlyService;

    public ApiResponse<Void> insertResultMonth(List<String> dates) {
        if (CollUtil.isEmpty(dates)) {
            return ApiResponse.failed("请选择更新的时间范围");
        }
        String lockKey = SgRedisKey.getSgBPhyStorageChangeFtpMonthlyRedisKey();
        final RedisReentrantLock lock = SgRedisLockUtils.getReentrantLock(lockKey);
        try {
            // Fails fast with the busy message when another monthly rebuild holds the lock, so
            // requests never queue.
            boolean isLocked = lock.tryLock(0, TimeUnit.MILLISECONDS);
            if (!isLocked) {
                log.error("实体仓库存月快照表正在被更新：" + lockKey);
                return ApiResponse.failed("正在更新，请稍后再试");
            }

            // 按日期先后逐月生成数据
            Collections.sort(dates);
            if (log.isDebugEnabled()) {
                log.debug("实体仓库存月快照表 生成日期范围：" + JSON.toJSONString(dates));
            }
            for (String billMonth : dates) {
                // Every month gets the same fixed paging arguments, a shared constant and the
                // literal 500, and nothing from the caller changes them.
                sgBPhyStorageChangeFtpMonthlyService.insertResultMonthByMonth(billMonth, SgConstants.SG_COMMON_INSERT_PAGE_SIZE, 500);
                if (log.isDebugEnabled()) {
                    log.debug("实体仓库存月快照表生成完成 日期:" + billMonth);
                }
            }
        } catch (Exception ex) {
            log.error("实体仓库存月快照表生成异常：" + lockKey, ex);
            return ApiResponse.failed("实体仓库存月快照表生成失败：" + ex.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }

    /**
     * Plain pass-through to the service. No lock is taken, so it can read while a rebuild is
     * running.
     */
    public SgBPhyStorageChangeFtpTaskDTO queryDateRange() {
        return sgBPhyStorageChangeFtpMonthlyService.queryDateRange();
    }
}

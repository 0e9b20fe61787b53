/*
 * Acquires and releases Redis reentrant locks around bill operations. lock builds a lock for a key
 * and fails at once if the lock is held elsewhere. unlock releases it immediately, while
 * unlockAfterCompletion defers release until the current Spring transaction completes.
 */
package com.valsalin.sg.basic.service.utils;

import com.google.common.base.Throwables;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.service.exception.BusinessException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class SgRedisLockUtils {

    public static RedisReentrantLock getReentrantLock(String lockId) {
        return new RedisReentrantLock(lockId,0, 1200000);
    }

    public static RedisReentrantLock lock(String lockKey) {
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockKey);
        try {
            // A zero wait reports a held lock at once as a busy bill instead of blocking the
            // caller.
            if (!redisLock.tryLock(0l, TimeUnit.MINUTES)) {
                throw new BusinessException("单据正在被操作，请稍后重试！");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The interrupt flag is restored before the same busy-bill exception is thrown.
            Thread.currentThread().interrupt();
            throw new BusinessException("单据正在被操作，请稍后重试！");
        }
        return redisLock;
    }

    public static void unlock(RedisReentrantLock lock, String lockKey, Logger logger, String className) {
        try {
            lock.unlock();
        } catch (Exception e) {
            logger.error("{}.voidInResult exception has occured! lockKey:{} 详情:{} 释放锁失败，请联系管理员！", className, lockKey, Throwables.getStackTraceAsString(e));
            // Any release failure is logged with the caller's class name and key, then surfaced as
            // IllegalArgumentException.
            throw new IllegalArgumentException("释放锁失败，请联系管理员！。。。");
        }
    }

    /**
     * 事务完成(提交或回滚)后再释放锁, 没有事务时立即释放
     */
    public static void unlockAfterCompletion(List<RedisReentrantLock> locks) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            // Releasing in afterCompletion keeps the locks until commit or rollback has finished,
            // so the next holder starts after this transaction's changes are final.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    locks.forEach(RedisReentrantLock::unlock);
                }
            });
        } else {
            locks.forEach(RedisReentrantLock::unlock);
        }
    }
}

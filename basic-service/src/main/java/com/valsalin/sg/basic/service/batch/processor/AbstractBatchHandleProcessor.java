/*
 * Runs one operation over every id in a SgBasicBatchDto, in parallel. The ids are split into
 * chunks of maxNumList, each chunk runs on a pool built for this call from the inherited config,
 * and the caller waits on a latch until every chunk finishes. For each id, the entity is loaded
 * through the Spring bean of the second type argument, a Redis lock keyed by getRedisKey is tried
 * without waiting, the entity is reloaded, and handle does the work. Outcomes go into shared
 * synchronized lists, which batchResult turns into totals. Subclasses supply handle, getRedisKey
 * and getTaskName, and may override initConfig and getBillNo.
 */
package com.valsalin.sg.basic.service.batch.processor;

import com.baomidou.mybatisplus.extension.service.IService;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.service.config.SgBatchHandleConfig;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;

import jakarta.annotation.Resource;

import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * @Description 批量处理抽象
 */
@Component
public abstract class AbstractBatchHandleProcessor<T extends BaseDo, Z extends IService, X extends SgBasicBatchDto> extends SgBatchHandleConfig {
    private static final Logger log = LoggerFactory.getLogger(AbstractBatchHandleProcessor.class);
    @Resource
    GateWayWebAuthService gateWayWebAuthService;

    /**
     * ThreadFactoryBuilder fills %d with a running thread number, which gives names like
     * AbstractBatchHandleProcessor0.
     */
    private static final String THREAD_POOL_NAME = "AbstractBatchHandleProcessor%d";

    /**
     * 处理
     *
     * @param entity
     * @param userInfo
     * @return
     */
    public abstract ApiResponse<Void> handle(T entity, X dto, LoginUserInfo userInfo);

    /**
     * Chooses the lock key, so two workers that get the same key for an entity cannot both handle
     * it at once.
     */
    public abstract String getRedisKey(T entity);

    public abstract String getTaskName();

    /**
     * Hook run before the pool is built, so an override can change the inherited pool sizes or
     * maxNumList for this call.
     */
    public void initConfig() {

    }

    /**
     * 单据标识
     * 错误项返回单据号
     *
     * @param t
     * @return
     */
    public String getBillNo(T t) {
        // Returning null leaves the error item with only the bill number, if any, that
        // copyProperties already set.
        return null;
    }

    /**
     * 组装错误信息项
     *
     * @param entity
     * @param message
     * @return
     */
    public SgBasicBatchVo.BatchErrorItem buildErrorItem(T entity, String message) {
        SgBasicBatchVo.BatchErrorItem itemResult = new SgBasicBatchVo.BatchErrorItem();
        if (entity != null) {
            // Copies the entity's properties that match by name into the item, so fields such as
            // the id carry over.
            BeanUtils.copyProperties(entity, itemResult);
        }
        itemResult.setMessage(message);
        String billNo = entity != null ? getBillNo(entity) : null;
        if (billNo != null) {
            itemResult.setBillNo(billNo);
        }
        return itemResult;
    }

    @AsyncExec(value = "SG异步任务", type = "异步任务", timeOut = 0)
    public ApiResponse<Object> basicBatchHandle(X dto) {
        dto.setScTaskName(getTaskName());
        // Reads the type arguments of the direct superclass, so a concrete subclass must extend
        // this class directly with concrete types; index 1 is Z, the service class.
        Class<Z> service = (Class<Z>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        // Pool threads append to both lists at once, hence the synchronized wrappers.
        List<SgBasicBatchVo.BatchErrorItem> errorItemList = Collections.synchronizedList(Lists.newArrayList());
        List<Long> errorIds = Collections.synchronizedList(Lists.newArrayList());

        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // When the dto names a user, that user's id, name, agent and full name replace the session
        // user's before handle sees them.
        if (dto.getUserInfo() != null) {
            userInfo.setUserId(dto.getUserInfo().getUserId());
            userInfo.setUserName(dto.getUserInfo().getUserName());
            userInfo.setUserAgent(dto.getUserInfo().getUserAgent());
            userInfo.setFullName(dto.getUserInfo().getFullName());
        }
        List<Long> ids = dto.getIds();
        initConfig();
        if (log.isDebugEnabled()) {
            log.debug("AbstractBatchHandleProcessor.basicBatchHandleAsync.config.maxNumList:{}", maxNumList);
        }
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(THREAD_POOL_NAME).build();
        // Because the queue is unbounded, the pool does not grow past corePoolSize; extra chunks
        // wait in the queue.
        ThreadPoolExecutor exec = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedTransferQueue<>(), namedThreadFactory);
        // For example, 25 ids with maxNumList 10 give chunks of 10, 10 and 5, so the latch starts
        // at 3; an empty id list gives no chunks and await returns at once.
        List<List<Long>> basePageList = com.google.common.collect.Lists.partition(ids, maxNumList);
        CountDownLatch countDownLatch = new CountDownLatch(basePageList.size());
        for (List<Long> batchIds : basePageList) {
            Runnable task = () -> {
                try {
                    for (Long id : batchIds) {
                        T entity = null;
                        try {
                            entity = (T) ApplicationContextHelper.getApplicationContext().getBean(service).getById(id);
                            // ObjectUtils.isEmpty is true for null, so an id with no row is
                            // reported as missing.
                            if (ObjectUtils.isEmpty(entity)) {
                                errorItemList.add(buildErrorItem(entity, "当前单据不存在！"));
                                errorIds.add(id);
                                continue;
                            }
                            RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(getRedisKey(entity));
                            try {
                                // A zero wait means an entity whose lock is held elsewhere is
                                // reported as busy right away and not retried.
                                if (redisLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                                    // 为了确保单据在锁前没有被其它线程操作，在此处重新获取
                                    entity = (T) ApplicationContextHelper.getApplicationContext().getBean(service).getById(id);
                                    // The reloaded copy is checked, so an entity voided while the
                                    // lock was being taken is rejected.
                                    if (YesOrNoEnum.YES.getCode().equals(entity.getIsDelete())) {
                                        errorItemList.add(buildErrorItem(entity, "当前单据已作废！"));
                                        errorIds.add(id);
                                        continue;
                                    }
                                    ApiResponse<Void> result = handle(entity, dto, userInfo);
                                    if (!result.isSuccess()) {
                                        errorItemList.add(buildErrorItem(entity, result.getDesc()));
                                        errorIds.add(id);
                                    } else {
                                        // Successes also add an item, but not an error id, so the
                                        // item list covers handled ids while errorIds counts only
                                        // failures.
                                        errorItemList.add(buildErrorItem(entity, "操作成功"));
                                    }
                                } else {
                                    errorItemList.add(buildErrorItem(entity, "当前单据正在被操作"));
                                    errorIds.add(id);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                errorItemList.add(buildErrorItem(entity, ex.getMessage()));
                                errorIds.add(id);
                            } finally {
                                redisLock.unlock();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            log.error("AbstractBatchHandleProcessor.ex={}", Throwables.getStackTraceAsString(ex));
                            errorItemList.add(buildErrorItem(entity, ex.getMessage()));
                            errorIds.add(id);
                        }
                    }
                } catch (Exception e1) {
                    log.error("AbstractBatchHandleProcessor.basicBatchHandle.error", e1);
                } finally {
                    // Counting down in finally releases the latch even when a chunk throws, so
                    // await cannot wait forever on it.
                    countDownLatch.countDown();
                }
            };
            exec.execute(task);
        }
        try {
            // If interrupted, the wait is only logged and the summary is built from whatever the
            // lists hold so far.
            countDownLatch.await();
        } catch (Exception e) {
            log.error("AbstractBatchHandleProcessor.basicBatchHandle.countDownLatch.error", e);
        }
        // The pool belongs to this call; shutdown stops it from taking new work once all chunks
        // are done.
        exec.shutdown();
        return batchResult(errorIds, errorItemList, dto);

    }

    /**
     * Totals come from the dto's ids and errorIds; for example, 5 ids with 2 failures give total
     * 5, errorTotal 2 and successTotal 3. For a single id, isBatch is false, and if that id
     * failed, its item's message becomes the response message.
     */
    public static ApiResponse<Object> batchResult(List<Long> errorIds, List<SgBasicBatchVo.BatchErrorItem> errorItemList, SgBasicBatchDto dto) {
        SgBasicBatchVo vo = new SgBasicBatchVo(errorIds, errorItemList);
        vo.setTotal(dto.getIds().size());
        vo.setErrorTotal(errorIds.size());
        vo.setSuccessTotal(vo.getTotal() - vo.getErrorTotal());
        if (dto.getIds().size() == 1) {
            vo.setIsBatch(false);
            if (errorIds.size() == 1) {
                return ApiResponse.success(vo, errorItemList.get(0).getMessage());
            }
        }
        return ApiResponse.success(vo);
    }

}

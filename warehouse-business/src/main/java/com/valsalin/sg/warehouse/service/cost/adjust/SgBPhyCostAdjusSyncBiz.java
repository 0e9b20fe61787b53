/*
 * Reads cost adjustment bills in success status for a date window through querySyncTime. It asks
 * rcAdapter to add one cost adjustment task, running from the earliest bill begin time up to now.
 * Only if that call succeeds are the bills flagged as synced. A single fixed Redis lock key
 * serialises runs, and any exception is logged rather than thrown, so the method reports success
 * either way.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.service.adapter.common.RcAdapter;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgBPhyCostAdjusSyncBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyCostAdjusSyncBiz.class);

    @Autowired
    ISgBPhyCostAdjustService phyCostAdjustService;
    @Autowired
    ISgBPhyCostAdjustItemService phyCostAdjustItemService;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    RcAdapter rcAdapter;


    /**
     * sg_b_phy_cost_adjust 查询未同步标记的成本调整单 调用rc 增加重算任务
     *
     * @param param 可选JSON，支持dayStep（往前天数）和startTime（yyyy-MM-dd）
     * @return 始终返回成功
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> syncCostAdjust(String param) {
        // Every call uses the same key, so concurrent runs of this job wait on one lock. The
        // finally block releases it.
        String lockKey = "sg:b2c:cost:adjust:sync";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

        try {
            // SimpleDateFormat is not thread-safe, so fresh instances are made on each call.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            // By default the window starts 7 days back, for example a run on the 10th gives a
            // start of the 3rd.
            c.add(Calendar.DATE, -7);
            Date startTime =  c.getTime();
            String startTimeStr = dayFormat.format(startTime);
            // dayStep replaces the 7-day default. startTime is applied after it, so startTime wins
            // when both are given.
            if (StringUtils.isNotEmpty(param)) {
                JSONObject paramObj = JSONObject.parseObject(param);
                String dayStep = paramObj.getString("dayStep");
                if (StringUtils.isNotEmpty(dayStep)) {
                    // A non-numeric dayStep throws NumberFormatException, which the catch below
                    // logs. A negative dayStep moves the start date forward past now.
                    Integer day = Integer.valueOf(dayStep);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(now);
                    c2.add(Calendar.DATE, -day);
                    startTimeStr = dayFormat.format(c2.getTime());
                }
                String startTimeParam = paramObj.getString("startTime");
                if (StringUtils.isNotEmpty(startTimeParam)) {
                    startTimeStr = startTimeParam;
                }
            }
            // Only a day string is kept, and the start is pinned to midnight. A value the pattern
            // cannot parse throws ParseException, which is logged.
            startTime = dateTimeFormat.parse(startTimeStr + " 00:00:00");

            // An empty result returns early, and the finally block still releases the lock.
            List<SgBPhyCostAdjust> sgBPhyCostAdjusts = phyCostAdjustService.querySyncTime(startTime, now, StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
            if (CollUtil.isEmpty(sgBPhyCostAdjusts)) {
                return ApiResponse.success();
            }
            // 开始时间
            Optional<Date> startTimeOpt = sgBPhyCostAdjusts.stream().map(SgBPhyCostAdjust::getBeginTime).collect(Collectors.minBy(Date::compareTo));
            ApiResponse<Void> response = rcAdapter.addCostAdjustTask(startTimeOpt.get(),now);
            // Bills are flagged synced only after the task is accepted. On a failed response they
            // stay unflagged.
            if (response.isSuccess()) {
                List<Long> ids = sgBPhyCostAdjusts.stream().map(BaseDo::getId).collect(Collectors.toList());
                phyCostAdjustService.updateCostIsSync(ids,SgYesOrNoEnum.YES.getStrValue());
            }
        } catch (Exception e) {
            // The exception is swallowed here, so @Transactional sees a normal return and does not
            // roll back. A failure shows only in the log.
            log.error("{}, 成本调整单同步任务出错:", getClass().getSimpleName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
        return ApiResponse.success();
    }
}

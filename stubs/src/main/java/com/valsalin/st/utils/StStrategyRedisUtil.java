/*
 * Stand-in for the strategy center (st) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.st.utils;

import com.valsalin.framework.api.model.ApiResponse;

import java.time.LocalTime;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads the job dispatch strategies the strategy center keeps in Redis: hash
 * {@value #DISPATCH_STRATEGY_KEY}, field = job handler name, value = "0" (do not run), "1" (run),
 * or the times of day the job may run, e.g. "00:00-06:00,22:00-23:59".
 */
@Component
public class StStrategyRedisUtil {

    public static final String DISPATCH_STRATEGY_KEY = "st:job:dispatch:strategy";

    private final StringRedisTemplate redisTemplate;

    public StStrategyRedisUtil(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /** Whether the job may run now; no content when no strategy is set for it. */
    public ApiResponse<Boolean> checkJobHandleCanRunByDispatchStrategy(String jobHandler) {
        Object strategy = redisTemplate.opsForHash().get(DISPATCH_STRATEGY_KEY, jobHandler);
        if (strategy == null || strategy.toString().isBlank()) {
            return ApiResponse.success(null);
        }
        String value = strategy.toString().trim();
        if ("0".equals(value) || "1".equals(value)) {
            return ApiResponse.success("1".equals(value));
        }
        LocalTime now = LocalTime.now();
        for (String window : value.split(",")) {
            String[] bounds = window.trim().split("-");
            LocalTime from = LocalTime.parse(bounds[0].trim());
            LocalTime to = LocalTime.parse(bounds[1].trim());
            if (!now.isBefore(from) && !now.isAfter(to.withSecond(59).withNano(999_999_999))) {
                return ApiResponse.success(true);
            }
        }
        return ApiResponse.success(false);
    }
}

/*
 * Maps a task's failure count to its next fire time on a ladder of growing delays. Each instance
 * parses its levelString into a level-to-milliseconds table, falling back to a 15-step default
 * ladder, and caches it in a volatile field. Every lookup first compares
 * SgTaskProperties.getClearLadderTaskCache with the last value seen and drops the table when that
 * value changes, so the next call reparses it. getTaskNextFireTime calls getDelayTimeMillis, which
 * clamps the level into the table before reading it.
 */
package com.valsalin.sg.warehouse.service.utils;

import com.valsalin.sg.basic.service.config.SgTaskProperties;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 梯形时间任务
 */
@Component
public abstract class LadderTask {
    private static final Logger log = LoggerFactory.getLogger(LadderTask.class);

    /**
     * Space-separated tokens, each a whole number followed by a unit s, m, h or d; its 15 tokens
     * match defaultMaxDelayLevel.
     */
    private static String defaultLevelString = "30s 1m 2m 3m 4m 5m 6m 7m 8m 9m 10m 20m 30m 1h 2h";
    private static int defaultMaxDelayLevel = 15;
    /**
     * Parsed from this task's own levelString, so each LadderTask instance keeps its own table.
     */
    private volatile Map<Integer/* level */, Long/* delay timeMillis */> delayLevelTable = null;
    /**
     * Last clear counter seen from the config; starting at 0 means a configured 0 never clears the
     * table.
     */
    private int clearLadderTaskCache = 0;

    @Resource
    private SgTaskProperties taskConfig;

    /**
     * 等级字符串，格式："30s 1m 2m 3m 4m 5m 6m 7m 8m 9m 10m 20m 30m 1h 2h"
     */
    private String levelString;

    /**
     * 最大等级
     */
    private Integer maxDelayLevel;

    public abstract void initTaskConfig();

    public String getLevelString() {
        return levelString;
    }

    public void setLevelString(String levelString) {
        this.levelString = levelString;
    }

    public Integer getMaxDelayLevel() {
        if (maxDelayLevel != null && maxDelayLevel > 0) {
            return maxDelayLevel;
        }
        return defaultMaxDelayLevel;
    }

    public void setMaxDelayLevel(Integer maxDelayLevel) {
        this.maxDelayLevel = maxDelayLevel;
    }

    /**
     * 检查梯度时间缓存表
     */
    private void judgeDelayLevelTableCache() {
        Integer cache = this.taskConfig.getClearLadderTaskCache();
        // Any change of the configured value, up or down, clears the table, and the next lookup
        // rebuilds it.
        if (cache != null && cache != clearLadderTaskCache) {
            clearLadderTaskCache = cache;
            delayLevelTable = null;
        }

    }

    /**
     * 解析等级表
     */
    private Map<Integer, Long> parseDelayLevel(Integer maxDelayLevel, String levelString) {

        HashMap<String, Long> timeUnitTable = new HashMap<String, Long>(4);
        timeUnitTable.put("s", 1000L);
        timeUnitTable.put("m", 60 * 1000L);
        timeUnitTable.put("h", 60 * 60 * 1000L);
        timeUnitTable.put("d", 24 * 60 * 60 * 1000L);
        try {
            if (StringUtils.isEmpty(levelString)) {
                levelString = defaultLevelString;
            }
            if (maxDelayLevel == null || maxDelayLevel <= 0) {
                maxDelayLevel = defaultMaxDelayLevel;
            }
            log.info("levelString String = {}", levelString);
            String[] levelArray = levelString.split(" ");
            Map<Integer, Long> delayLevelTable = new HashMap<>(levelArray.length);
            for (int i = 0; i < levelArray.length; i++) {
                String value = levelArray[i];
                // The last character is the unit. An empty token, as from two spaces in a row,
                // makes substring throw and also falls back to the default.
                String ch = value.substring(value.length() - 1);
                // An unknown unit gives a null multiplier. The resulting exception is caught and
                // the default ladder is parsed instead.
                Long tu = timeUnitTable.get(ch);
                int level = i + 1;
                if (level > maxDelayLevel) {
                    maxDelayLevel = level;
                }
                // For "20m" this is 20 × 60,000 = 1,200,000 ms.
                long num = Long.parseLong(value.substring(0, value.length() - 1));
                long delayTimeMillis = tu * num;
                delayLevelTable.put(level, delayTimeMillis);
            }
            return delayLevelTable;
        } catch (Exception e) {
            log.error("parseDelayLevel exception", e);
            // The retry passes the default string, so recursion stops after one fallback; null is
            // returned only if the default itself fails.
            if (!defaultLevelString.equals(levelString)) {
                return parseDelayLevel(maxDelayLevel, defaultLevelString);
            }
        }

        return null;
    }

    /**
     * 按延迟等级获取延迟毫秒数
     */
    private Long getDelayTimeMillis(Integer delayLevel) {

        judgeDelayLevelTableCache();
        Map<Integer, Long> table = delayLevelTable;
        if (table == null) {
            // Double-checked locking on the volatile field; the lock is class-wide, so every
            // instance contends for it while parsing.
            synchronized (LadderTask.class) {
                table = delayLevelTable;
                if (table == null) {
                    table = parseDelayLevel(getMaxDelayLevel(), getLevelString());
                    delayLevelTable = table;
                }
            }
        }

        // The level is capped by the maximum level, then by the table size, and raised to at least
        // 1; failCount must be non-null. With the default ladder, 20 gives level 15 (2h, 7,200,000
        // ms), 0 gives 30s, and a maximum level of 5 caps at 4m.
        if (delayLevel > getMaxDelayLevel()) {
            delayLevel = getMaxDelayLevel();
        }
        if (delayLevel > table.size()) {
            delayLevel = table.size();
        }
        if (delayLevel <= 0) {
            delayLevel = 1;
        }
        return table.get(delayLevel);
    }

    /**
     * 获取任务下次触发时间点
     *
     * @param failCount 失败次数
     */
    public Date getTaskNextFireTime(Integer failCount) {
        Long delayTimeMillis = getDelayTimeMillis(failCount);
        Long now = System.currentTimeMillis();


        return new Date(now + delayTimeMillis);
    }


}

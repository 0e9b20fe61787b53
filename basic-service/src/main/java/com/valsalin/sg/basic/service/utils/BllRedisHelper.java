/*
 * Wraps the shared Redis template from RedisHelper for business caching: whole objects stored as
 * JSON strings, and hash fields read, written and deleted by main key and field. Two saves take
 * their lifetime from the configured expire time in seconds plus a random offset below 60 seconds
 * so keys written together do not expire together; the other hash save takes its timeout from the
 * caller. The save, getHashKey and delete methods catch and log failures, while selectRedisData,
 * isExistenceHashKey, deleteHashKey and putHashKey let Redis exceptions reach the caller.
 */
package com.valsalin.sg.basic.service.utils;

import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.service.config.BllRedisConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: redis缓存工具帮助类
 **/
@Component
public class BllRedisHelper {
    private static final Logger log = LoggerFactory.getLogger(BllRedisHelper.class);
    /**
     * Provides getExpireTime, read as seconds by saveBllRedis and the two-argument
     * saveRedisHashData.
     */
    @Autowired
    private BllRedisConfig bllRedisConfig;

    /**
     * 保存业务数据到redis
     *
     * @param resultObj 业务数据
     * @param key       缓存key
     * @return boolean
     */
    public boolean saveBllRedis(Object resultObj, String key) {
        try {
            //设置过期时间+随机数，避免同一时间缓存过期
            long randomTime = RandomUtil.randomLong(60L);
            String jsonValue = JSON.toJSONString(resultObj);
            RedisHelper.getRedisTemplate().opsForValue().set(key, jsonValue, bllRedisConfig.getExpireTime() + randomTime, TimeUnit.SECONDS);
        } catch (Exception e) {
            log.error("业务缓存操作失败！", e);
        }
        // Returns true whether or not the write succeeded; a failure appears only in the log.
        return true;
    }

    /**
     * 查询业务数据
     *
     * @param key
     * @return String
     */
    public String selectRedisData(String key) {
        // Checks existence first, then reads; a stored empty string is returned as null, the same
        // as a missing key.
        boolean hasRedisKey = RedisHelper.getRedisTemplate().hasKey(key);
        if (!hasRedisKey) {
            return null;
        }
        String redisValue = RedisHelper.getRedisTemplate().opsForValue().get(key);
        if (StringUtils.isEmpty(redisValue)) {
            return null;
        }
        return redisValue;
    }

    /**
     * 判断hash缓存key是否存在
     *
     * @param key         缓存主key
     * @param childrenKey 缓存子key
     * @return boolean
     */
    public boolean isExistenceHashKey(String key, String childrenKey) {
        return RedisHelper.getRedisTemplate().opsForHash().hasKey(key, childrenKey);
    }

    /**
     * 根据key查询hash缓存数据
     *
     * @param key         缓存主key
     * @param childrenKey 缓存子key
     * @return String
     */
    public String getHashKey(String key, String childrenKey) {
        String val = null;
        try {
            // The cast expects hash values stored as strings, as putHashKey writes them; a failed
            // cast or Redis error is logged and null returned.
            val = (String) RedisHelper.getRedisTemplate().opsForHash().get(key, childrenKey);
        } catch (Exception e) {
            log.error("BllRedisHelper.getHashKey errorInfo:", e);
        }
        return val;
    }

    /**
     * 根据key查询hash缓存数据
     *
     * @param key 缓存主key
     * @return Map
     */
    public Map<Object, Object> getHashKey(String key) {
        Map<Object, Object> val = null;
        try {
            // Null here means the call threw and was logged.
            val = RedisHelper.getRedisTemplate().opsForHash().entries(key);
        } catch (Exception e) {
            log.error("BllRedisHelper.getHashKey errorInfo:", e);
        }
        return val;
    }

    /**
     * 删除缓存
     *
     * @param key 缓存主key
     */
    public void deleteKey(String key) {
        try {
            RedisHelper.getRedisTemplate().delete(key);
        } catch (Exception t) {
            log.error("删除[{}]失败, 错误描述[{}]", key, t.getMessage());
        }
    }

    /**
     * 删除匹配key模式的所有缓存数据
     *
     * @param key 缓存key模式
     */
    public void deleteKeys(String key) {
        try {
            // keys matches the pattern, for example "order:*", against the keyspace, and all
            // matches are then deleted in one call.
            Set<String> keys = RedisHelper.getRedisTemplate().keys(key);
            RedisHelper.getRedisTemplate().delete(keys);
        } catch (Exception t) {
            log.error("删除[{}]失败, 错误描述[{}]", key, t.getMessage());
        }
    }

    /**
     * 根据hash key删除缓存
     *
     * @param key         缓存主key
     * @param childrenKey 缓存子key
     */
    public void deleteHashKey(String key, String childrenKey) {
        RedisHelper.getRedisTemplate().opsForHash().delete(key, childrenKey);
    }

    /**
     * 插入hash缓存
     *
     * @param key         缓存主key
     * @param childrenKey 缓存子key
     * @param value       缓存值
     */
    public void putHashKey(String key, String childrenKey, String value) {
        RedisHelper.getRedisTemplate().opsForHash().put(key, childrenKey, value);
    }

    /**
     * 存入redis hash数据
     *
     * @param resultMap key-value
     * @param key       主key
     * @return
     */
    public boolean saveRedisHashData(Map<String, Object> resultMap, String key) {
        try {
            //设置过期时间+随机数，避免同一时间缓存过期
            long randomTime = RandomUtil.randomLong(60L);
            // putAll and expire are separate commands, and the expiry applies to the whole hash,
            // so each save also resets the lifetime of fields written earlier.
            RedisHelper.getRedisTemplate().opsForHash().putAll(key, resultMap);
            RedisHelper.getRedisTemplate().expire(key, bllRedisConfig.getExpireTime() + randomTime, TimeUnit.SECONDS);
        } catch (Exception e) {
            log.error("业务缓存操作失败！", e);
        }
        return true;
    }

    /**
     * 存入redis hash数据
     *
     * @param resultMap
     * @param key
     * @return
     */
    public boolean saveRedisHashData(Map<String, Object> resultMap, String key, TimeUnit unit, long timeout) {
        try {
            RedisHelper.getRedisTemplate().opsForHash().putAll(key, resultMap);
            // Here the caller's timeout and unit are used as given, with no random offset.
            RedisHelper.getRedisTemplate().expire(key, timeout, unit); //缓存过期时间
        } catch (Exception e) {
            log.error("业务缓存操作失败！", e);
        }
        return true;
    }
}

// Stand-in for the maker's framework (no registry serves it): a Redis cache of base data from
// other services. A value is kept as JSON text under its key (for valsalin.base-data.expire-seconds,
// default 3600); a key written as a hash is read back as one JSON object of its fields.
package com.valsalin.framework.data.dao.repository;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.redis.RedisHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class DataRedisRepository {

    @Value("${valsalin.base-data.expire-seconds:3600}")
    private long expireSeconds;

    public void saveBaseDataRedis(Object data, String key) {
        String value = data instanceof String text ? text : JSON.toJSONString(data);
        RedisHelper.getRedisTemplate().opsForValue().set(key, value, expireSeconds, TimeUnit.SECONDS);
    }

    public String selectBaseData(String key) {
        RedisTemplate<String, String> redis = RedisHelper.getRedisTemplate();
        if (redis.type(key) == DataType.HASH) {
            Map<Object, Object> fields = redis.opsForHash().entries(key);
            return JSON.toJSONString(fields);
        }
        return redis.opsForValue().get(key);
    }

    public void deleteBaseData(String key) {
        RedisHelper.getRedisTemplate().delete(key);
    }
}

// Stand-in for the maker's framework (no registry serves it): static access to Redis.
// getRedisTemplate() is Spring Boot's StringRedisTemplate bean (String keys and values);
// getSpringSerializeRedisTemplate() is a new RedisTemplate with Spring's default (JDK)
// serializers on the same connection, one per call, since callers set its serializers.
package com.valsalin.framework.redis;

import com.valsalin.framework.util.ApplicationContextHelper;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

public final class RedisHelper {

    private RedisHelper() {
    }

    public static RedisTemplate<String, String> getRedisTemplate() {
        return ApplicationContextHelper.getBean(StringRedisTemplate.class);
    }

    public static RedisTemplate getSpringSerializeRedisTemplate() {
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(ApplicationContextHelper.getBean(RedisConnectionFactory.class));
        template.afterPropertiesSet();
        return template;
    }
}

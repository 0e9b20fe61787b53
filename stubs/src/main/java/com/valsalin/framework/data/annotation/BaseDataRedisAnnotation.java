// Stand-in for the maker's framework (no registry serves it): marks a lookup whose result is cached in Redis under dataKeyPrefix + argument;
// a plain marker here (the callers evict those keys through DataRedisRepository).
package com.valsalin.framework.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BaseDataRedisAnnotation {
    String dataKeyPrefix() default "";
}

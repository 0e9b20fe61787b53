// Stand-in for the maker's framework (no registry serves it): describes a field for the business change log (read reflectively by the
// project's ObjectComparatorUtil).
package com.valsalin.framework.model.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BizLogField {
    String fieldDesc() default "";

    boolean isExclude() default false;

    String logValueParser() default "";

    String parserParams() default "";

    boolean isMasterTableIdField() default false;

    String masterTablleName() default "";

    boolean isIgnore() default false;
}

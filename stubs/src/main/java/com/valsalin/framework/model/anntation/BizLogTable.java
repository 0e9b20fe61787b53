// Stand-in for the maker's framework (no registry serves it): names the table and description used in business change-log lines; a plain marker.
package com.valsalin.framework.model.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BizLogTable {
    String logTableName() default "";

    String operateTableDesc() default "";

    boolean isInsertEnabled() default false;
}

// Stand-in for the maker's framework (no registry serves it): marks a query that data permission would narrow; the stand-in lets every row
// through (see DataPermissionUtil), so this is a plain marker.
package com.valsalin.framework.datapermission.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataPermissionAnon {
    boolean isSensitive() default false;

    String[] dataPermissionCode() default {};
}

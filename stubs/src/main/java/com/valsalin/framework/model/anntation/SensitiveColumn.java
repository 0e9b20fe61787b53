// Stand-in for the maker's framework (no registry serves it): marks a field as a sensitive column (tableColumn = its column); a plain marker here.
package com.valsalin.framework.model.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SensitiveColumn {
    String tableColumn() default "";
}

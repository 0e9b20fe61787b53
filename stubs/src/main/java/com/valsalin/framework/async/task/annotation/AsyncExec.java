// Stand-in for the maker's framework (no registry serves it): marks a method the framework may run as a background task (value = task name,
// type = task kind, timeOut = limit); the stand-in runs it in the caller's thread, so this is a plain marker.
package com.valsalin.framework.async.task.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AsyncExec {
    String value() default "";

    String type() default "";

    int timeOut() default 0;
}

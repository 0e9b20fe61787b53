// Stand-in for the maker's framework (no registry serves it): marks a business method whose calls go to the business log; a plain marker here.
package com.valsalin.framework.bizlog.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LogAnnotation {
}

// Stand-in for the maker's framework (no registry serves it): marks a field the framework stores encrypted; a plain marker here (values are
// kept as they are).
package com.valsalin.framework.model.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnDecryptField {
}

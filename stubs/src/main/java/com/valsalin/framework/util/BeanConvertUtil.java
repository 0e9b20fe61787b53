// Stand-in for the maker's framework (no registry serves it): copies same-named properties
// between beans (Spring BeanUtils).
package com.valsalin.framework.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public final class BeanConvertUtil {

    private BeanConvertUtil() {
    }

    /** Copies source's properties onto target; nothing happens when either is null. */
    public static void copyProperties(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        BeanUtils.copyProperties(source, target);
    }

    /** A new targetType object per element; a null list gives an empty one. */
    public static <T> List<T> convertList(List<?> sources, Class<T> targetType) {
        List<T> result = new ArrayList<>();
        if (sources == null) {
            return result;
        }
        for (Object source : sources) {
            if (source == null) {
                result.add(null);
                continue;
            }
            T target = BeanUtils.instantiateClass(targetType);
            BeanUtils.copyProperties(source, target);
            result.add(target);
        }
        return result;
    }
}

/*
 * Static guards that throw the project's BizException with the caller's message when a value is
 * null, a condition is false, or a collection is empty, so business checks read as one line each.
 */
package com.valsalin.sg.basic.service.utils;

import com.valsalin.sg.basic.service.exception.BizException;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.lang.Nullable;

/**
 * @Description Assert断言抛出业务自定义异常
 */
public class AssertBiz {

    public static void notNull(@Nullable Object object, String message) throws BizException {
        if (object == null) {
            throw new BizException(message);
        }
    }

    public static void isTrue(boolean expression, String message) throws BizException {
        if (!expression) {
            throw new BizException(message);
        }
    }


    /**
     * CollectionUtils.isEmpty counts a null collection as empty, so null also throws here.
     */
    public static void notEmpty(Collection list, String msg) throws BizException {
        if (CollectionUtils.isEmpty(list)) {
            throw new BizException(msg);
        }
    }
}

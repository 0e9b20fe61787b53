/*
 * Processing states with boxed Integer codes in order: 0 waiting, 1 processing, 2 success, 3
 * failure.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 处理状态
 */
public enum ProcessStatusEnum {

    /**
     * 待处理
     */
    WAIT(0),

    /**
     * 处理中
     */
    PROCESSING(1),

    /**
     * 处理成功
     */
    SUCCESS(2),

    /**
     * 处理失败
     */
    FAIL(3);

    private final Integer code;

    ProcessStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

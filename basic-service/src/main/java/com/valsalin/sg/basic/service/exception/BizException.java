/*
 * Checked exception that carries only a message, so callers must declare it or catch it.
 */
package com.valsalin.sg.basic.service.exception;

/**
 * 业务校验异常（受检）：方法须声明抛出，调用方捕获后转成失败响应
 */
public class BizException extends Exception {

    private static final long serialVersionUID = 1L;

    public BizException(String message) {
        super(message);
    }
}

/*
 * Unchecked business exception with a message and an optional error code.
 */
package com.valsalin.sg.basic.service.exception;

/**
 * 业务异常（非受检）：抛出后由调用方按业务失败处理，可携带错误码
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码，未指定时为空
     */
    private String errorCode;

    /**
     * This constructor leaves errorCode null, so getErrorCode returns null for such exceptions.
     */
    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

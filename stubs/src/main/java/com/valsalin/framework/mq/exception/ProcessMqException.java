// Stand-in for the maker's framework (no registry serves it): a consumer failed on a message.
package com.valsalin.framework.mq.exception;

public class ProcessMqException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessMqException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the maker's framework (no registry serves it): a message could not be sent.
package com.valsalin.framework.mq.exception;

public class SendMqException extends Exception {

    private static final long serialVersionUID = 1L;

    public SendMqException(String message, Throwable cause) {
        super(message, cause);
    }
}

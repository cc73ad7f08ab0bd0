/*
 * Unchecked exception for a failed action, carrying a message and optionally the cause behind it.
 */
package com.dalmelia.error;

/**
 * 执行失败异常
 */
public class FailException extends RuntimeException {

    public FailException(String message) {
        super(message);
    }

    public FailException(String message, Throwable cause) {
        super(message, cause);
    }
}

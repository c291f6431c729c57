/*
 * Unchecked exception that carries an error code beside its message; getCode returns the code.
 */
package com.brivitra.commons.exception;

/**
 * 业务异常：错误码与错误信息
 */
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

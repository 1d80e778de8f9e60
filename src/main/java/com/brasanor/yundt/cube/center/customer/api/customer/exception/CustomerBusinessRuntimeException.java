/*
 * Unchecked exception that carries a business error code alongside its message, matching the code
 * and message pairs in CustomerExceptionCode.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.exception;

import lombok.Getter;

@Getter
public class CustomerBusinessRuntimeException extends RuntimeException {
    private final String code;

    public CustomerBusinessRuntimeException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}

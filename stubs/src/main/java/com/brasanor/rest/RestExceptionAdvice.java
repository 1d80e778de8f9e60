// Stand-in for the maker's framework: answers business errors with RestResponse(code, msg) (not the real one).
package com.brasanor.rest;

import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@Slf4j
@RestControllerAdvice
public class RestExceptionAdvice {
    @ExceptionHandler(com.brasanor.cube.commons.exceptions.BizException.class)
    public RestResponse<Void> cubeBiz(com.brasanor.cube.commons.exceptions.BizException e) {
        return answer(e.getCode(), e);
    }

    @ExceptionHandler(com.brasanor.exceptions.BizException.class)
    public RestResponse<Void> biz(com.brasanor.exceptions.BizException e) {
        return answer("-1", e);
    }

    @ExceptionHandler(CustomerBusinessRuntimeException.class)
    public RestResponse<Void> customer(CustomerBusinessRuntimeException e) {
        return answer(e.getCode(), e);
    }

    @ExceptionHandler(IllegalArgumentException.class)
    public RestResponse<Void> illegalArgument(IllegalArgumentException e) {
        return answer("-1", e);
    }

    private static RestResponse<Void> answer(String code, Exception e) {
        log.warn("answering {}: {}", code, e.getMessage());
        return new RestResponse<>(code, e.getMessage());
    }
}

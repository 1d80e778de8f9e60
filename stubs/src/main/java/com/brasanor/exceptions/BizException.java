// Stand-in for the maker's framework: business exception with code and message (not the real one).
package com.brasanor.exceptions;

import lombok.Getter;

@Getter
public class BizException extends RuntimeException {
    private final String code;

    public BizException(String msg) {
        this("-1", msg);
    }

    public BizException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}

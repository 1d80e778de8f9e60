// Stand-in for the maker's framework: business exception with a message (not the real one).
package com.brasanor.exceptions;

public class BizException extends RuntimeException {
    public BizException(String msg) {
        super(msg);
    }
}

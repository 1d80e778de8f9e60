// Stand-in for the maker's framework: REST envelope, resultCode "0" = success (not the real one).
package com.brasanor.rest;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RestResponse<T> {
    public static final RestResponse<Void> VOID = new RestResponse<>();
    private String resultCode = "0";
    private String resultMsg = "success";
    private T data;

    public RestResponse(T data) {
        this.data = data;
    }

    public RestResponse(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}

// Stand-in for the tcbj distributor service (not the real service).
package com.brasanor.tcbj.api.dto.request;

import lombok.Data;

@Data
public class CustomerExtReqDto {
    private String creditCode;
    private Long merchantId;
}

package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

@Data
public class CompanyCheckReqDto {
    private String code, name, legalPersonName;
}

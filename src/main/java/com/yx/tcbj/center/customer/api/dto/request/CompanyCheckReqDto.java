/*
 * Request that holds a company's code, name and legal person name.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

@Data
public class CompanyCheckReqDto {
    private String code;
    private String name;
    private String legalPersonName;
}

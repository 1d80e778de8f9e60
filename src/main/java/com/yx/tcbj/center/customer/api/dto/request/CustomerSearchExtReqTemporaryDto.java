/*
 * Search request whose constructor presets page 1 and size 10 after the parent constructor enables
 * downstream filtering.
 */
package com.yx.tcbj.center.customer.api.dto.request;

public class CustomerSearchExtReqTemporaryDto extends CustomerSearchExtThreeReqDto {
    public CustomerSearchExtReqTemporaryDto() {
        setPageNum(1);
        setPageSize(10);
    }
}

/*
 * Request body for adding an address: owning organization id, address type, province, city and
 * district names with codes, a detail line and coordinates.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import lombok.Data;

@Data
public class AddressAddReqDto {
    private Long orgInfoId;
    private String addressType;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String detailAddr;
    private String locationX;
    private String locationY;
}

package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import lombok.Data;

@Data
public class AddressAddReqDto {
    private Long orgInfoId;
    private String addressType, province, provinceCode, city, cityCode, district, districtCode, detailAddr, locationX, locationY;
}

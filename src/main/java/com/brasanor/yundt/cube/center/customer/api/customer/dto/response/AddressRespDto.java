package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class AddressRespDto {
    private String province, provinceCode, city, cityCode, district, districtCode;
}

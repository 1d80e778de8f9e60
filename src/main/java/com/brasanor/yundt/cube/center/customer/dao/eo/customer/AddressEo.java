package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_address")
public class AddressEo extends BaseEo {
    private Long orgInfoId;
    private String addressType, province, provinceCode, city, cityCode, district, districtCode, detailAddr, locationX, locationY;
}

/*
 * Persistent address row in cs_address with the same fields as AddressAddReqDto: owning
 * organization id, address type, region names and codes, detail line and coordinates.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_address")
public class AddressEo extends BaseEo {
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

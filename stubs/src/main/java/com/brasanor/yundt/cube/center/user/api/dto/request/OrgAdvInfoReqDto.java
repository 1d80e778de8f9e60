// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.request;

import java.util.Date;
import lombok.Data;

@Data
public class OrgAdvInfoReqDto {
    private String orgName;
    private String creditCode;
    private String legalName;
    private String address;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String subjectType;
    private String businessLicenseType;
    private String businessTermType;
    private Date termBeginTime;
    private Date termEndTime;
    private String bussinessLicenseUrl;
}

/*
 * Request body for saving a customer. It holds the ids of the customer and of its tenant,
 * merchant, org, type, level, status, region, group and parent. It also holds codes, names,
 * third-party ids, the city code, type and channel, the nested company info, region code and name
 * lists, and salesman ids.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import java.util.List;
import lombok.Data;

@Data
public class CustomerReqDto {
    private Long id;
    private Long tenantId;
    private Long merchantId;
    private Long orgInfoId;
    private Long customerTypeId;
    private Long levelId;
    private Long statusId;
    private Long regionId;
    private Long customerGroupId;
    private Long parentCustomerId;
    private String code;
    private String name;
    private String thirdPartyId;
    private String thirdParentPartyId;
    private String cityCode;
    private Integer type;
    private Integer channel;
    private CompanyInfoDto companyInfoDto;
    private List<String> regionCodeList;
    private List<String> regionNameList;
    private List<Long> salesmanIds;
}

/*
 * Result of parsing a customer import: total, success and failure counts, an error file reference,
 * the customers that parsed successfully, and the per-row errors as CustomerExcelForPromotionVo.
 */
package com.yx.tcbj.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.vo.CustomerExcelForPromotionVo;
import java.util.List;
import lombok.Data;

@Data
public class ImportParseCustomerRespDto {
    private Integer num;
    private Integer successNum;
    private Integer failNum;
    private String errorFile;
    private List<CustomerRespDto> customerSuccessList;
    private List<CustomerExcelForPromotionVo> customerErrorList;
}

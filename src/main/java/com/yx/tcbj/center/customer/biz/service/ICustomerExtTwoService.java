/*
 * Service contract for customers. It adds a customer from a request and returns the add result,
 * updates a customer from the same request type, and updates company info.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;

public interface ICustomerExtTwoService {

    CustomerAddResultDto add(CustomerReqDto reqDto);

    void update(CustomerReqDto reqDto);

    void updateNewCompanyInfo(CompanyInfoDto companyInfoDto);
}

/*
 * Adds no members and is a separate subtype of the shared CustomerRespDto.
 */
package com.yx.tcbj.center.customer.biz.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

public class CustomerExtRespDto extends CustomerRespDto {
}

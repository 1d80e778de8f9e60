/*
 * Request that carries an organization info id and the list of addresses to add for it.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import java.util.List;
import lombok.Data;

@Data
public class AddressExtReqDto {
    private Long orgInfoId;
    private List<AddressAddReqDto> addressAddReqDtoList;
}

// Stand-in for the tcbj trade service (not the real service).
package com.brasanor.tcbj.api.dto.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryProgressTradeByCustomerIdReqDto {
    private Long jxs_cus;
}

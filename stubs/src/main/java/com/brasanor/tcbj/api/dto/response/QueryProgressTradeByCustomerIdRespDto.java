// Stand-in for the tcbj trade service (not the real service).
package com.brasanor.tcbj.api.dto.response;

import lombok.Data;

@Data
public class QueryProgressTradeByCustomerIdRespDto {
    private String tradeNo;
    private String lssCustomerName;
    private String lssCusCode;
    private String orderTradeStatusMapped;
}

/*
 * Excel row for an import line that failed. Easypoi writes the row number, customer code and error
 * message under the headers given in the annotations, with widths of 20 and 40 for the last two.
 */
package com.yx.tcbj.center.customer.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class CustomerExcelForPromotionVo {
    @Excel(name = "行号")
    private Integer serialNumber;
    @Excel(name = "客户编码", width = 20)
    private String customerCode;
    @Excel(name = "错误信息", width = 40)
    private String errorMsg;
}

/*
 * Row model for a pharmacy settings spreadsheet, bound column by column through EasyPOI @Excel
 * headers, with accessors from Lombok @Data. errorMsg adds a column that can carry a message for
 * each row.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/** 药店设置导入行 */
@Data
public class StoreExcelVo {
    @Excel(name = "药店统一社会信用代码", width = 25)
    private String socialCreditNum;
    @Excel(name = "上级客户编号", width = 20)
    private String parentCustomerCode;
    @Excel(name = "是否供货")
    private String ifSupply;
    @Excel(name = "经营品牌", width = 25)
    private String brandNames;
    @Excel(name = "药店类别")
    private String storeCategory;
    @Excel(name = "错误信息", width = 40)
    private String errorMsg;
}

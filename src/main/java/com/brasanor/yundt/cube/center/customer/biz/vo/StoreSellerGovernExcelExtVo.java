/*
 * Row model for the batch governance import, read through EasyPOI headers with Lombok accessors.
 * Each row names a seller code, a governance type, and codes to add and codes to delete.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/** 批量管辖导入行 */
@Data
public class StoreSellerGovernExcelExtVo {
    @Excel(name = "商家编码", width = 20)
    private String sellerCode;
    /**
     * EasyPOI replace maps display text to the value after the underscore, so a cell reading 区域 is
     * read as AREA.
     */
    @Excel(name = "管辖类型", replace = {"区域_AREA", "药店_STORE", "黑名单_BLACKLIST", "上级药店_STOREPARENT"})
    private String type;
    @Excel(name = "新增内容", width = 25)
    private String addCodes;
    @Excel(name = "删除内容", width = 25)
    private String delCodes;
    @Excel(name = "错误信息", width = 40)
    private String errorMsg;
}

/*
 * Pairs each customer error code, from 10001 to 10010, with its Chinese message. The dealer-exists
 * and retailer-exists messages hold a %s placeholder for the existing customer number. The
 * code-exists message ends with a colon so a value can follow.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CustomerExceptionCode {
    PK_ID_NULL("10001", "主键ID不能为空"),
    CUSTOMER_NON_EXIST("10002", "客户不存在"),
    CUSTOMER_CODE_NULL("10003", "客户编号不能为空"),
    CUSTOMER_CODE_EXISTS("10004", "客户编号已存在："),
    NAME_NULL("10005", "客户名称不能为空"),
    NAME_EXISTS("10006", "名称已存在"),
    COMPANY_NAME_EXISTS("10007", "公司名称已存在"),
    DEALER_CUSTOMER_EXISTS("10008", "该公司已是经销商客户，客户编号：%s"),
    RETAILER_CUSTOMER_EXISTS("10009", "该公司已是零售商客户，客户编号：%s"),
    ORG_NAME_EXISTS("10010", "组织名称已存在");
    private final String code;
    private final String msg;
}

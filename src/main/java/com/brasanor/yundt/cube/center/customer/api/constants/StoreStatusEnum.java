/*
 * Lists the recognised store states. findCustomerStatus maps any of the six listed states, such as
 * 存续, to the ENABLED customer status; every other string, null included, maps to CANCEL.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

/** 开业状态对应启用客户，其余状态均为注销 */
@Getter
@AllArgsConstructor
public enum StoreStatusEnum {
    CUNXU("存续"), QIANCHU("迁出"), KAIYE("开业"), ZAIYE("在业"), ZHENGCHANG("正常"), QIANRU("迁入");
    private final String state;

    public static CustomerStatusExtEnum findCustomerStatus(String state) {
        return Arrays.stream(values()).anyMatch(e -> e.state.equals(state)) ? CustomerStatusExtEnum.ENABLED : CustomerStatusExtEnum.CANCEL;
    }
}

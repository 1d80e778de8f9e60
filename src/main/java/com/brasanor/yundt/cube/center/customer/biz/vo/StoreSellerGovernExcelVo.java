/*
 * Row of the governance spreadsheet import, whose cells hold delimited code lists. split breaks a
 * cell into distinct tokens, and getAllArea and getAllSocialCreditNum collect codes for lookup.
 * After a service fills areaList and storeMap, getGovernList merges the row's resolved values for
 * one governance type into an existing list.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import lombok.Data;

/** 管辖导入行；areaList 与 storeMap（信用代码 -> 药店id）由服务填充 */
@Data
public class StoreSellerGovernExcelVo {
    @Excel(name = "商家编码", width = 20)
    private String sellerCode;
    @Excel(name = "管辖区域编码", width = 30)
    private String area;
    @Excel(name = "管辖药店信用代码", width = 30)
    private String store;
    @Excel(name = "黑名单药店信用代码", width = 30)
    private String blacklist;
    @Excel(name = "上级药店信用代码", width = 30)
    private String storeParent;
    @Excel(name = "错误信息", width = 40)
    private String errorMsg;
    private List<String> areaList;
    private Map<String, String> storeMap;

    public List<String> getAllArea() {
        return split(area);
    }

    public List<String> getAllSocialCreditNum() {
        // Returns the distinct credit codes across the store, blacklist and storeParent columns,
        // in that column order.
        return Stream.of(store, blacklist, storeParent).flatMap(s -> split(s).stream()).distinct().collect(Collectors.toList());
    }

    /**
     * Existing entries stay first and in their order; new values are appended and duplicates
     * dropped through the LinkedHashSet. A null existing list starts out empty.
     */
    public List<String> getGovernList(List<String> existing, GovernTypeEnum type) {
        Set<String> result = new LinkedHashSet<>(existing == null ? Collections.<String>emptyList() : existing);
        if (type == GovernTypeEnum.AREA) {
            if (areaList != null) {
                result.addAll(areaList);
            }
        } else {
            // Any type other than AREA, STORE or BLACKLIST reads the storeParent column.
            String column = type == GovernTypeEnum.STORE ? store : type == GovernTypeEnum.BLACKLIST ? blacklist : storeParent;
            if (storeMap != null) {
                // Credit codes missing from storeMap are dropped. For example, store "C1,C2" with
                // storeMap {C1=101} and existing [99] gives [99, 101].
                split(column).stream().map(storeMap::get).filter(Objects::nonNull).forEach(result::add);
            }
        }
        return new ArrayList<>(result);
    }

    private static List<String> split(String s) {
        // Splits on runs of ASCII or full-width commas and semicolons, or on whitespace, then
        // drops empty and duplicate tokens. So " a，b; a " yields [a, b], and null yields an empty
        // list.
        return s == null ? new ArrayList<>() : Arrays.stream(s.split("[,，;；\\s]+")).filter(e -> !e.isEmpty()).distinct().collect(Collectors.toList());
    }
}

/*
 * Mapper for cs_store_area with one query that finds the area names occurring inside a given text.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface StoreAreaMapper extends BaseMapper<StoreAreaEo> {
    /**
     * INSTR keeps the names found within the argument, GROUP BY removes duplicates, and the
     * longest names come first. For example, names "AB" and "A" inside "xABy" return ["AB", "A"].
     */
    @Select("SELECT name FROM cs_store_area WHERE dr = 0 AND name <> '' AND INSTR(#{name}, name) > 0 GROUP BY name ORDER BY CHAR_LENGTH(name) DESC")
    List<String> queryByNameForReplace(String name);
}

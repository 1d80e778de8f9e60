/*
 * Data access for the cs_store_area table. Besides the inherited base operations, it has one
 * lookup that delegates to StoreAreaMapper and returns the area names contained in a given text,
 * longest first.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreAreaMapper;

import javax.annotation.Resource;
import java.util.List;
import org.springframework.stereotype.Repository;

@Repository
public class StoreAreaDas extends AbstractBaseDas<StoreAreaEo> {
    @Resource
    private StoreAreaMapper storeAreaMapper;

    public List<String> queryByNameForReplace(String name) {
        return storeAreaMapper.queryByNameForReplace(name);
    }
}

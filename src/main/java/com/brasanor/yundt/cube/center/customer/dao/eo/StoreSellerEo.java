/*
 * Row of cs_store_seller that ties a store id to a seller id, with a parent distribution code and
 * id, brand, store category code and a supply flag.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_seller")
public class StoreSellerEo extends BaseEo {
    private String storeId;
    private String parentDistributionCode;
    private String brand;
    private String storeCategoryCode;
    private Long sellerId;
    private Long parentDistributionId;
    private Integer ifSupply;
}

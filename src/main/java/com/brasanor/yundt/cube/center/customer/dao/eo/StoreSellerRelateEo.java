/*
 * Row of cs_store_seller_relate linking a store id to a seller and organization, with the govern
 * type that produced it.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_seller_relate")
public class StoreSellerRelateEo extends BaseEo {
    private Long sellerId;
    private Long organizationId;
    private String storeId;
    private String governSource;
}

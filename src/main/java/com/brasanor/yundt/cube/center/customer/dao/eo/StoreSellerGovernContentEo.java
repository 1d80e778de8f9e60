/*
 * Row of cs_store_seller_govern_content: one govern type and value belonging to the govern whose
 * id is storeSellerId.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_seller_govern_content")
public class StoreSellerGovernContentEo extends BaseEo {
    private Long storeSellerId;
    private Long organizationId;
    private String governType;
    private String governContent;
}

/*
 * Row of cs_store_seller_govern holding a seller's id, code and name, with an organization id,
 * company name and relate status.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_seller_govern")
public class StoreSellerGovernEo extends BaseEo {
    private Long sellerId;
    private Long organizationId;
    private String sellerCode;
    private String sellerName;
    private String companyName;
    private Integer relateStatus;
}

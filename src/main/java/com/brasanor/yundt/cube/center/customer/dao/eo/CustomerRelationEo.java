/*
 * Row of cs_customer_relation that links a customer to a parent by third codes.
 * CustomerRelationMapper fills cusId and parentCusId by joining cs_customer on third_party_id. The
 * other fields carry codes, names, organization and brand.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_customer_relation")
public class CustomerRelationEo extends BaseEo {
    private Long cusId;
    private Long parentCusId;
    private String code;
    private String parentCode;
    private String thirdCode;
    private String parentThirdCode;
    private String thirdName;
    private String parentThirdName;
    private String thirdPartyCode;
    private String orgCode;
    private String orgName;
    private String orgLevel;
    private String brandCode;
    private String brandName;
}

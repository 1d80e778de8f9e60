package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_customer_relation")
public class CustomerRelationEo extends BaseEo {
    private Long cusId, parentCusId;
    private String code, parentCode, thirdCode, parentThirdCode, thirdName, parentThirdName, thirdPartyCode, orgCode, orgName,
            orgLevel, brandCode, brandName;
}

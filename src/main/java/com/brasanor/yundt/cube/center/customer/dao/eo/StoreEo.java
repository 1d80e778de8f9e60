package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import java.util.Date;
import lombok.Data;

@Data
@TableName("cs_store")
public class StoreEo extends BaseEo {
    private String storeId, storeNo, storeName, storeType, socialCreditNum, oldSocialCreditNum, parentSocialCreditNum,
            legalPersonName, storeRegisterAddr, province, provinceCode, city, cityCode, district, districtCode, log, lat, state,
            dataOrigin;
    private Integer isCustomer, isFirstPartner;
    private Date relationChangeTime;
}

package com.yx.tcbj.center.customer.api.dto.response.store;

import java.util.Date;
import lombok.Data;

@Data
public class StoreRespDto {
    private Long id;
    private String storeId, storeNo, storeName, storeType, socialCreditNum, oldSocialCreditNum, parentSocialCreditNum, legalPersonName, storeRegisterAddr;
    private String province, provinceCode, city, cityCode, district, districtCode, log, lat, state, dataOrigin;
    private Integer isCustomer, isFirstPartner;
    private Date relationChangeTime;
    private String dataOriginName;
}

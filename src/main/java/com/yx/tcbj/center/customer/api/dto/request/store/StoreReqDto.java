package com.yx.tcbj.center.customer.api.dto.request.store;

import java.util.Date;
import lombok.Data;

@Data
public class StoreReqDto {
    private Long id;
    private String storeId, storeNo, storeName, storeType, socialCreditNum, oldSocialCreditNum, parentSocialCreditNum, legalPersonName, storeRegisterAddr;
    private String province, provinceCode, city, cityCode, district, districtCode, log, lat, state, dataOrigin;
    private Integer isCustomer, isFirstPartner;
    private Date relationChangeTime;
}

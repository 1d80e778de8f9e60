/*
 * Store response with the same fields as StoreEo plus id and dataOriginName. StoreMapper's queries
 * map cs_store rows into it.
 */
package com.yx.tcbj.center.customer.api.dto.response.store;

import java.util.Date;
import lombok.Data;

@Data
public class StoreRespDto {
    private Long id;
    private String storeId;
    private String storeNo;
    private String storeName;
    private String storeType;
    private String socialCreditNum;
    private String oldSocialCreditNum;
    private String parentSocialCreditNum;
    private String legalPersonName;
    private String storeRegisterAddr;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String log;
    private String lat;
    private String state;
    private String dataOrigin;
    private Integer isCustomer;
    private Integer isFirstPartner;
    private Date relationChangeTime;
    private String dataOriginName;
}

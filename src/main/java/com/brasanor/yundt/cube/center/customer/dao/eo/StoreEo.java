/*
 * Row of cs_store holding one store: its identity, current, old and parent social credit numbers,
 * legal person, registered address, province, city and district names and codes, coordinates,
 * state, data origin, and customer and partner flags.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import java.util.Date;
import lombok.Data;

@Data
@TableName("cs_store")
public class StoreEo extends BaseEo {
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
    /**
     * StoreDas.queryStoreIdByArea and StoreMapper.queryPage match area codes against provinceCode,
     * cityCode and districtCode.
     */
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
}

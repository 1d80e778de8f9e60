/*
 * Groups the settings of one robot message: an access token key, a description, a message title
 * and a content model name ("actionCard").
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum RoBootAccessTokenEnum {
    STORE_SELLER_RELATION_AUTO_ROBOOT("store-seller-relation", "药店商家关系自动生成", "药店商家关系生成失败", "actionCard");
    private final String accessToken;
    private final String desc;
    private final String title;
    private final String contentModel;
}

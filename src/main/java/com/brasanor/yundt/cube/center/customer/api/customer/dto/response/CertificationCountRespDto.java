/*
 * Response pair of an ifCertification value and its count.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CertificationCountRespDto {
    private Integer ifCertification;
    private Integer count;
}

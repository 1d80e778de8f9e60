/*
 * Spring component bean for customer change messages; it defines no members.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.mq.producer;

import org.springframework.stereotype.Component;

@Component
public class CustomerChangeProducer {
}

/*
 * Repository for CustomerTypeEo that adds nothing to the generic operations inherited from
 * AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerTypeEo;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerTypeDas extends AbstractBaseDas<CustomerTypeEo> {}

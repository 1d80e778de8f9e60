/*
 * Repository for CustomerStatusEo that adds nothing to the generic operations inherited from
 * AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerStatusEo;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerStatusDas extends AbstractBaseDas<CustomerStatusEo> {}

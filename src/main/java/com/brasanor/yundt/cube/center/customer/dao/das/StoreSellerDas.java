/*
 * Spring repository for StoreSellerEo; all data access is inherited from AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerEo;
import org.springframework.stereotype.Repository;

@Repository
public class StoreSellerDas extends AbstractBaseDas<StoreSellerEo> {}

/*
 * Spring repository for StoreModifyRecordEo; all data access is inherited from AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreModifyRecordEo;
import org.springframework.stereotype.Repository;

@Repository
public class StoreModifyRecordDas extends AbstractBaseDas<StoreModifyRecordEo> {}

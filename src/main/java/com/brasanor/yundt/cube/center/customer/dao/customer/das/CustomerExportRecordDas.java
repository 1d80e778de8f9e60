/*
 * Empty repository bean with no members, registered only through @Repository.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import org.springframework.stereotype.Repository;

@Repository
public class CustomerExportRecordDas {}

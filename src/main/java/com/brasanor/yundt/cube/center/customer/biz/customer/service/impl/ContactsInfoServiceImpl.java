/*
 * Spring service bean for IContactsInfoService, with no members of its own.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.yundt.cube.center.customer.biz.customer.service.IContactsInfoService;

import org.springframework.stereotype.Service;

@Service
public class ContactsInfoServiceImpl implements IContactsInfoService {
}

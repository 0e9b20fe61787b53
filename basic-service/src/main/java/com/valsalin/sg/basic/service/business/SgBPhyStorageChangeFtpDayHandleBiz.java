/*
 * Spring service bean that holds only a class logger and defines no operations.
 */
package com.valsalin.sg.basic.service.business;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyStorageChangeFtpDayHandleBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageChangeFtpDayHandleBiz.class);

}

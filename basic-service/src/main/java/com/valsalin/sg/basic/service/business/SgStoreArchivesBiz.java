/*
 * Fetches store records for a list of ids by delegating directly to SgStoreService.listByIds;
 * ordering and unknown-id handling follow that service.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.SgStoreService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgStoreArchivesBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStoreArchivesBiz.class);

    @Autowired
    private SgStoreService sgCStoreService;

    public List<SgStore> selectStoreList(List<Long> storeIdList) {
        return sgCStoreService.listByIds(storeIdList);
    }


}

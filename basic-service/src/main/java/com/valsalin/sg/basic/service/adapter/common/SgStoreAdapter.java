/*
 * Exposes store lookups from SgStoreBiz: a batch map keyed by id, and single lookups by code or by
 * ECP code. Of these, only the lookup by code carries the data-key prefix annotation.
 */
package com.valsalin.sg.basic.service.adapter.common;

import com.valsalin.framework.data.annotation.BaseDataRedisAnnotation;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.business.SgStoreBiz;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc: 店仓
 */
@Component
public class SgStoreAdapter {

    private static final Logger log = LoggerFactory.getLogger(SgStoreAdapter.class);

    @Resource
    private SgStoreBiz storeBiz;

    public Map<Long, SgStore> getStoreInfoMap(List<Long> storeIdList) {
        try {
            // Duplicate ids are removed before the batch lookup. Any exception here, including the
            // NullPointerException from a null list, is logged and turned into a null return, so
            // callers must handle null as well as an empty map.
            storeIdList = storeIdList.stream().distinct().collect(Collectors.toList());
            return storeBiz.getStoreMap(storeIdList);
        } catch (Exception e) {
            log.error("查询逻辑仓信息异常：" + e);
        }
        return null;
    }

    @BaseDataRedisAnnotation(dataKeyPrefix = "sg:store:code:")
    public SgStoreVO getStoreByCode(String code) {
        return storeBiz.getStoreDetailByCode(code);
    }

    public SgStoreVO getStoreByEcpCode(String ecpCode) {
        return storeBiz.getStoreDetailByEcpCode(ecpCode);
    }
}

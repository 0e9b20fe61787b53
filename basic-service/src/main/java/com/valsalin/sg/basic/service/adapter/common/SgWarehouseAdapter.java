/*
 * Looks up physical warehouses through SgWarehouseBiz, either one at a time by id or as a map
 * built from a list of ids. The map method loops over the distinct ids and calls getWarehouse for
 * each one, so a batch of n distinct ids makes n single lookups. One failing lookup aborts the
 * whole batch with the rethrown exception.
 */
package com.valsalin.sg.basic.service.adapter.common;

import com.valsalin.framework.data.annotation.BaseDataRedisAnnotation;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc: 实体仓
 */
@Component
public class SgWarehouseAdapter {

    private static final Logger log = LoggerFactory.getLogger(SgWarehouseAdapter.class);

    @Resource
    private SgWarehouseBiz sgWarehouseBiz;

    @BaseDataRedisAnnotation(dataKeyPrefix = "sg:warehouse:id:")
    public SgWarehouse getWarehouse(Long warehouseId) {
        // Stays null if no warehouse is found. A lookup failure is logged and rethrown.
        SgWarehouse sgWarehouse = null;
        try {
            IdCodeNameDto idCodeNameDto = new IdCodeNameDto();
            idCodeNameDto.setId(warehouseId);
            sgWarehouse = sgWarehouseBiz.selectSgWarehouse(idCodeNameDto);
        } catch (Exception e) {
            log.error("查询实体仓信息异常：" + e);
            // Unchecked exceptions propagate unchanged, and anything else is wrapped in a
            // RuntimeException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        return sgWarehouse;
    }

    public Map<Long, SgWarehouse> getWarehouseInfoMap(List<Long> warehouseIdList) {
        Map<Long, SgWarehouse> map = new HashMap<>();
        // A null or empty list yields an empty map rather than null.
        if (CollectionUtils.isNotEmpty(warehouseIdList)) {
            warehouseIdList = warehouseIdList.stream().distinct().collect(Collectors.toList());
            for (Long warehouseId : warehouseIdList) {
                SgWarehouse sgWarehouse = getWarehouse(warehouseId);
                // Ids with no warehouse are still added, mapped to null, so containsKey is true
                // for every distinct requested id.
                map.put(warehouseId, sgWarehouse);
            }
        }
        return map;
    }

}

/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.dao.repository;

import com.valsalin.dynamicform.model.dto.DictGroup;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.service.DynamicTableOperator;

import java.util.List;

import org.springframework.stereotype.Component;

/** The dictionaries as synchronised for this service (stub-data/dynamicform.json "dicts"). */
@Component
public class DictRedisRepository {

    /** The values of a dictionary (empty when there is no such dictionary). */
    public List<DictValue> selectDictValueListByCode(String dictCode) {
        return DynamicTableOperator.dictValues(dictCode);
    }

    /** A dictionary with its values, or null when there is no such dictionary. */
    public DictGroup selectDictGroup(String dictCode) {
        if (!DynamicTableOperator.hasDict(dictCode)) {
            return null;
        }
        DictGroup group = new DictGroup();
        group.setDictValueList(DynamicTableOperator.dictValues(dictCode));
        return group;
    }
}

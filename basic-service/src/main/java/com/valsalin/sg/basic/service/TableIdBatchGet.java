/*
 * Spring bean that reserves a block of ids for the table mapped to a model class, in one call to
 * the injected sequence generator.
 */
package com.valsalin.sg.basic.service;

import com.valsalin.framework.sequence.GenerateSequenceRequest;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.SequenceModelUtil;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public  class TableIdBatchGet {

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * 一次性批量生成id
     */
    public  Long[] batchGenerateId(Class<?> modelClass, int size) {
        // The table name is both the map key sent to the generator and the key used to read the
        // result back.
        String tableName = SequenceModelUtil.getTableName(modelClass);
        GenerateSequenceRequest generateSequenceRequest = new GenerateSequenceRequest();
        generateSequenceRequest.setTableName(tableName);
        generateSequenceRequest.setSize(size);

        // The generator takes a map of requests keyed by table name, so a one-entry map is built
        // here.
        Map<String, GenerateSequenceRequest> generateSequenceRequestMap = new HashMap<>();
        //设置表
        generateSequenceRequestMap.put(tableName, generateSequenceRequest);
        //生成id
        Map<String, Long[]> result = idSequenceGenerator.generateId(generateSequenceRequestMap, "");
        // If the result has no entry for this table, this is null and is returned as is.
        Long[] ids = result.get(tableName);

        return ids;
    }

}

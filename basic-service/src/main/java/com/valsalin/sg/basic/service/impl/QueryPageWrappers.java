/*
 * Builds a MyBatis-Plus QueryWrapper from a map of selector filters. Each non-empty value under a
 * known column key becomes a LIKE on that column, and the idString key becomes an IN on the
 * primary key.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择器分页查询（queryPageV2）的条件拼装：map 的键为下划线列名，值做模糊匹配；
 * 键 idString 为逗号分隔的 id。只接受实体表里确有的列名。
 */
final class QueryPageWrappers {

    static final String ID_STRING = "idString";

    private QueryPageWrappers() {
    }

    static <T> QueryWrapper<T> fromMap(Class<T> entityClass, Map<String, String> map) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        // A null map gives a wrapper with no conditions, so the query runs unfiltered.
        if (map == null) {
            return wrapper;
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entityClass);
        // Only the non-key field columns are collected, so filtering by primary key goes only
        // through idString; keys that are not in this list are ignored.
        List<String> columns = tableInfo.getFieldList().stream().map(TableFieldInfo::getColumn).collect(Collectors.toList());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String column = entry.getKey();
            String value = entry.getValue();
            if (StringUtils.isEmpty(value)) {
                continue;
            }
            if (ID_STRING.equals(column)) {
                // Splits on ASCII commas only and drops empty parts, so "3, 7,,9" gives [3, 7, 9].
                List<String> ids = Arrays.stream(value.split(",")).map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
                wrapper.in(tableInfo.getKeyColumn(), ids);
            } else if (columns.contains(column)) {
                wrapper.like(column, value);
            }
        }
        return wrapper;
    }
}

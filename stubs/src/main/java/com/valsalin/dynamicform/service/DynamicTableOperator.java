/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * The dynamic-form engine this service embeds: grid queries of its own tables (over JDBC), the
 * dictionaries and which table columns they translate (stub-data/dynamicform.json).
 */
@Component
public class DynamicTableOperator {

    static final JSONObject DATA = load("stub-data/dynamicform.json");

    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final JdbcTemplate jdbcTemplate;

    public DynamicTableOperator(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    static JSONObject load(String path) {
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + path + " unreadable", e);
        }
    }

    /** The values of a dictionary (empty when there is no such dictionary). */
    public static List<DictValue> dictValues(String dictCode) {
        JSONArray values = dictCode == null ? null : DATA.getJSONObject("dicts").getJSONArray(dictCode);
        return values == null ? new ArrayList<>() : values.toJavaList(DictValue.class);
    }

    public static boolean hasDict(String dictCode) {
        return dictCode != null && DATA.getJSONObject("dicts").containsKey(dictCode);
    }

    /** column name -> dictionary code, for the columns of a table that a dictionary translates. */
    public Map<String, String> dictColumns(String tableName) {
        JSONObject columns = tableName == null ? null : DATA.getJSONObject("tableDictColumns").getJSONObject(tableName);
        Map<String, String> result = new HashMap<>();
        if (columns != null) {
            columns.forEach((column, code) -> result.put(column, String.valueOf(code)));
        }
        return result;
    }

    /**
     * One page of a table's rows (keys = column names) that meet every search condition (IN /
     * NOT_IN on comma-separated values, quoted or not), ordered as asked.
     */
    public PageResponse<JSONObject> queryGrid(String tableName, CommonSearchRequest search) {
        CommonSearchRequest request = search == null ? new CommonSearchRequest() : search;
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        if (request.getSearchCondition() != null) {
            for (SearchCondition condition : request.getSearchCondition()) {
                List<String> values = Arrays.stream(String.valueOf(condition.getSearchValue()).split(","))
                        .map(v -> v.trim().replaceAll("^'(.*)'$", "$1").replace("''", "'")).collect(Collectors.toList());
                where.append(" AND ").append(name(condition.getColumnName()))
                        .append(condition.getSearchType() == SearchType.NOT_IN ? " NOT IN (" : " IN (")
                        .append(values.stream().map(v -> "?").collect(Collectors.joining(","))).append(")");
                args.addAll(values);
            }
        }
        String table = name(tableName);
        long total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + where, Long.class, args.toArray());
        long pageSize = request.getPageSize() == null || request.getPageSize() <= 0 ? 20 : request.getPageSize();
        long pageIndex = request.getPageIndex() == null || request.getPageIndex() <= 0 ? 1 : request.getPageIndex();
        String order = request.getOrderByColumnName() == null ? ""
                : " ORDER BY " + name(request.getOrderByColumnName()) + (Boolean.TRUE.equals(request.getIsOrderByDesc()) ? " DESC" : " ASC");
        List<Object> pageArgs = new ArrayList<>(args);
        pageArgs.add(pageSize);
        pageArgs.add((pageIndex - 1) * pageSize);
        List<JSONObject> records = jdbcTemplate.queryForList("SELECT * FROM " + table + where + order + " LIMIT ? OFFSET ?", pageArgs.toArray())
                .stream().map(JSONObject::new).collect(Collectors.toList());
        return new PageResponse<>(records, total, (int) ((total + pageSize - 1) / pageSize), pageSize, pageIndex);
    }

    /** A table or column name goes into the statement only when it is a plain identifier. */
    private static String name(String identifier) {
        if (identifier == null || !NAME.matcher(identifier).matches()) {
            throw new IllegalArgumentException("非法的表名或列名: " + identifier);
        }
        return "`" + identifier + "`";
    }
}

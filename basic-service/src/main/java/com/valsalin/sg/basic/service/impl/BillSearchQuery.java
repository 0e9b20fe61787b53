/*
 * Turns a page-query DTO into conditions for the order table (alias o) and the item table (alias
 * i), plus a checked limit and sort. of() gathers each table's columns from MyBatis-Plus metadata,
 * then addConds() keeps only conditions on those columns and picks an operator for each one, with
 * split() breaking multi-value text. Column names reach the query text only after they match a
 * real column, while search values stay in Cond fields. isHasItemConds tells whether any item
 * condition was kept.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * 单据列表查询（主表 o、明细表 i）的条件：由页面查询条件转成，列名只接受表中确有的列，值都作为参数。
 * 供 mapper XML 中的 billConds 片段使用。
 */
@Data
public class BillSearchQuery {

    /**
     * 主表条件
     */
    private List<Cond> orderConds = new ArrayList<>();

    /**
     * 明细表条件
     */
    private List<Cond> itemConds = new ArrayList<>();

    /**
     * "offset,size"，为空不分页
     */
    private String limitSql;

    /**
     * 主表排序（已校验的列名及方向），为空按 id 倒序
     */
    private String orderBy;

    /**
     * Which value fields are filled depends on op: values for IN and NOT_IN, from and to for
     * BETWEEN, and value for LIKE; the other fields stay null.
     */
    @Data
    public static class Cond {
        /**
         * 带表别名的列名
         */
        private String column;
        /**
         * IN、NOT_IN、BETWEEN、LIKE
         */
        private String op;
        private List<String> values;
        private String value;
        private String from;
        private String to;
    }

    /**
     * The "is" prefix makes the bean property name hasItemConds.
     */
    public boolean isHasItemConds() {
        return !itemConds.isEmpty();
    }

    /**
     * @param orderClass 主表实体
     * @param itemClass  明细表实体
     */
    public static BillSearchQuery of(SgPageQueryParamDto dto, Class<?> orderClass, Class<?> itemClass) {
        BillSearchQuery q = new BillSearchQuery();
        Set<String> orderColumns = columns(orderClass);
        Set<String> itemColumns = columns(itemClass);
        // Common and order conditions are added first and the multi-value ones last, all into
        // orderConds in that order.
        addConds(q.orderConds, dto.getCommonSearchCds(), "o", orderColumns, false);
        addConds(q.orderConds, dto.getOrderSearchCds(), "o", orderColumns, false);
        // The true flag forces IN for multi-value conditions, unless the search type is NOT_IN.
        addConds(q.orderConds, dto.getOrderOfMultiSearchCds(), "o", orderColumns, true);
        addConds(q.itemConds, dto.getItemSearchCds(), "i", itemColumns, false);
        addConds(q.itemConds, dto.getItemOfMultiSearchCds(), "i", itemColumns, true);
        // Only two digit groups joined by one comma pass, for example "40,20"; anything else, even
        // with spaces, leaves limitSql null so there is no paging.
        if (dto.getLimitSql() != null && dto.getLimitSql().matches("\\d+,\\d+")) {
            q.limitSql = dto.getLimitSql();
        }
        if (StringUtils.isNotBlank(dto.getOrderByColumnName())) {
            String column = PageSumService.humpToUnderline(dto.getOrderByColumnName().trim());
            // The converted sort column must be a column of the order table, otherwise orderBy
            // stays null; a null or false desc flag sorts ascending.
            if (orderColumns.contains(column)) {
                q.orderBy = "o." + column + (Boolean.TRUE.equals(dto.getIsOrderByDesc()) ? " DESC" : " ASC");
            }
        }
        return q;
    }

    private static Set<String> columns(Class<?> entityClass) {
        Set<String> set = new HashSet<>();
        // If the class has no table metadata, the set stays empty and every condition on that
        // table is dropped.
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entityClass);
        if (tableInfo != null) {
            // The key column is added on its own because the MyBatis-Plus field list holds only
            // the non-key columns.
            set.add(tableInfo.getKeyColumn());
            set.addAll(tableInfo.getFieldList().stream().map(TableFieldInfo::getColumn).collect(Collectors.toList()));
        }
        return set;
    }

    private static List<String> split(String value) {
        // Splits on runs of ASCII commas, full-width commas or whitespace and drops empty parts,
        // so "A1, A2，A3" gives [A1, A2, A3].
        return Arrays.stream(value.split("[,，\\s]+")).map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    /**
     * IN / NOT_IN 按逗号拆分；多值条件按逗号、空白拆分后 IN；含 ~ 的为区间；以 id 结尾的列按值相等（IN）；其他模糊匹配
     */
    private static void addConds(List<Cond> target, List<SearchCondition> cds, String alias, Set<String> columns, boolean multi) {
        if (cds == null) {
            return;
        }
        for (SearchCondition cd : cds) {
            String column = StringUtils.trimToEmpty(cd.getColumnName());
            String value = cd.getSearchValue();
            // Unknown columns and blank values are skipped without error, so a column name that is
            // not in the table never reaches the query.
            if (!columns.contains(column) || StringUtils.isBlank(value)) {
                continue;
            }
            Cond c = new Cond();
            c.column = alias + "." + column;
            // The order of the tests matters: NOT_IN comes first, and a column ending in id is
            // matched by IN before the ~ range test, so "5~9" on shop_id becomes IN [5~9].
            if (cd.getSearchType() == SearchType.NOT_IN) {
                c.op = "NOT_IN";
                c.values = split(value);
            } else if (cd.getSearchType() == SearchType.IN || multi || column.endsWith("id")) {
                c.op = "IN";
                c.values = split(value);
            } else if (value.contains("~")) {
                c.op = "BETWEEN";
                // The limit of 2 keeps any later ~ in the upper bound, so "1~2~3" gives from 1 and
                // to "2~3".
                String[] range = value.split("~", 2);
                c.from = range[0].trim();
                c.to = range[1].trim();
            } else {
                c.op = "LIKE";
                c.value = value.trim();
            }
            // A value made only of separators, such as ",,", splits into nothing, so the condition
            // is dropped instead of adding an empty IN list.
            if (c.values != null && c.values.isEmpty()) {
                continue;
            }
            target.add(c);
        }
    }
}

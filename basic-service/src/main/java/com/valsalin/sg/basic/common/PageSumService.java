/*
 * Computes column totals for a paged query. getSum reads the MyBatis-Plus table metadata for the
 * entity and builds one IFNULL(SUM(column), 0) expression for each field marked with SummaryField.
 * It runs all of them in a single query through PageSumMapper, using the caller's wrapper
 * conditions. Each total is rounded half-up to the scale set by the annotation and keyed by the
 * Java property name.
 */
package com.valsalin.sg.basic.common;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.valsalin.sg.basic.mapper.mysql.PageSumMapper;
import com.valsalin.sg.basic.model.entity.SummaryField;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分页查询的汇总：对实体中标注 {@link SummaryField} 的字段按查询条件求和
 */
@Service
public class PageSumService {

    @Autowired
    private PageSumMapper pageSumMapper;

    /**
     * 按 wrapper 的过滤条件对实体的汇总字段求和
     *
     * @param wrapper 分页查询所用的条件
     * @param clazz   实体类型
     * @return 字段名 -> 合计（按注解的小数位数舍入）；实体没有汇总字段时为空 map
     */
    public Map<String, BigDecimal> getSum(LambdaQueryWrapper<?> wrapper, Class<?> clazz) {
        Map<String, BigDecimal> result = new HashMap<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(clazz);
        // A class that is not registered with MyBatis-Plus has no metadata, so it gets an empty
        // map and no query is run.
        if (tableInfo == null) {
            return result;
        }
        List<TableFieldInfo> sumFields = new ArrayList<>();
        StringBuilder sumSql = new StringBuilder();
        for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
            if (fieldInfo.getField().getAnnotation(SummaryField.class) == null) {
                continue;
            }
            if (sumSql.length() > 0) {
                sumSql.append(", ");
            }
            // The alias is the property name, so the result row can be read back with the same key
            // the returned map uses; for example, column qty_out becomes AS qtyOut.
            sumSql.append("IFNULL(SUM(").append(fieldInfo.getColumn()).append("), 0) AS ").append(fieldInfo.getProperty());
            sumFields.add(fieldInfo);
        }
        // With no annotated fields there is no SELECT list, so the database call is skipped.
        if (sumFields.isEmpty()) {
            return result;
        }
        Map<String, Object> row = pageSumMapper.selectSum(sumSql.toString(), tableInfo.getTableName(), wrapper);
        for (TableFieldInfo fieldInfo : sumFields) {
            // A null row or a missing key counts as zero.
            Object value = row == null ? null : row.get(fieldInfo.getProperty());
            // Going through toString accepts whatever numeric type the driver returns.
            BigDecimal sum = value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
            int scale = fieldInfo.getField().getAnnotation(SummaryField.class).decimalNumber();
            // For example, a sum of 12.345 with decimalNumber 2 becomes 12.35.
            result.put(fieldInfo.getProperty(), sum.setScale(scale, RoundingMode.HALF_UP));
        }
        return result;
    }

    /**
     * 驼峰转下划线，如 psCSkuEcode -> ps_c_sku_ecode
     */
    public static String humpToUnderline(String str) {
        // getSum does not call this method, because it takes column names from the metadata.
        return CamelTransformUnderlineUtils.toUnderlineCase(str);
    }
}

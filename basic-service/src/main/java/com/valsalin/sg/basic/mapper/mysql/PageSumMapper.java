/*
 * MyBatis mapper that runs the totals query assembled by PageSumService.
 */
package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.conditions.Wrapper;

import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 分页汇总查询 Mapper
 * <p>
 * 表名和汇总列由实体元数据拼出（不来自请求），条件取自调用方的查询 wrapper，值均为参数。
 */
public interface PageSumMapper {

    /**
     * sumSql and tableName are inlined as raw SQL text through ${}. The WHERE clause is added only
     * when the wrapper has normal conditions, and its values stay bound parameters; ORDER BY and
     * GROUP BY segments are left out.
     */
    @Select("<script>SELECT ${sumSql} FROM ${tableName}"
            + "<if test=\"ew != null and ew.nonEmptyOfNormal\"> WHERE ${ew.expression.normal.sqlSegment}</if>"
            + "</script>")
    Map<String, Object> selectSum(@Param("sumSql") String sumSql, @Param("tableName") String tableName, @Param("ew") Wrapper<?> wrapper);
}

/*
 * Adds fuzzy LIKE conditions to a MyBatis-Plus LambdaQueryWrapper from a free-text search value.
 * Both public methods cut the value into pieces with split, which drops empty pieces, and then add
 * one LIKE per piece. likeWrapper joins several pieces with OR inside one nested group, while
 * likeWrapperByAnd adds each piece as its own condition so all must match. The wrapper passed in
 * is changed in place and nothing is returned.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 列表查询的模糊条件拼装
 *
 * @param <T> 实体类型
 */
@Component
public class WrapperServiceUtils<T> {

    /**
     * 编码类条件：值按空格、逗号、换行拆分，任一片段模糊匹配即可（片段之间 OR）
     */
    public void likeWrapper(SFunction<T, ?> column, String value, LambdaQueryWrapper<T> wrapper) {
        // Splits on runs of whitespace, ASCII commas or full-width commas, so "A01, B02\nC03"
        // gives three pieces.
        List<String> values = split(value, "[\\s,，]+");
        // The list is empty only for null or a value made entirely of separators; the raw value is
        // then passed on unchanged.
        if (values.isEmpty()) {
            wrapper.like(column, value);
        } else if (values.size() == 1) {
            wrapper.like(column, values.get(0));
        } else {
            // Nesting the ORs inside and(...) keeps them from binding with conditions already on
            // the wrapper, giving (col LIKE a OR col LIKE b) ANDed with the rest.
            wrapper.and(w -> {
                for (int i = 0; i < values.size(); i++) {
                    if (i > 0) {
                        w.or();
                    }
                    w.like(column, values.get(i));
                }
            });
        }
    }

    /**
     * 名称类条件：值按空格拆分，每个片段都须模糊匹配（片段之间 AND）
     */
    public void likeWrapperByAnd(SFunction<T, ?> column, String value, LambdaQueryWrapper<T> wrapper) {
        List<String> values = split(value, "\\s+");
        if (values.isEmpty()) {
            wrapper.like(column, value);
            return;
        }
        // Each like call is ANDed by default, so "red shirt" requires both pieces to match.
        for (String v : values) {
            wrapper.like(column, v);
        }
    }

    private List<String> split(String value, String regex) {
        List<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        // String.split yields a leading empty piece when the value starts with a separator; the
        // isNotEmpty check drops it.
        for (String s : value.split(regex)) {
            if (StringUtils.isNotEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }
}

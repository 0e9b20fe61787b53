/*
 * Static helpers that copy same-named properties between objects and convert lists and pages to
 * another class. List conversion is delegated to the framework's class of the same name, and both
 * convertPage overloads build on it. Each overload creates a new page with the source paging
 * numbers and converted records, and the SgPage overload also carries over the summary map.
 */
package com.valsalin.sg.basic.service.utils;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.sg.basic.common.SgPage;

import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 对象转换：按同名属性拷贝（Spring BeanUtils，类型不一致的属性不拷贝）
 */
public class BeanConvertUtil {

    private BeanConvertUtil() {
    }

    /**
     * 同名属性从 source 拷贝到 target
     */
    public static void copyProperties(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }

    /**
     * 逐个转换列表元素，source 为空时返回空列表
     */
    public static <T> List<T> convertList(List<?> source, Class<T> clazz) {
        return com.valsalin.framework.util.BeanConvertUtil.convertList(source, clazz);
    }

    /**
     * 转换分页：页码、页大小、总数不变，记录逐个转换
     */
    public static <T> Page<T> convertPage(Page<?> page, Class<T> clazz) {
        // Uses the constructor that takes total, so the converted page keeps the source count
        // instead of starting at zero.
        Page<T> result = new Page<>(page.getCurrent(), page.getSize(), page.getTotal());
        result.setRecords(convertList(page.getRecords(), clazz));
        return result;
    }

    /**
     * 转换带汇总的分页：除记录外，汇总值一并带上
     */
    public static <T> SgPage<T> convertPage(SgPage<?> page, Class<T> clazz) {
        // This constructor takes only current and size, so total is set on the next line.
        SgPage<T> result = new SgPage<>(page.getCurrent(), page.getSize());
        result.setTotal(page.getTotal());
        result.setRecords(convertList(page.getRecords(), clazz));
        result.setMap(page.getMap());
        return result;
    }
}

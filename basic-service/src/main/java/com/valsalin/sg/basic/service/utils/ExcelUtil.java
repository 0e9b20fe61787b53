/*
 * Builds an xlsx workbook with EasyPOI from a list of annotated objects and streams it to the
 * servlet response as a download. Any IOException during writing is rethrown as an
 * IllegalStateException that names the file.
 */
package com.valsalin.sg.basic.service.utils;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 导出：按 @Excel 注解生成 xlsx 并写到响应
 */
public class ExcelUtil {

    private ExcelUtil() {
    }

    /**
     * 导出一个 sheet，title 为表头标题，fileName 为下载文件名
     */
    public static void exportExcels(List<?> list, String title, String sheetName, Class<?> pojoClass, String fileName, HttpServletResponse response) {
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(title, sheetName, ExcelType.XSSF), pojoClass, list);
        // try-with-resources closes the workbook after writing, whether or not the write succeeds.
        try (workbook) {
            response.setCharacterEncoding("UTF-8");
            response.setHeader("content-Type", "application/vnd.ms-excel");
            // The name is URL-encoded as UTF-8 so non-ASCII names survive in the header;
            // URLEncoder also turns spaces into plus signs.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8));
            // Headers are set first because writing the body can commit the response.
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            throw new IllegalStateException("导出Excel失败：" + fileName, e);
        }
    }
}

/*
 * Writes an exporter's workbook for the given query parameters into the HTTP response body, marked
 * as an xlsx spreadsheet.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * 导出接口的响应：xlsx 工作簿写入响应体
 */
final class XlsxExport {

    /**
     * Private so the class is used only through its static helper.
     */
    private XlsxExport() {
    }

    static void write(DynamicExcelExporter exporter, JSONObject param, HttpServletResponse response) throws IOException {
        // The content type is set before the output stream is written, because headers can no
        // longer change once the body is committed.
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        exporter.export(param, response.getOutputStream());
    }
}

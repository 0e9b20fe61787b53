/*
 * Wraps easypoi imports of an uploaded spreadsheet into lists of beans that implement IExcelModel
 * and IExcelDataModel, so each row carries its row number and error message. The two
 * importExcelToBeanReturn overloads build the ImportParams and read from the given start sheet.
 * The other import methods call them and decide how verification failures surface: either as an
 * IllegalArgumentException listing each failed row, or as an .xlsx attachment written to the
 * servlet response with an empty list returned. returnExcelResult applies the same export to a
 * result the caller already holds, and getWorkBook opens a raw POI workbook. Every method is
 * static and shares no state.
 */
package com.valsalin.sg.warehouse.service.helper;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import cn.afterturn.easypoi.handler.inter.IExcelModel;
import cn.afterturn.easypoi.handler.inter.IExcelVerifyHandler;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ReflectUtil;

import com.google.common.collect.Lists;

import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public final class ImportHelper {

    private ImportHelper() {
    }

    /**
     * Returns only the rows that passed; if any row fails verification it throws instead, so the
     * caller gets either a fully valid list or nothing.
     */
    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> List<T> importExcelToBeanThrowError(MultipartFile file, Class<T> clazz, Integer sheetNum, IExcelVerifyHandler<T> excelVerifyHandler, String scene) {
        ExcelImportResult<T> result = importExcelToBeanReturn(file, clazz, sheetNum, excelVerifyHandler);
        if (result.isVerifyFail()) {
            StringBuilder sb = new StringBuilder(scene);
            List<T> failList = result.getFailList();
            for (T dto : failList) {
                Integer rowNum = dto.getRowNum();
                String errorMsg = dto.getErrorMsg();
                // Each failed row adds one line to the message after the scene text, built from
                // its row number and the error message the verifier set, e.g. row 5 gives "第[5]行,"
                // followed by that message.
                sb.append("\n 第[").append(rowNum).append("]行,").append(errorMsg);
            }
            throw new IllegalArgumentException(sb.toString());
        } else {
            return result.getList();
        }
    }

    /**
     * On failure the rows are not handed back to the caller; they are streamed to the client as a
     * workbook, and an empty list tells the caller there is nothing to save.
     */
    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> List<T> importExcelToBeanExport(MultipartFile file, Class<T> clazz, Integer sheetNum, IExcelVerifyHandler<T> excelVerifyHandler, HttpServletResponse response) {
        ExcelImportResult<T> result = importExcelToBeanReturn(file, clazz, sheetNum, excelVerifyHandler);
        if (result.isVerifyFail()) {
            String exportExcelName = "数据格式校验失败的数据";
            // Both headers are set before the workbook is written, because headers can no longer
            // change once the body starts to be sent; the name is URL-encoded as UTF-8 so the
            // non-ASCII file name survives in the header.
            response.setHeader("content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(exportExcelName, "UTF-8") + ".xlsx");
            ExportParams exportParams = new ExportParams();
            List<T> list = result.getList();
            // The passing list is extended in place, so the exported sheet has the passing rows
            // first and then the failed rows, all in one sheet built from clazz.
            list.addAll(result.getFailList());
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, clazz, list);
            workbook.write(response.getOutputStream());
            return Lists.newArrayList();
        } else {
            return result.getList();
        }
    }


    /**
     * 返回导入失败,导出excel
     **/
    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> List<T> importExcelToBeanExport(MultipartFile file, Class<T> clazz, Integer sheetNum, IExcelVerifyHandler<T> excelVerifyHandler, HttpServletResponse response, Boolean needVerify) {
        // Same flow as the overload above, but needVerify is passed through to the import instead
        // of being fixed to true.
        ExcelImportResult<T> result = importExcelToBeanReturn(file, clazz, sheetNum, excelVerifyHandler, needVerify);
        if (result.isVerifyFail()) {
            String exportExcelName = "数据格式校验失败的数据";
            response.setHeader("content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(exportExcelName, "UTF-8") + ".xlsx");
            ExportParams exportParams = new ExportParams();
            List<T> list = result.getList();
            list.addAll(result.getFailList());
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, clazz, list);
            workbook.write(response.getOutputStream());
            return Lists.newArrayList();
        } else {
            // Rows whose error message equals the marker IS_EMPTY are dropped from the success
            // result.
            return result.getList().stream().filter(o -> !"IS_EMPTY".equals(o.getErrorMsg())).collect(Collectors.toList());
        }
    }

    /**
     * Unlike the import methods, only the failed rows are exported here, and the result is
     * returned unchanged so the caller can go on using its passing list; CollUtil.isNotEmpty
     * treats a null fail list as empty, in which case nothing is written.
     */
    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> ExcelImportResult<T> returnExcelResult(ExcelImportResult<T> excelResult, HttpServletResponse response, Class<T> clazz) {
        if (CollUtil.isNotEmpty(excelResult.getFailList())) {
            String exportExcelName = "数据格式校验失败的数据";
            response.setHeader("content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(exportExcelName, "UTF-8") + ".xlsx");
            ExportParams exportParams = new ExportParams();
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, clazz, excelResult.getFailList());
            workbook.write(response.getOutputStream());
        }
        return excelResult;
    }

    /**
     * Verification is always on, and sheetNum is used as the start sheet index; importExcelMore
     * returns passing and failing rows separately, and try-with-resources closes the upload stream
     * after parsing.
     */
    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> ExcelImportResult<T> importExcelToBeanReturn(MultipartFile file, Class<T> clazz, Integer sheetNum, IExcelVerifyHandler<T> excelVerifyHandler) {
        ImportParams params = new ImportParams();
        params.setVerifyHandler(excelVerifyHandler);
        params.setNeedVerify(true);
        params.setStartSheetIndex(sheetNum);
        try (InputStream is = file.getInputStream()) {
            return ExcelImportUtil.importExcelMore(is, clazz, params);
        }
    }


    @SneakyThrows
    public static <T extends IExcelModel & IExcelDataModel> ExcelImportResult<T> importExcelToBeanReturn(MultipartFile file, Class<T> clazz, Integer sheetNum, IExcelVerifyHandler<T> excelVerifyHandler, Boolean needVerify) {
        ImportParams params = new ImportParams();
        params.setVerifyHandler(excelVerifyHandler);
        params.setNeedVerify(needVerify);
        params.setStartSheetIndex(sheetNum);
        try (InputStream is = file.getInputStream()) {
            return ExcelImportUtil.importExcelMore(is, clazz, params);
        }
    }

    public static <T> String getExcelName(Class<T> clazz, String field){
        return ReflectUtil.getField(clazz, field).getAnnotation(Excel.class).name();
    }

    @SneakyThrows
    public static Workbook getWorkBook(MultipartFile file){
        InputStream is= file.getInputStream();
        Workbook workbook = null;
        try {
            // The legacy .xls format is tried first; any parse failure falls through to the .xlsx
            // format.
            workbook = new HSSFWorkbook(is);// 创建Excel 2003 工作簿对象
        } catch (Exception ex) {
            is = file.getInputStream();
            workbook = new XSSFWorkbook(is);// 创建 Excel 2010 工作簿对象
        }
        return workbook;
    }

}

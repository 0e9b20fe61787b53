/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.service.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.model.dto.ExportTableConfig;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.excel.model.ExcelHeadData;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Base of the excel export handlers. {@link #export} asks the handler for the sheet's head, the
 * row count and the rows page by page, and writes one xlsx sheet. The export request carries
 * "jsonData" (the search; its pageIndex/pageSize are set here page by page), "loginUserInfo",
 * {@link DynamicTableKey#TABLE_NAME} and {@link DynamicTableKey#EXPORT_CONFIG}.
 */
public abstract class DynamicExcelExporter {

    /** rows asked for per page */
    public static final long PAGE_SIZE = 500L;

    protected final DynamicTableOperator dynamicTableOperator;

    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    protected DynamicExcelExporter(DynamicTableOperator dynamicTableOperator) {
        this.dynamicTableOperator = dynamicTableOperator;
    }

    /** How many rows the export has. */
    public abstract int getTotalRowCount(JSONObject paramObj);

    /** The rows of the page named in the request's jsonData (keys = column names). */
    public abstract List<Map<String, Object>> getContentDatas(JSONObject paramObj);

    /** The sheet's columns: those of the export configuration, in its order. */
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        List<ExcelHeadData> heads = new ArrayList<>();
        for (ExportTableConfig table : exportConfig(jsonObject)) {
            if (table.getColumnList() == null) {
                continue;
            }
            for (ExportTableConfig.Column column : table.getColumnList()) {
                ExcelHeadData head = new ExcelHeadData();
                head.setColname(column.getGridColumnName());
                head.setName(column.getGridColumnTitle());
                head.setType("STRING");
                heads.add(head);
            }
        }
        return heads;
    }

    /** column name -> dictionary values, for the dictionary columns of the request's table. */
    public Map<String, List<DictValueEx>> getDictListMap(JSONObject paramObj) {
        Map<String, List<DictValueEx>> result = new HashMap<>();
        dynamicTableOperator.dictColumns(paramObj.getString(DynamicTableKey.TABLE_NAME.getCode())).forEach((column, dictCode) -> {
            List<DictValueEx> values = new ArrayList<>();
            for (DictValue dictValue : DynamicTableOperator.dictValues(dictCode)) {
                DictValueEx value = new DictValueEx();
                value.setName(dictValue.getName());
                value.setValue(dictValue.getValueCode());
                value.setLabel(dictValue.getValueDesc());
                value.setIsDisable(dictValue.getIsDisable());
                values.add(value);
            }
            result.put(column, values);
        });
        return result;
    }

    /** Replaces each dictionary column's code in the row by the code's label (codes without a label stay). */
    public void assembleDictMap(Map<String, Object> gridData, Map<String, List<DictValueEx>> dictMap) {
        dictMap.forEach((column, values) -> {
            Object code = gridData.get(column);
            if (code == null || values == null) {
                return;
            }
            values.stream().filter(v -> String.valueOf(code).equals(v.getValue())).findFirst()
                    .ifPresent(v -> gridData.put(column, v.getLabel()));
        });
    }

    /** Writes the export as an xlsx workbook to the stream. */
    public void export(JSONObject paramObj, OutputStream out) throws IOException {
        // handlers read it both as a list of configs and as its JSON text (getString)
        paramObj.put(DynamicTableKey.EXPORT_CONFIG.getCode(), new JSONArray(new ArrayList<>(exportConfig(paramObj))));
        if (paramObj.get("loginUserInfo") == null && gateWayWebAuthService != null) {
            paramObj.put("loginUserInfo", gateWayWebAuthService.getCurrentLoginUserInfo());
        }
        JSONObject search = paramObj.getJSONObject("jsonData");
        if (search == null) {
            search = new JSONObject();
            paramObj.put("jsonData", search);
        }
        List<ExcelHeadData> heads = getExcelHeadData(paramObj);
        try (SXSSFWorkbook workbook = new SXSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("sheet1");
            Row headRow = sheet.createRow(0);
            for (int c = 0; c < heads.size(); c++) {
                headRow.createCell(c).setCellValue(heads.get(c).getName());
            }
            int total = getTotalRowCount(paramObj);
            int written = 0;
            for (long pageIndex = 1; written < total; pageIndex++) {
                search.put("pageIndex", pageIndex);
                search.put("pageSize", PAGE_SIZE);
                List<Map<String, Object>> rows = getContentDatas(paramObj);
                if (rows == null || rows.isEmpty()) {
                    break;
                }
                for (Map<String, Object> data : rows) {
                    Row row = sheet.createRow(++written);
                    for (int c = 0; c < heads.size(); c++) {
                        row.createCell(c).setCellValue(text(data.get(heads.get(c).getColname())));
                    }
                }
            }
            workbook.write(out);
            workbook.dispose();
        }
    }

    /** The export configuration of the request as objects (it may arrive as JSON). */
    private static List<ExportTableConfig> exportConfig(JSONObject paramObj) {
        Object config = paramObj.get(DynamicTableKey.EXPORT_CONFIG.getCode());
        if (config == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(JSON.toJSONString(config), ExportTableConfig.class);
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        }
        if (value instanceof BigDecimal decimal) {
            return decimal.stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }
}

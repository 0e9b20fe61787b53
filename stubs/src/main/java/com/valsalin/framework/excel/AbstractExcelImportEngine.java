// Stand-in for the maker's framework (no registry serves it): the base of the excel import
// handlers. importExcel reads the first sheet of an uploaded workbook with POI: the header row
// gives the keys (each header cell's text, i.e. the handler's field name such as psCSkuEcode),
// each further non-empty row becomes an ImportEntity whose masterTable maps those keys to the
// row's cell text (dates as yyyy-MM-dd HH:mm:ss) plus its rowNo/sheetNo; the handler's
// saveEntity then saves them and answers the rows it rejected. The import runs as the caller's
// user (GateWayWebAuthService).
package com.valsalin.framework.excel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

public abstract class AbstractExcelImportEngine {

    private static final int SHEET_NO = 1;

    protected abstract StorageFileHelper getStorageFileHelper();

    /**
     * @param masterTableConfig settings of the import
     * @param slaveTableConfig  settings of detail sheets (none: only the first sheet is read)
     * @param entityList        the data rows
     * @return the rows that were not saved, with the reason
     */
    protected abstract List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig,
                                                          List<ImportTableConfig> slaveTableConfig,
                                                          List<ImportEntity> entityList);

    /**
     * Imports the first sheet of the workbook.
     *
     * @param mainDataValue id of the record the rows belong to, when the import is made from one
     *                      (may be null)
     */
    public List<ImportErrorMsgDto> importExcel(MultipartFile file, String mainDataValue) throws IOException {
        List<ImportEntity> rows = new ArrayList<>();
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            Row header = sheet.getRow(sheet.getFirstRowNum());
            if (header == null) {
                return Collections.emptyList();
            }
            List<String> keys = new ArrayList<>();
            for (int c = 0; c < header.getLastCellNum(); c++) {
                Cell cell = header.getCell(c);
                keys.add(cell == null ? null : formatter.formatCellValue(cell, evaluator).trim());
            }
            for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                JSONObject values = new JSONObject(true);
                boolean empty = true;
                for (int c = 0; c < keys.size(); c++) {
                    String key = keys.get(c);
                    if (key == null || key.isEmpty()) {
                        continue;
                    }
                    String text = cellText(row.getCell(c), formatter, evaluator);
                    if (text != null && !text.isEmpty()) {
                        empty = false;
                        values.put(key, text);
                    }
                }
                if (empty) {
                    continue;
                }
                ImportEntity entity = new ImportEntity();
                entity.setSheetNo(SHEET_NO);
                entity.setRowNo(r + 1);
                values.putIfAbsent("sheetNo", SHEET_NO);
                values.putIfAbsent("rowNo", r + 1);
                entity.setMasterTable(values);
                rows.add(entity);
            }
        }

        ImportTableConfig config = new ImportTableConfig();
        config.setSheetNo(SHEET_NO);
        config.setMainDataValue(mainDataValue);
        config.setUserInfo(JSON.parseObject(JSON.toJSONString(
                ApplicationContextHelper.getBean(GateWayWebAuthService.class).getCurrentLoginUserInfo())));
        // Through the bean, so that a @Transactional on the handler's saveEntity applies.
        @SuppressWarnings("unchecked")
        Class<AbstractExcelImportEngine> type = (Class<AbstractExcelImportEngine>) getClass();
        AbstractExcelImportEngine self = ApplicationContextHelper.getApplicationContext()
                .getBeanProvider(type).getIfUnique(() -> this);
        return self.saveEntity(config, new ArrayList<>(), rows);
    }

    private static String cellText(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        if (cell == null) {
            return null;
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        if (type == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cell.getDateCellValue());
        }
        return formatter.formatCellValue(cell, evaluator).trim();
    }
}

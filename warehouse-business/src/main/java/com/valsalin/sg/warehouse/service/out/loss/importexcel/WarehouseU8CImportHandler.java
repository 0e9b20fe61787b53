/*
 * Imports rows binding a u8c warehouse code to an existing SgWarehouse, stored in
 * sg_contrast_u8c_warehouse_bind. saveEntity converts each row to a SgContrastU8cWarehouseBind and
 * resolves its code to a warehouse, filling sourceId. It then either reuses the id of an existing
 * bind with the same code, or assigns a new sequence id plus system insert values. Rows with no
 * matching warehouse, or whose save throws, are returned as error entries. Each saved row gets an
 * inner log entry keyed by the warehouse id.
 */
package com.valsalin.sg.warehouse.service.out.loss.importexcel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.entity.SgContrastU8cWarehouseBind;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgContrastU8cWarehouseBindService;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WarehouseU8CImportHandler extends AbstractExcelImportEngine {
    private static final Logger log = LoggerFactory.getLogger(WarehouseU8CImportHandler.class);
    private final SgWarehouseBiz sgWarehouseBiz;
    private final StorageFileHelper storageFileHelper;
    private final SgContrastU8cWarehouseBindService sgContrastU8cWarehouseBindService;
    private final IdSequenceGenerator idSequenceGenerator;
    private final BaseDaoInitialService baseDaoInitialService;
    /**
     * Sequence key handed to the id generator when a bind with a new code is inserted.
     */
    private static final String TABLE_NAME = "sg_contrast_u8c_warehouse_bind";

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return this.storageFileHelper;
    }

    /**
     * Each row runs in its own try block, so an exception is logged and reported for that row
     * while the loop continues. Returns an empty list when every row saves.
     */
    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
        BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);

        for (ImportEntity importEntity : entityList) {
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto importErrorMsgDto = new ImportErrorMsgDto();
            importErrorMsgDto.setRowNo(importEntity.getRowNo());
            // The sheet number comes from the table config, not the row, so every error entry in a
            // batch carries the same sheet.
            importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                JSONObject jsonObject = importEntity.getMasterTable();
                SgContrastU8cWarehouseBind sgContrastU8cWarehouseBind = JSON.toJavaObject(jsonObject, SgContrastU8cWarehouseBind.class);
                SgWarehouse sgWarehouse = sgWarehouseBiz.queryWarehouseByCode(sgContrastU8cWarehouseBind.getCode());
                // A missing warehouse leaves sourceId unset and only records a message; the
                // duplicate lookup below still runs before the row is skipped.
                if (ObjectUtil.isNull(sgWarehouse)) {
                    appendMsg(sb, "", "实体仓编码对应的实体仓不存在");
                } else {
                    sgContrastU8cWarehouseBind.setSourceId(sgWarehouse.getId());
                }

                // Binds are keyed by code. When records with this code exist, the first one's id
                // is reused and saveOrUpdate overwrites that record; otherwise the fresh id makes
                // it insert.
                LambdaQueryWrapper<SgContrastU8cWarehouseBind> wrapper = Wrappers.<SgContrastU8cWarehouseBind>lambdaQuery();
                wrapper.eq(SgContrastU8cWarehouseBind::getCode, sgContrastU8cWarehouseBind.getCode());
                List<SgContrastU8cWarehouseBind> sgContrastU8cWarehouseBinds = sgContrastU8cWarehouseBindService.list(wrapper);
                if (CollUtil.isNotEmpty(sgContrastU8cWarehouseBinds)) {
                    sgContrastU8cWarehouseBind.setId(sgContrastU8cWarehouseBinds.get(0).getId());
                } else {
                    sgContrastU8cWarehouseBind.setId(idSequenceGenerator.generateId(TABLE_NAME));
                    // System insert values are initialized only for binds that get a new id.
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(sgContrastU8cWarehouseBind, bizOperatorInfo);
                }
                // A continue inside try still runs the finally block, so a row skipped here is
                // still added to the error list.
                if (StringUtils.isNotBlank(sb)) {
                    continue;
                }
                sgContrastU8cWarehouseBindService.saveOrUpdate(sgContrastU8cWarehouseBind);
                // The log entry is tied to the warehouse id, not the bind id.
                InnerLog.addLog(sgContrastU8cWarehouseBind.getSourceId(), "u8c导入保存", "sg_contrast_u8c_warehouse_bind", null, "导入保存");
            } catch (Exception e) {
                log.error("u8c导入保存异常: {}", e.getMessage(), e);
                appendMsg(sb, "", e.getMessage());
            } finally {
                if (StringUtils.isNotBlank(sb)) {
                    importErrorMsgDto.setErrorMsg(sb.toString());
                    importErrorMsgDTOS.add(importErrorMsgDto);
                }
            }
        }

        return importErrorMsgDTOS;
    }

    /**
     * Writes "【field】: msg; " and drops the label for a blank field; every call in this class
     * passes a blank field, so only "msg; " is written.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    public WarehouseU8CImportHandler(final SgWarehouseBiz sgWarehouseBiz,
                                     final StorageFileHelper storageFileHelper,
                                     final SgContrastU8cWarehouseBindService sgContrastU8cWarehouseBindService,
                                     final IdSequenceGenerator idSequenceGenerator,
                                     final BaseDaoInitialService baseDaoInitialService) {
        this.sgWarehouseBiz = sgWarehouseBiz;
        this.storageFileHelper = storageFileHelper;
        this.sgContrastU8cWarehouseBindService = sgContrastU8cWarehouseBindService;
        this.idSequenceGenerator = idSequenceGenerator;
        this.baseDaoInitialService = baseDaoInitialService;
    }
}

/*
 * Records per-field change history for department storage warning entries and serves paged reads
 * of that history. The insert and update methods each build at most one log row for customQty and
 * one for availableSaleDay. For each row they copy the warning's properties onto it, stamp a
 * generated id, the operation type and the column, and then write all rows in one batch save. On
 * update, a row is built only for a field whose value differs between the old and new entity. The
 * two query methods pass the same query DTO to the log service, one for the total count and one
 * for the page of view objects.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningLogVO;
import com.valsalin.sg.basic.model.common.LogOperateEnum;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryLogDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarning;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarningLog;
import com.valsalin.sg.basic.service.SgDepartmentStorageWarningLogService;
import com.valsalin.sg.basic.service.SgDepartmentStorageWarningService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @desc : 部门库存提醒日志表 日志操作
 */
@Service
public class SgDepartmentStorageWarningLogBiz {
    private static final Logger log = LoggerFactory.getLogger(SgDepartmentStorageWarningLogBiz.class);

    @Resource
    private SgDepartmentStorageWarningService sgDepartmentStorageWarningService;
    @Resource
    private SgDepartmentStorageWarningLogService sgDepartmentStorageWarningLogService;
    /**
     * Supplies a fresh id for each log row, keyed by the log entity class.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService initialService;

    /**
     * 新增日志
     *
     * @param sgDepartmentStorageWarning : 新增的单据
     */
    public void addInsertLog(SgDepartmentStorageWarning sgDepartmentStorageWarning) {
        // Rows are collected first so that both fields are written with a single saveBatch call.
        List<SgDepartmentStorageWarningLog> logEntities = new ArrayList<>();
        // 自定义数量
        if (sgDepartmentStorageWarning.getCustomQty() != null) {
            SgDepartmentStorageWarningLog customQtyLog = new SgDepartmentStorageWarningLog();
            // The copy runs before setId, so any same-named id copied from the warning is replaced
            // by a freshly generated one.
            BeanUtils.copyProperties(sgDepartmentStorageWarning, customQtyLog);
            customQtyLog.setId(idSequenceGenerator.generateId(SgDepartmentStorageWarningLog.class));
            customQtyLog.setOperateTypeCode(LogOperateEnum.ADD.getType());
            customQtyLog.setOperateTypeDesc(LogOperateEnum.ADD.getDesc());
            customQtyLog.setOperateColumnName("custom_qty");
            customQtyLog.setOperateColumnDesc("自定义数量");
            customQtyLog.setBeforeUpdateContent("无");
            customQtyLog.setAfterUpdateContent(String.valueOf(sgDepartmentStorageWarning.getCustomQty().intValue()));
            // This is called after every column is set, so the values it fills are not overwritten
            // by the earlier property copy.
            initialService.initialInsertBaseDaoSystemValue(customQtyLog);
            logEntities.add(customQtyLog);
        }
        //  剩余可售天数
        if (sgDepartmentStorageWarning.getAvailableSaleDay() != null) {
            // Same steps as the custom quantity row, recorded under the column available_sale_day.
            SgDepartmentStorageWarningLog availableLog = new SgDepartmentStorageWarningLog();
            BeanUtils.copyProperties(sgDepartmentStorageWarning, availableLog);
            availableLog.setId(idSequenceGenerator.generateId(SgDepartmentStorageWarningLog.class));
            availableLog.setOperateTypeCode(LogOperateEnum.ADD.getType());
            availableLog.setOperateTypeDesc(LogOperateEnum.ADD.getDesc());
            availableLog.setOperateColumnName("available_sale_day");
            availableLog.setOperateColumnDesc("剩余可售天数");
            availableLog.setBeforeUpdateContent("无");
            availableLog.setAfterUpdateContent(String.valueOf(sgDepartmentStorageWarning.getAvailableSaleDay().intValue()));
            initialService.initialInsertBaseDaoSystemValue(availableLog);
            logEntities.add(availableLog);
        }
        sgDepartmentStorageWarningLogService.saveBatch(logEntities);
    }

    /**
     * 编辑日志
     *
     * @param newEntity       新单据
     * @param oldEntity       老单据
     */
    public void addUpdateLog(SgDepartmentStorageWarning newEntity, SgDepartmentStorageWarning oldEntity) {
        List<SgDepartmentStorageWarningLog> logEntities = new ArrayList<>();
        // 自定义数量
        if (!Objects.equals(oldEntity.getCustomQty(), newEntity.getCustomQty())) {
            SgDepartmentStorageWarningLog customQtyLog = new SgDepartmentStorageWarningLog();
            // Properties come from the new entity, so the log row carries the state after the
            // edit.
            BeanUtils.copyProperties(newEntity, customQtyLog);
            customQtyLog.setId(idSequenceGenerator.generateId(SgDepartmentStorageWarningLog.class));
            customQtyLog.setOperateTypeCode(LogOperateEnum.UPDATE.getType());
            customQtyLog.setOperateTypeDesc(LogOperateEnum.UPDATE.getDesc());
            customQtyLog.setOperateColumnName("custom_qty");
            customQtyLog.setOperateColumnDesc("自定义数量");
            if (oldEntity.getCustomQty() != null) {
                customQtyLog.setBeforeUpdateContent(String.valueOf(oldEntity.getCustomQty().intValue()));
            } else {
                customQtyLog.setBeforeUpdateContent("无");
            }
            // The after text is String.valueOf of the raw value without intValue, so a field
            // cleared to null is recorded as the text null rather than 无.
            customQtyLog.setAfterUpdateContent(String.valueOf(newEntity.getCustomQty()));
            initialService.initialInsertBaseDaoSystemValue(customQtyLog);
            logEntities.add(customQtyLog);
        }
        //  剩余可售天数
        if (!Objects.equals(oldEntity.getAvailableSaleDay(), newEntity.getAvailableSaleDay())) {
            SgDepartmentStorageWarningLog availableLog = new SgDepartmentStorageWarningLog();
            BeanUtils.copyProperties(newEntity, availableLog);
            availableLog.setId(idSequenceGenerator.generateId(SgDepartmentStorageWarningLog.class));
            availableLog.setOperateTypeCode(LogOperateEnum.UPDATE.getType());
            availableLog.setOperateTypeDesc(LogOperateEnum.UPDATE.getDesc());
            availableLog.setOperateColumnName("available_sale_day");
            availableLog.setOperateColumnDesc("剩余可售天数");
            // As with the quantity, a missing old value is shown as 无 and a present one in its
            // intValue form.
            if (oldEntity.getAvailableSaleDay() != null) {
                availableLog.setBeforeUpdateContent(String.valueOf(oldEntity.getAvailableSaleDay().intValue()));
            } else {
                availableLog.setBeforeUpdateContent("无");
            }
            availableLog.setAfterUpdateContent(String.valueOf(newEntity.getAvailableSaleDay()));
            initialService.initialInsertBaseDaoSystemValue(availableLog);
            logEntities.add(availableLog);
        }
        // When both fields are unchanged the list is empty, and the batch save is skipped.
        if(CollUtil.isNotEmpty(logEntities)){
            sgDepartmentStorageWarningLogService.saveBatch(logEntities);
        }
    }

    /**
     * Returns the total number of matching log rows for the same DTO given to queryPage, so
     * callers can pair the count with the page.
     */
    public long queryPageCount(SgDepartmentStorageWarningQueryLogDto sgDepartmentStorageWarningQueryLogDto) {
        return sgDepartmentStorageWarningLogService.queryPageCount(sgDepartmentStorageWarningQueryLogDto);
    }

    /**
     * Filtering and paging are left to the log service, and its view objects are returned as they
     * are.
     */
    public List<SgDepartmentStorageWarningLogVO> queryPage(SgDepartmentStorageWarningQueryLogDto sgDepartmentStorageWarningQueryLogDto) {
        return  sgDepartmentStorageWarningLogService.queryPage(sgDepartmentStorageWarningQueryLogDto);

    }

}

/*
 * Exports transfer orders at item level, one row per item. SgBTransferOrderExportHandler also
 * calls it for its detail path. Both the count and the rows come from the item queries of
 * SgTransferQueryBiz. Dictionaries are fetched with the table name forced to sg_b_transfer.
 * Headers are the user's saved sg_b_transfer layout followed by the item columns the base class
 * returns.
 */
package com.valsalin.sg.warehouse.service.export;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.ExportTableConfig;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.adapter.sc.ScServiceAdapter;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferExportDTO;
import com.valsalin.sg.warehouse.service.transfer.SgTransferQueryBiz;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 调拨单详情导出
 */
@Slf4j
@Component
public class SgBTransferOrderDetailExportHandler extends DynamicExcelExporter {

    @Resource
    SgTransferQueryBiz sgTransferQueryBiz;
    @Resource
    ScServiceAdapter scServiceAdapter;
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps a row column name to a dictionary code. It is filled in the constructor and sent to MDM
     * on each content export.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBTransferOrderDetailExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        dictCodeMap.put("bill_status", "transfer_bill_status");
        dictCodeMap.put("transfer_type", "transfer_type");
        dictCodeMap.put("classify_code", "newcCassify");
    }

    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);

        // Counts item rows unconditionally; unlike the order-level handlers, no export-config test
        // picks the level here.
        return sgTransferQueryBiz.countItemPagingList(requestData, userInfo);
    }


    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);

        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        log.info("exportConfigList: {}", JSON.toJSONString(exportConfigList));

        // Item rows are fetched with the multi-condition request. An empty result returns a new
        // empty list before any dictionary lookup.
        List<SgTransferExportDTO> transferExportDTOList = sgTransferQueryBiz.queryItemPagingList(requestData, userInfo);
        if (CollectionUtils.isEmpty(transferExportDTOList)) {
            return Lists.newArrayList();
        }

        // 以调拨单主表取字典
        paramObj.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_transfer");
        // The put above writes into the caller's paramObj. After this method returns, the table
        // name there is still sg_b_transfer, including when SgBTransferOrderExportHandler passes
        // in its own request object. The MDM dictionaries merged next replace base entries with
        // the same key.
        Map<String, List<DictValueEx>> dictMap = super.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        dictMap.putAll(orderDictMap);

        // Item DTO fields become underscore-named map keys, matching the style of dictCodeMap's
        // keys.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(transferExportDTOList);

        List<Map<String, Object>> contentDataList = new ArrayList<>();

        mapList.forEach(gridData -> {
            // Each row map is added only after assembleDictMap has run on it, so the exported row
            // carries whatever that call put into the map.
            super.assembleDictMap(gridData, dictMap);

            contentDataList.add(gridData);
        });

        return contentDataList;
    }


    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // The item headers come first from the base class, using the table name the request
        // arrived with.
        List<ExcelHeadData> itemExcelHeadDatas = super.getExcelHeadData(jsonObject);

        // The sg_b_transfer table name goes into a new JSONObject, so the incoming jsonObject
        // keeps its own table name.
        JSONObject orderObject = new JSONObject();
        BeanUtil.copyProperties(jsonObject, orderObject);
        orderObject.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_transfer");

        List<ExcelHeadData> list = this.getHeadExcelHeadData(orderObject);
        // Header columns lead and item columns follow, so 4 enabled header columns and 6 item
        // columns give 10 headers in that order.
        list.addAll(itemExcelHeadDatas);
        return list;
    }

    /**
     * Builds one STRING header per enabled column of the user's saved layout for the given table.
     * A missing login user fails with IllegalArgumentException.
     */
    private List<ExcelHeadData> getHeadExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());

        List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
        List<ExcelHeadData> resultList = new LinkedList<>();

        sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
            // ObjectUtil.equal with false keeps only an explicit false, so a column whose
            // isDisable is null or true gets no header.
            if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        });

        return resultList;
    }
}

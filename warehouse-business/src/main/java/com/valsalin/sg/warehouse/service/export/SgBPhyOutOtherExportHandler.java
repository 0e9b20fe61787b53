/*
 * Exports outbound "other" orders to Excel, either one row per order or one row per item. When the
 * export configuration asks for item columns, the whole request is handed to the injected detail
 * handler. getTotalRowCount and getContentDatas apply the same test to the second export-config
 * entry, so the count and the rows describe the same level. Order rows are queried, given two
 * merged sets of dictionaries and turned into underscore-keyed maps. getExcelHeadData builds the
 * headers from the export configuration or, when that is empty, from the user's saved table
 * layout.
 */
package com.valsalin.sg.warehouse.service.export;

import cn.hutool.core.collection.CollUtil;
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
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.adapter.sc.ScServiceAdapter;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherExportDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherQueryBiz;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 其他出库单导出
 */
@Slf4j
@Component
public class SgBPhyOutOtherExportHandler extends DynamicExcelExporter {

    @Resource
    SgBPhyOutOtherQueryBiz sgBPhyOutOtherQueryBiz;
    @Resource
    SgBPhyOutOtherDetailExportHandler sgBPhyOutOtherDetailExportHandler;
    @Resource
    ScServiceAdapter scServiceAdapter;
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps a row column name to a dictionary code. It is filled once in the constructor and sent
     * unchanged to mdmAdapter.getDictExListMap on each order-level content export.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBPhyOutOtherExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        dictCodeMap.put("bill_type", "other_bill_type");
        dictCodeMap.put("bill_status", "out_other_status");
        dictCodeMap.put("source_order_type", "source_order_type");
        dictCodeMap.put("ps_pro_classify", "newcCassify");
    }

    /**
     * Chooses the count by the same rule as getContentDatas. If the second config entry is table
     * sg_b_phy_out_other_item and has at least one column, item rows are counted; otherwise order
     * rows are counted. For example, [order with 5 columns, item with 3 columns] counts items,
     * while a single entry, or an item entry with no columns, counts orders.
     */
    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // The raw jsonData is written to a JSON string and parsed back so it maps onto the typed
        // search request.
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);

        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        // 头 和 详情 , 取详情
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_b_phy_out_other_item") && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            return sgBPhyOutOtherQueryBiz.countItemPagingList(requestData, userInfo);
        }

        return sgBPhyOutOtherQueryBiz.countOrderPagingList(requestData, userInfo);
    }

    /**
     * 移除详情查询的参数
     *
     */
    private void removeItemQueryParam(List<SearchCondition> scList) {
        // A null or empty list is returned from untouched.
        if (CollUtil.isEmpty(scList)) {
            return;
        }

        Set<String> itemFieldNames = new HashSet<>();
        itemFieldNames.add("ps_c_pro_ename");
        itemFieldNames.add("ps_c_pro_ecode");
        itemFieldNames.add("ps_c_spec1_ename");
        itemFieldNames.add("ps_c_spec1_ecode");
        itemFieldNames.add("wms_third_code");
        itemFieldNames.add("bar_code");

        // Conditions are dropped through the iterator, which allows removal during the walk
        // without a ConcurrentModificationException, so the list must be modifiable. A condition
        // on one of the six item-level columns above is removed; every other condition keeps its
        // place and order.
        Iterator<SearchCondition> iterator = scList.iterator();
        while (iterator.hasNext()) {
            SearchCondition sc = iterator.next();
            if (itemFieldNames.contains(sc.getColumnName())) {
                iterator.remove();
            }
        }
    }

    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);

        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);


        // 头 和 详情 , 取详情
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_b_phy_out_other_item") && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // The detail handler gets the original paramObj rather than the parsed request, and
            // its rows are returned as they are, without the order-level dictionary step below.
            return sgBPhyOutOtherDetailExportHandler.getContentDatas(paramObj);
        }

        List<SgBPhyOutOtherExportDto> outOtherExportDtoList = sgBPhyOutOtherQueryBiz.queryPage(requestData, userInfo);

        // An empty result returns a new empty list before any dictionary lookup is made.
        if (CollectionUtils.isEmpty(outOtherExportDtoList)) {
            return Lists.newArrayList();
        }
        Map<String, List<DictValueEx>> dictMap = super.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        // putAll lets each MDM dictionary replace a base-class entry stored under the same key, so
        // the MDM list wins on any clash.
        dictMap.putAll(orderDictMap);

        // DTO fields become map keys in underscore form, the same style as the keys of
        // dictCodeMap.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(outOtherExportDtoList);

        List<Map<String, Object>> contentDataList = new ArrayList<>();

        mapList.forEach(gridData -> {
            // The row map is added after assembleDictMap has run on it, so whatever that call
            // writes into the map is what gets exported.
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });

        return contentDataList;
    }

    /**
     * A missing login user stops the export with IllegalArgumentException before any header is
     * built.
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        super.getExcelHeadData(jsonObject);
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());

        List<ExportTableConfig> exportConfigList = JSON.parseArray(jsonObject.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        List<ExcelHeadData> resultList = new LinkedList<>();

        // With an export configuration, each column of each entry becomes a STRING header, in
        // entry order and then column order. Entries without columns add nothing, so entries with
        // 5 and 3 columns give 8 headers, the first entry's columns first.
        if (CollUtil.isNotEmpty(exportConfigList)) {
            for (ExportTableConfig exportTableConfig : exportConfigList) {
                List<ExportTableConfig.Column> columnList = exportTableConfig.getColumnList();
                if (CollUtil.isNotEmpty(columnList)) {
                    for (ExportTableConfig.Column column : columnList) {
                        ExcelHeadData excelHeadData = new ExcelHeadData();
                        excelHeadData.setColname(column.getGridColumnName());
                        excelHeadData.setName(column.getGridColumnTitle());
                        excelHeadData.setType("STRING");
                        resultList.add(excelHeadData);
                    }
                }
            }
        } else {
            // Fallback to the user's saved layout for the request's table name. Only entries whose
            // isDisable is exactly false are kept, and ObjectUtil.equal treats a null flag as
            // unequal to false, so those columns are left out too.
            List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
            sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
                if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                    ExcelHeadData excelHeadData = new ExcelHeadData();
                    excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                    excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                    excelHeadData.setType("STRING");
                    resultList.add(excelHeadData);
                }
            });
        }
        return resultList;
    }

}

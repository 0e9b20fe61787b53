/*
 * Builds the Excel export for other-inbound bills: it decides the header columns, counts the rows
 * and produces row maps for the export framework it extends. The count and the content step both
 * look at the second export-config entry. When that entry names the item table and has at least
 * one column, the count comes from item rows and the content is handed to the injected detail
 * handler. Otherwise order-level rows are used, turned into underscore-keyed maps, and given
 * dictionary values from the table's own dictionaries merged with those named in dictCodeMap.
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
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherQueryBiz;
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

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SgBPhyInOtherExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherExportHandler.class);

    @Resource
    SgBPhyInOtherQueryBiz sgBPhyInOtherQueryBiz;

    @Resource
    SgBPhyInOtherDetailExportHandler sgBPhyInOtherDetailExportHandler;

    @Resource
    ScServiceAdapter scServiceAdapter;

    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps row keys to dictionary codes; it is filled once in the constructor and passed as-is to
     * mdmAdapter.getDictExListMap in getContentDatas.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBPhyInOtherExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        dictCodeMap.put("bill_type", "other_bill_type");
        dictCodeMap.put("bill_status", "in_other_status");
        dictCodeMap.put("source_order_type", "source_order_type");
        dictCodeMap.put("ps_pro_classify", "newcCassify");
    }

    /**
     * 获取总数
     *
     * @param paramObj
     * @return
     */
    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        //如果勾选了明细数据
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1
                && exportConfigList.get(1).getTableName().equals("sg_b_phy_in_other_item")
                && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // The item branch is taken only when the config has at least two entries, the entry at
            // index 1 is sg_b_phy_in_other_item, and that entry has columns. For example, [order
            // with 5 columns, item with 3 columns] counts item rows, while [order, item with no
            // columns] falls to the order count below.
            return sgBPhyInOtherQueryBiz.countItemPagingList(requestData, userInfo);
        } else {
            // A null or one-entry config also lands here, so a plain order export is counted with
            // the order-level query.
            return sgBPhyInOtherQueryBiz.countOrderPagingList(requestData, userInfo);
        }
    }

    /**
     * 移除明细属性
     *
     * @param scList
     */
    private void removeItemQueryParam(List<SearchCondition> scList) {
        // 没有查询数据是不移除
        if (CollUtil.isEmpty(scList)) {
            // A null or empty list returns here and the caller's list is left untouched.
            return;
        }
        // Item-level column names, matched exactly and case-sensitively against
        // SearchCondition.getColumnName.
        Set<String> itemFieldNames = new HashSet<>();
        itemFieldNames.add("ps_c_pro_ename");
        itemFieldNames.add("ps_c_pro_ecode");
        itemFieldNames.add("ps_c_spec1_ename");
        itemFieldNames.add("ps_c_spec1_ecode");
        itemFieldNames.add("wms_third_code");
        itemFieldNames.add("bar_code");
        // Removal goes through the iterator so the list is edited in place without a
        // ConcurrentModificationException; any condition on one of these columns is dropped and
        // the others keep their order.
        Iterator<SearchCondition> iterator = scList.iterator();
        while (iterator.hasNext()) {
            SearchCondition sc = iterator.next();
            if (itemFieldNames.contains(sc.getColumnName())) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取数据
     *
     * @param paramObj
     * @return
     */
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        //如果勾选了明细数据
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1
                && exportConfigList.get(1).getTableName().equals("sg_b_phy_in_other_item")
                && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // Uses the same test as getTotalRowCount, so the count and the content come from the
            // same level; the whole paramObj is handed over unchanged.
            return sgBPhyInOtherDetailExportHandler.getContentDatas(paramObj);
        }

        List<SgBPhyInOtherExportDto> inOtherExportDtoList = sgBPhyInOtherQueryBiz.queryPage(requestData, userInfo);

        // 如果没有数据直接返回
        if (CollectionUtils.isEmpty(inOtherExportDtoList)) {
            // Returns a fresh mutable empty list and skips both dictionary lookups when there is
            // nothing to translate.
            return Lists.newArrayList();
        }

        // 获取字典值
        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap= mdmAdapter.getDictExListMap(dictCodeMap);
        // putAll lets the dictionaries named in dictCodeMap replace any entry with the same key
        // already returned by getDictListMap.
        dictMap.putAll(orderDictMap);


        // Each DTO becomes a map whose keys are its field names in underscore form.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(inOtherExportDtoList);
        // 重新装配字典
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // 重新装配字典
        mapList.forEach(gridData -> {
            // The merged dictionaries are applied to each row map before it is collected, and rows
            // keep the query order.
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });

        return contentDataList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // 获取导出的数据列
        super.getExcelHeadData(jsonObject);

        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // Fails fast without a user, because the fallback branch needs the user id to load saved
        // table settings.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());
        // 获取导出的数据列
        List<ExportTableConfig> exportConfigList = JSON.parseArray(jsonObject.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        List<ExcelHeadData> resultList = new LinkedList<>();
        // 查询导出字段
        if (CollUtil.isNotEmpty(exportConfigList)) {
            // Every column of every config entry becomes a STRING header in config order, so the
            // order table's columns come before the item table's; an entry with no columns adds
            // nothing.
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
            // With no export config, the user's saved settings for tableName decide the columns.
            List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
            sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
                // Only entries whose isDisable is exactly false are kept; a null flag does not
                // equal false, so that column is left out.
                if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                    // 这里默认全部导出为String类型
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

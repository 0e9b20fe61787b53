/*
 * Produces the Excel export for stock adjustment orders and chooses, per request, between
 * order-level rows and item-level rows. The choice comes from the second entry of the export
 * config: when it is sg_b_phy_adjust_item with columns, counting uses the item count query and row
 * loading is handed to SgBPhyAdjustDetailExportHandler. Otherwise order rows are queried,
 * converted to snake_case maps and have their coded values translated with dictionaries. Headers
 * come from the export config when one is given, else from the user's saved table settings.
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
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustInfoVO;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustQueryBiz;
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

/**
 * @Description: 库存调整单主表和明细导出
 */
@Component
public class SgBPhyAdjustExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustExportHandler.class);

    @Resource
    SgBPhyAdjustQueryBiz sgBPhyAdjustQueryBiz;
    @Resource
    SgBPhyAdjustDetailExportHandler sgBPhyAdjustDetailExportHandler;
    @Resource
    ScServiceAdapter scServiceAdapter;
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps a row column name to the dictionary code that translates it; filled once in the
     * constructor and passed to mdmAdapter.getDictExListMap on every getContentDatas call.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBPhyAdjustExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        // 订单类型
        dictCodeMap.put("bill_type", "adjust_bill_type");
        // 单据状态
        dictCodeMap.put("bill_status", "adjust_bill_status");
        // 来源单据类型
        dictCodeMap.put("source_bill_type", "source_bill_type_adjust");
        // Keys here are column names in the snake_case row maps built in getContentDatas.
        dictCodeMap.put("classify_code", "newcCassify");
    }

    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // Round-trips jsonData through JSON text to bind it to the multi-value search request that
        // the count queries take.
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);

        // 如果是明细导出，传入的列中会包含列表的字段
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_b_phy_adjust_item") && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // Item mode: config index 1 is the item table with at least one column, e.g.
            // [sg_b_phy_adjust, sg_b_phy_adjust_item with 3 columns], so item rows are counted to
            // match the rows the detail handler returns.
            return sgBPhyAdjustQueryBiz.countItemPagingList(requestData, userInfo);
        } else {
            // A single config entry, an empty item column list or no config at all counts
            // adjustment orders instead.
            return sgBPhyAdjustQueryBiz.countOrderPagingList(requestData, userInfo);
        }

    }

    /**
     * 移除商品明细字段的查询条件
     *
     * @param scList
     */
    private void removeItemQueryParam(List<SearchCondition> scList) {
        // A null or empty list is left as it is.
        if (CollUtil.isEmpty(scList)) {
            return;
        }

        // Item-level column names whose search conditions are removed in place from scList.
        Set<String> itemFieldNames = new HashSet<>();
        itemFieldNames.add("ps_c_pro_ename");
        itemFieldNames.add("ps_c_pro_ecode");
        itemFieldNames.add("ps_c_spec1_ename");
        itemFieldNames.add("ps_c_spec1_ecode");
        itemFieldNames.add("wms_third_code");
        itemFieldNames.add("bar_code");

        // Removing through the iterator lets entries be dropped during traversal without a
        // ConcurrentModificationException.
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

        // Same item-mode test as in getTotalRowCount; the two must stay in step so the count and
        // the exported rows describe the same level.
        if (CollUtil.isNotEmpty(exportConfigList)
                && exportConfigList.size() > 1
                && exportConfigList.get(1).getTableName().equals("sg_b_phy_adjust_item")
                && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // The detail handler gets the unchanged paramObj and does its own querying and
            // translation.
            return sgBPhyAdjustDetailExportHandler.getContentDatas(paramObj);
        }

        List<SgBPhyAdjustInfoVO> adjustInfoVOList = sgBPhyAdjustQueryBiz.queryPage(requestData, userInfo);
        // With no orders, an empty list is returned before any dictionary lookups are made.
        if (CollectionUtils.isEmpty(adjustInfoVOList)) {
            return Lists.newArrayList();
        }

        //填充字段转换值（汉化）
        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        // putAll adds the dictCodeMap dictionaries after the table's own, so where both share a
        // column key the dictCodeMap entry wins.
        dictMap.putAll(orderDictMap);

        // Converts each VO's camelCase properties to snake_case keys so they line up with export
        // column names and dictionary keys.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(adjustInfoVOList);
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        mapList.forEach(gridData -> {
            // assembleDictMap rewrites coded values in gridData using dictMap before the row is
            // collected.
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });
        return contentDataList;
    }

    /**
     * excel导出时候标题
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        super.getExcelHeadData(jsonObject);
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // Checked before either branch, so a missing user fails header building even when an
        // explicit column config is supplied.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());

        List<ExportTableConfig> exportConfigList = JSON.parseArray(jsonObject.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        List<ExcelHeadData> resultList = new LinkedList<>();
        // 动态表格的导出
        if (CollUtil.isNotEmpty(exportConfigList)) {
            // Columns from every config entry are appended in order, so the headers of entry 0
            // come before those of entry 1.
            for (ExportTableConfig exportTableConfig : exportConfigList) {
                List<ExportTableConfig.Column> columnList = exportTableConfig.getColumnList();
                if (CollUtil.isNotEmpty(columnList)) {
                    for (ExportTableConfig.Column column : columnList) {
                        ExcelHeadData excelHeadData = new ExcelHeadData();
                        excelHeadData.setColname(column.getGridColumnName());
                        excelHeadData.setName(column.getGridColumnTitle());
                        // Every header is typed STRING whatever the column's data.
                        excelHeadData.setType("STRING");
                        resultList.add(excelHeadData);
                    }
                }
            }
        } else {
            // Without an export config, the user's saved column settings for tableName supply the
            // headers.
            List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
            sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
                // ObjectUtil.equal against false keeps only columns explicitly enabled; a null
                // isDisable is treated as hidden.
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

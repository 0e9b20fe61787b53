/*
 * Supplies the row count, the row data and the column headers for exporting the pre-occupation
 * order list, as overrides of DynamicExcelExporter. Each method reads the search conditions from
 * "jsonData" and the user from "loginUserInfo" in the same parameter object. The export config
 * under the EXPORT_CONFIG key picks the mode. When its second entry is the
 * "sg_pre_occupation_order_item" table with at least one column, counting goes through the query
 * biz and row fetching goes to the detail export handler; otherwise both work on order-level
 * pages. Headers come from the export config when it has entries, else from the user's saved
 * column habits for the table.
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
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationPageVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.adapter.sc.ScServiceAdapter;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationQueryBiz;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 导出预占用单列表
 */
@Component
public class SgPreOccupationOrderExportHandler extends DynamicExcelExporter  {

    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationOrderExportHandler.class);

    /**
     * Builds the query DTO from the request and the user, counts rows in sub-table mode and pages
     * the order records.
     */
    @Resource
    SgPreOccupationQueryBiz sgPreOccupationQueryBiz;

    @Resource
    SgPreOccupationOrderService sgPreOccupationOrderService;

    /**
     * Takes over row fetching when the export includes item columns.
     */
    @Resource
    SgPreOccupationOrderDetailExportHandler sgPreOccupationOrderDetailExportHandler;

    /**
     * Source of the per-user column habit config used when no export config is given.
     */
    @Resource
    ScServiceAdapter scServiceAdapter;

    public SgPreOccupationOrderExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    /**
     * Must apply the same sub-table test as getContentDatas, so the total matches the kind of rows
     * that are returned.
     */
    @Override
    public int getTotalRowCount(JSONObject paramObj) {

        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // 查询参数
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);

        SgPageQueryParamDto sgPageQueryParamDto = sgPreOccupationQueryBiz.getSgPageQueryParamDto(requestData, userInfo);

        // For example, a config of [order table, "sg_pre_occupation_order_item" with 3 columns]
        // takes the branch below, while a config with one entry, or whose item entry has no
        // columns, falls through to the order count.
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);

        //如果存在子表列
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_pre_occupation_order_item")
                && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            return sgPreOccupationQueryBiz.countFindPagingObjectList(sgPageQueryParamDto);
        }


        // 查询主表总数
        return (int) sgPreOccupationOrderService.queryPageCount(sgPageQueryParamDto);
    }

    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // 查询参数
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        // A missing page size resets both index and size, so a page index sent without a size
        // becomes 1. These defaults live only on the parsed copy and are not written back into
        // paramObj.
        if (null == requestData.getPageSize()){
            requestData.setPageIndex(1L);
            requestData.setPageSize(10L);
        }

        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);

        //如果存在子表列
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_pre_occupation_order_item")
                && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // Receives the raw paramObj, so the page defaults set above do not reach the detail
            // handler.
            return sgPreOccupationOrderDetailExportHandler.getContentDatas(paramObj);
        }

        // 分页查询主表数据
        PageResponse<SgPreOccupationPageVO> response = sgPreOccupationQueryBiz.queryPage(requestData, userInfo);
        // With no records, the empty list is returned before the dictionary lookup runs.
        if (CollectionUtils.isEmpty(response.getRecords())) {
            return Lists.newArrayList();
        }
        response.getRecords();

        Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);
        // Record fields become map entries with underscore keys, one map per record in page order.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(response.getRecords());
        List<Map<String, Object>> contentDataList = new ArrayList<>();

        mapList.forEach(
                gridData -> {
                    super.assembleDictMap(gridData, dictMap);
                    contentDataList.add(gridData);
                });

        return contentDataList;
    }

    /**
     * 获取excel动态表头
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        super.getExcelHeadData(jsonObject);

        // 登录用户信息
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);

        // Export stops here with an exception when the user is missing, before any config is read.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());
        List<ExportTableConfig> exportConfigList = JSON.parseArray(jsonObject.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);


        // Columns from every config entry are appended in config order, main table first, and
        // every column is typed STRING.
        List<ExcelHeadData> resultList = new LinkedList<>();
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
            // 查询习惯化配置
            List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
            sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
                // Only entries whose isDisable is exactly false are exported; a null isDisable is
                // left out as well.
                if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) { // 隐藏的不导出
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

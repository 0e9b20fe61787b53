/*
 * Exports loss-report orders to Excel with either one row per order or one row per item line,
 * chosen from the export configuration. The same test is applied in getTotalRowCount and
 * getContentDatas: at least two config entries, the second naming "sg_loss_report_order_item" with
 * a non-empty column list. Because both use it, the count and the rows always come from the same
 * level. When the test holds, detail counting is used and the injected detail handler produces the
 * content. Otherwise orders are paged, flattened to underscore-keyed maps and translated through
 * the exporter's dictionaries. Headers come from the export configuration when one is supplied,
 * and otherwise from the user's habit columns.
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
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportPageVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.adapter.sc.ScServiceAdapter;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportQueryBiz;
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
 * 损溢单定制化导出
 */
@Component
public class SgLossReportOrderExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgLossReportOrderExportHandler.class);

    @Resource
    SgLossReportQueryBiz sgLossReportQueryBiz;
    @Resource
    SgLossReportOrderService sgLossReportOrderService;
    @Resource
    SgLossReportOrderDetailExportHandler sgLossReportOrderDetailExportHandler;
    @Resource
    ScServiceAdapter scServiceAdapter;

    public SgLossReportOrderExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    /**
     * 导出数据--统计
     */
    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        // The paging parameters are built before the branch because both counts below use them.
        SgPageQueryParamDto sgPageQueryParamDto = sgLossReportQueryBiz.getSgPageQueryParamDto(requestData, userInfo);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_loss_report_order_item") && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // This is the same count call that the detail handler's getTotalRowCount makes, so the
            // total matches the item-level rows returned by the delegated content export.
            return sgLossReportOrderService.countFindPagingObjectList(sgPageQueryParamDto);
        }
        // The order-level count is used when no item columns are selected; its result is narrowed
        // to int by the cast.
        return (int) sgLossReportOrderService.queryPageCount(sgPageQueryParamDto);
    }

    /**
     * 导出数据--内容
     */
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);

        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        if (CollUtil.isNotEmpty(exportConfigList) && exportConfigList.size() > 1 && exportConfigList.get(1).getTableName().equals("sg_loss_report_order_item") && CollectionUtils.isNotEmpty(exportConfigList.get(1).getColumnList())) {
            // The whole paramObj is passed on, so the detail handler reads the same jsonData and
            // login user and applies its own page default and merged dictionaries.
            return sgLossReportOrderDetailExportHandler.getContentDatas(paramObj);
        }

        // Unlike the detail handler, this path sets no default page when pageSize is missing;
        // requestData reaches queryPage exactly as parsed.
        PageResponse<SgLossReportPageVO> response = sgLossReportQueryBiz.queryPage(requestData, userInfo);
        if (CollectionUtils.isEmpty(response.getRecords())) {
            return Lists.newArrayList();
        }

        response.getRecords();
        // Only the exporter's own dictionaries are used here; unlike the detail handler, no
        // order-level MDM dictionaries are merged in.
        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        // 转成map集合
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(response.getRecords());

        // 字典值转换
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // Each row is translated in place with the dictionaries and collected in the order of the
        // page records.
        mapList.forEach(gridData -> {

            // 字典转换
            super.assembleDictMap(gridData, dictMap);

            contentDataList.add(gridData);
        });

        return contentDataList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        super.getExcelHeadData(jsonObject);

        // A missing login user stops the header build with IllegalArgumentException before either
        // configuration source is read.
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());

        List<ExportTableConfig> exportConfigList = JSON.parseArray(jsonObject.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        List<ExcelHeadData> resultList = new LinkedList<>();
        // With an export configuration, every entry's columns are emitted in entry order; for
        // example, an order entry with 4 columns and an item entry with 3 give 7 headers. Entries
        // with an empty column list add nothing.
        if (CollUtil.isNotEmpty(exportConfigList)) {
            for (ExportTableConfig exportTableConfig : exportConfigList) {
                List<ExportTableConfig.Column> columnList = exportTableConfig.getColumnList();
                if(CollUtil.isNotEmpty(columnList)) {
                    for(ExportTableConfig.Column column : columnList){
                        ExcelHeadData excelHeadData = new ExcelHeadData();
                        // Each header's colname is taken from gridColumnName, and every column is
                        // exported as STRING.
                        excelHeadData.setColname(column.getGridColumnName());
                        excelHeadData.setName(column.getGridColumnTitle());
                        // 统一按字符串类型导出
                        excelHeadData.setType("STRING");
                        resultList.add(excelHeadData);
                    }
                }
            }
        } else {
            // Without an export configuration, the habit columns of the table named in the request
            // are used. Only columns whose disable flag is exactly false are kept; a null flag is
            // skipped.
            List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
            sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
                if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                    ExcelHeadData excelHeadData = new ExcelHeadData();
                    excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                    excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                    // 统一按字符串类型导出
                    excelHeadData.setType("STRING");
                    resultList.add(excelHeadData);
                }
            });
        }
        return resultList;
    }
}

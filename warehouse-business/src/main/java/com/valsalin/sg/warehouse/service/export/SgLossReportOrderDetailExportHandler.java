/*
 * Exports loss-report data to Excel with one row per item line, and places the order-table columns
 * before the item columns. getTotalRowCount and getContentDatas both rebuild a CommonSearchRequest
 * from "jsonData" and query as the user in "loginUserInfo", so the count and the content use the
 * same filter. Content rows become underscore-keyed maps. Their dictionary codes are translated
 * with the exporter's own dictionaries merged with the three order-level dictionaries registered
 * in the constructor. getExcelHeadData puts the enabled habit columns of the order table in front
 * of the inherited item headers. The order-level loss-report exporter calls getContentDatas on
 * this class when item columns are selected.
 */
package com.valsalin.sg.warehouse.service.export;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportExportVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.adapter.sc.ScServiceAdapter;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportQueryBiz;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 损溢单定制化导出（按明细导出）
 */
@Component
public class SgLossReportOrderDetailExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgLossReportOrderDetailExportHandler.class);

    @Resource
    SgLossReportQueryBiz sgLossReportQueryBiz;
    @Resource
    SgLossReportOrderService sgLossReportOrderService;
    @Resource
    ScServiceAdapter scServiceAdapter;
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps a row column name to the dictionary code used to translate it. It is filled only in the
     * constructor and is only read afterwards, when getContentDatas fetches these dictionaries
     * from MDM.
     */
    Map<String, String> dictCodeMap = new HashMap();

    public SgLossReportOrderDetailExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);

        // 损益单状态
        dictCodeMap.put("bill_status", "loss_bill_status");
        // WMS推送状态
        dictCodeMap.put("to_wms_status", "loss_report_wms_status");
        // 审核状态
        dictCodeMap.put("audit_status", "loss_check_status");
    }

    /**
     * 导出数据--统计
     */
    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        // The same paging parameters as the detail query feed the count, so the total matches the
        // rows that getContentDatas pages through.
        SgPageQueryParamDto sgPageQueryParamDto = sgLossReportQueryBiz.getSgPageQueryParamDto(requestData, userInfo);
        return sgLossReportOrderService.countFindPagingObjectList(sgPageQueryParamDto);
    }

    /**
     * 导出数据--内容
     */
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonSearchRequest.class);
        // 页条数为空的时候，默认第一页，每页10条
        if (null == requestData.getPageSize()) {
            requestData.setPageIndex(Long.valueOf(1));
            requestData.setPageSize(Long.valueOf(10));
        }
        // The request is used as parsed apart from the page default above; a pageIndex with no
        // pageSize is replaced by page 1, while a missing pageIndex alongside a pageSize stays
        // missing.
        PageResponse<SgLossReportExportVO> response = sgLossReportQueryBiz.queryPageOfDetail(requestData, userInfo);
        // An empty page returns a new empty list before any dictionary lookup is made.
        if (CollectionUtils.isEmpty(response.getRecords())) {
            return Lists.newArrayList();
        }
        response.getRecords();

        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        // Through putAll, any key present in both maps takes the list fetched here, so order-level
        // dictionaries override same-named ones from the exporter.
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        dictMap.putAll(orderDictMap);

        // 转成map集合
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(response.getRecords());

        // 字典值转换
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // Each underscore-keyed row goes through the inherited dictionary translation with the
        // merged map and is then collected, keeping the order of the page records.
        mapList.forEach(gridData -> {

            // 字典转换
            super.assembleDictMap(gridData, dictMap);

            contentDataList.add(gridData);
        });

        return contentDataList;
    }

    /**
     * Order-table headers come first and item headers follow; for example, 2 enabled order columns
     * and 3 item headers give 5 headers, with the order ones at positions 0 and 1.
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // 获取明细表头
        List<ExcelHeadData> itemExcelHeadDatas = super.getExcelHeadData(jsonObject);

        // A separate JSONObject is used so that TABLE_NAME can point at the order table for the
        // habit lookup. The item headers above were already read from the unchanged request.
        JSONObject orderObject = new JSONObject();
        BeanUtil.copyProperties(jsonObject, orderObject);
        // 获取主表表头
        orderObject.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_loss_report_order");
        List<ExcelHeadData> list = getHeadExcelHeadData(orderObject);
        // 合并在一起
        list.addAll(itemExcelHeadDatas);
        return list;
    }

    /**
     * Builds headers from the user's habit configuration for the table named in jsonObject.
     * Without "loginUserInfo" it throws IllegalArgumentException before any configuration is read.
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
            // Only columns whose disable flag is exactly false are kept; a null flag is also
            // skipped, because ObjectUtil.equal(null, false) is false. The LinkedList keeps the
            // configuration order.
            if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                // 统一按字符串类型导出
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        });
        return resultList;
    }
}

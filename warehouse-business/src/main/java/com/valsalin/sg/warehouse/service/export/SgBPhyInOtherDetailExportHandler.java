/*
 * Exports other-inbound orders at item level. Counting and row loading both run the item paging
 * queries of SgBPhyInOtherQueryBiz, and the rows become snake_case maps whose coded values are
 * translated with the sg_b_phy_in_other table dictionaries plus the fixed dictCodeMap entries.
 * Headers are the user's enabled saved columns for sg_b_phy_in_other followed by the item headers
 * from the parent exporter.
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
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherQueryBiz;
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
 * @Description: 其他入库单明细导出
 */
@Component
public class SgBPhyInOtherDetailExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherDetailExportHandler.class);

    @Resource
    SgBPhyInOtherQueryBiz sgBPhyInOtherQueryBiz;
    @Resource
    ScServiceAdapter scServiceAdapter;
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Maps a row column name to the dictionary code used to translate it; filled in the
     * constructor and used by every getContentDatas call.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBPhyInOtherDetailExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        // 订单类型
        dictCodeMap.put("bill_type", "other_bill_type");
        // 单据状态
        dictCodeMap.put("bill_status", "in_other_status");
        // 来源单据类型
        dictCodeMap.put("source_order_type", "source_order_type");
        // Classification uses the same newcCassify dictionary as the adjustment export, here under
        // the ps_pro_classify column.
        dictCodeMap.put("ps_pro_classify", "newcCassify");
    }

    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        // Counts item rows, matching getContentDatas, which also reads item pages.
        return sgBPhyInOtherQueryBiz.countItemPagingList(requestData, userInfo);
    }

    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);

        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        log.info("exportConfigList: {}", JSON.toJSONString(exportConfigList));
        // Item-level query; exportConfigList is only logged above and plays no part in choosing
        // it.
        List<SgBPhyInOtherExportDto> inOtherExportDtoList = sgBPhyInOtherQueryBiz.queryItemPagingList(requestData, userInfo);
        if (CollectionUtils.isEmpty(inOtherExportDtoList)) {
            return Lists.newArrayList();
        }

        // Sets the table name to the order table before getDictListMap so its dictionaries are
        // loaded; this writes into the caller's paramObj, so later reads of its table name see
        // sg_b_phy_in_other.
        paramObj.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_in_other");
        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        // Added after the table dictionaries, so on a shared column key the dictCodeMap entry
        // replaces the table's.
        dictMap.putAll(orderDictMap);

        // snake_case keys let rows match export column names and dictionary keys.
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(inOtherExportDtoList);
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        mapList.forEach(gridData -> {
            // assembleDictMap rewrites coded values in gridData with dictMap before the row is
            // kept.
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
        // Item headers come from the parent exporter using the request exactly as given.
        List<ExcelHeadData> itemExcelHeadDatas = super.getExcelHeadData(jsonObject);

        JSONObject orderObject = new JSONObject();
        // Copies the request into a separate object so the table name can be switched to the order
        // table without writing into jsonObject.
        BeanUtil.copyProperties(jsonObject, orderObject);
        orderObject.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_in_other");
        List<ExcelHeadData> list = getHeadExcelHeadData(orderObject);

        // Order-header columns come first, then item columns, e.g. 4 enabled header columns and 6
        // item columns give 10 headers with the item ones at positions 5 to 10.
        list.addAll(itemExcelHeadDatas);
        return list;
    }

    private List<ExcelHeadData> getHeadExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // The saved column settings are looked up per user id, so a missing user stops header
        // building with an exception.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());
        // The user's saved column settings for the order table decide which header columns appear
        // and in what order.
        List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
        List<ExcelHeadData> resultList = new LinkedList<>();
        sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
            // Only columns whose isDisable is exactly false are kept; null counts as hidden.
            if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                // Every header is typed STRING whatever the column's data.
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        });
        return resultList;
    }


}

/*
 * Builds the item-level Excel export for other-outbound bills. Counting and content both use the
 * item paging queries of SgBPhyOutOtherQueryBiz. Item rows are converted to underscore-keyed maps
 * and translated with dictionaries fetched for the order table sg_b_phy_out_other, plus those
 * named in dictCodeMap. The header is the user's enabled order-table columns followed by the item
 * columns supplied by the inherited getExcelHeadData.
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
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherExportDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherQueryBiz;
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

@Component
public class SgBPhyOutOtherDetailExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherDetailExportHandler.class);

    @Resource
    SgBPhyOutOtherQueryBiz sgBPhyOutOtherQueryBiz;

    @Resource
    ScServiceAdapter scServiceAdapter;

    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Column-to-dictionary codes for mdmAdapter.getDictExListMap; it matches the inbound export's
     * map except that bill_status uses the outbound status code.
     */
    Map<String, String> dictCodeMap = new HashMap<>();

    public SgBPhyOutOtherDetailExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
        dictCodeMap.put("bill_type", "other_bill_type");
        dictCodeMap.put("bill_status", "out_other_status");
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
        // Always counts item rows, matching getContentDatas, which always queries the item paging
        // list.
        return sgBPhyOutOtherQueryBiz.countItemPagingList(requestData, userInfo);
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
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        // The parsed config is only logged; it does not change which rows are queried.
        log.info("exportConfigList: {}", JSON.toJSONString(exportConfigList));

        List<SgBPhyOutOtherExportDto> outOtherExportDtoList = sgBPhyOutOtherQueryBiz.queryItemPagingList(requestData, userInfo);

        // 如果没有数据直接返回
        if (CollectionUtils.isEmpty(outOtherExportDtoList)) {
            // Returns a fresh mutable empty list and skips both dictionary lookups when there are
            // no rows.
            return Lists.newArrayList();
        }
        // Overwrites the table name in the caller's paramObj so getDictListMap receives the order
        // table name; the change stays in paramObj after this method returns.
        paramObj.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_out_other");

        // 获取字典值
        Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
        Map<String, List<DictValueEx>> orderDictMap= mdmAdapter.getDictExListMap(dictCodeMap);
        // putAll lets the dictionaries named in dictCodeMap replace any same-key entry from
        // getDictListMap.
        dictMap.putAll(orderDictMap);

        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(outOtherExportDtoList);
        // 重新装配字典
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // 重新装配字典
        mapList.forEach(gridData -> {
            // The merged dictionaries are applied to each row map in query order before it is
            // collected.
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });

        return contentDataList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // 获取导出的数据列
        List<ExcelHeadData> itemExcelHeadDatas = super.getExcelHeadData(jsonObject);

        JSONObject orderObject = new JSONObject();
        // The properties are copied into a new object so that switching the table name to the
        // order table below leaves the caller's jsonObject unchanged.
        BeanUtil.copyProperties(jsonObject, orderObject);
        orderObject.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_out_other");
        List<ExcelHeadData> list = getHeadExcelHeadData(orderObject);
        // Order columns come first and item columns are appended; for example, 4 enabled order
        // columns and 6 item columns give 10 headers, with the order ones in positions 1 to 4.
        list.addAll(itemExcelHeadDatas);
        return list;
    }

    private List<ExcelHeadData> getHeadExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // Fails fast without a user, because the user id is needed to load saved table settings.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());
        // 获取导出的数据列
        List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName, loginUserInfo.getUserId());
        List<ExcelHeadData> resultList = new LinkedList<>();
        sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
            // Only entries whose isDisable is exactly false become headers; a null flag leaves the
            // column out.
            if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                // 这里默认全部导出为String类型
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

/*
 * Exports physical-warehouse adjust item rows through the dynamic Excel exporter base class.
 * getTotalRowCount and getContentDatas both turn the request's jsonData into a
 * CommonMulSearchRequest, then query the item list for the count and for the current page. Page
 * rows get underscore keys, and their dictionary codes are replaced using the base class's
 * dictionaries merged with the fixed mappings held here. getExcelHeadData puts the user's enabled
 * sg_b_phy_adjust header columns in front of the base class's item columns.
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
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustExportDTO;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustQueryBiz;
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
 * @Description 实体仓调整 -明细字段动态导出
 */
@Component
public class SgBPhyAdjustDetailExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustDetailExportHandler.class);

    @Resource
    SgBPhyAdjustQueryBiz sgBPhyAdjustQueryBiz;

    @Resource
    ScServiceAdapter scServiceAdapter;

    @Resource
    MdmAdapter mdmAdapter;

    /**
    * 下拉框字段-字典项映射Map
    * key-表的字段名称  value-字典项名称
    */
    Map<String, String> dictCodeMap = new HashMap<>();

    /**
     * The four mappings are filled once here and reused by every export this component runs.
     */
    public SgBPhyAdjustDetailExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);

        dictCodeMap.put("bill_type", "adjust_bill_type");
        dictCodeMap.put("bill_status", "adjust_bill_status");
        dictCodeMap.put("source_bill_type", "source_bill_type_adjust");

        dictCodeMap.put("classify_code", "newcCassify");
    }

    public int getTotalRowCount(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // 构建查询所需参数
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);
        // Counts item rows, not bills, matching the item page query in getContentDatas.
        return sgBPhyAdjustQueryBiz.countItemPagingList(requestData, userInfo);
    }

    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        JSONObject data = paramObj.getJSONObject("jsonData");
        LoginUserInfo userInfo = paramObj.getObject("loginUserInfo", LoginUserInfo.class);
        // 构建查询所需参数
        CommonMulSearchRequest requestData = JSON.parseObject(JSON.toJSONString(data), CommonMulSearchRequest.class);

        // 导出字段信息
        List<ExportTableConfig> exportConfigList = JSON.parseArray(paramObj.getString(DynamicTableKey.EXPORT_CONFIG.getCode()), ExportTableConfig.class);
        log.info("exportConfigList: {}", JSON.toJSONString(exportConfigList));

        // 查询当前页的明细数据
        List<SgBPhyAdjustExportDTO> adjustExportDTOList = sgBPhyAdjustQueryBiz.queryItemPagingList(requestData,userInfo);

        //当前页的数据请求为空
        if (CollectionUtils.isEmpty(adjustExportDTOList)) {
            // Returning early skips the dictionary lookups and the table-name write when the page
            // is empty.
            return Lists.newArrayList();
        }
        //单据表名
        paramObj.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_adjust");

        // 字典code映射：key-字段名称  value-[{},{}]对应字典项目集合
        Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);

        // 根据字典code 查询字典项
        Map<String, List<DictValueEx>> orderDictMap = mdmAdapter.getDictExListMap(dictCodeMap);
        // putAll lets the MDM dictionaries for bill_type, bill_status, source_bill_type and
        // classify_code replace any entries the base class returned for those columns.
        dictMap.putAll(orderDictMap);

        //字段名驼峰转下划线
        List<Map<String, Object>> mapList = CamelTransformUnderlineUtils.transferToUnderLineList(adjustExportDTOList);

        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // assembleDictMap fills each row map in place before it is collected, and rows keep the
        // query's order.
        mapList.forEach(gridData -> {
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });
        return contentDataList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {

        //明细信息标题栏excel表头
        List<ExcelHeadData> itemExcelHeadDatas = super.getExcelHeadData(jsonObject);

        //单据信息标题栏对象=jsonObject
        JSONObject orderObject = new JSONObject();
        // Because this is a new object, the table name written below changes only the copy and
        // leaves the caller's jsonObject untouched.
        BeanUtil.copyProperties(jsonObject, orderObject);

        //单据信息的动态标题
        orderObject.put(DynamicTableKey.TABLE_NAME.getCode(), "sg_b_phy_adjust");
        List<ExcelHeadData> list = getHeadExcelHeadData(orderObject);

        // Header-bill columns come first, followed by the item columns.
        list.addAll(itemExcelHeadDatas);
        return list;
    }

    /**
     * Builds header columns from the user's saved column habits for the table named in jsonObject.
     */
    private List<ExcelHeadData> getHeadExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // A missing user fails the whole header build instead of producing no columns.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        //表名
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());

        // Column order follows the list returned for this table and user.
        List<SysTableConfigDto> sysTableConfigDTOS = scServiceAdapter.selectHabitConfig(tableName ,         loginUserInfo.getUserId());
        List<ExcelHeadData> resultList = new LinkedList<>();

        //只保留未禁用的列
        sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
            // Only a flag exactly equal to false keeps a column. A null flag, like true, drops it.
            if(ObjectUtil.equal(sysTableConfigDTO.getIsDisable(),false)){
                ExcelHeadData excelHeadData = new ExcelHeadData();
                //eazyExcel需要用COLNAME取数
                excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                // Every header column is typed STRING, whatever the source column's type.
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        });
        return resultList;
    }
}

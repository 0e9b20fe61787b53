/*
 * Builds API documentation content from the configured repair API list. Each config entry is split
 * on "%%%" into JSON fragments, each parsed into an SgRepairCollectionVO. The results are grouped
 * by server name, and each group becomes one object holding serverName and a configDetails list of
 * API name, URL, method, param type and a parameter summary. Grouping happens per entry, so a
 * server name that appears in two entries yields two separate objects. A failure in one entry is
 * logged and drops only that entry's output; an empty config list returns success with no content.
 */
package com.valsalin.sg.basic.service.business.repair;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.repair.SgRepairApiParamModel;
import com.valsalin.sg.basic.api.model.vo.repair.SgRepairCollectionVO;
import com.valsalin.sg.basic.service.config.SgRepairExceptionConfig;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgRepairCommonBiz {

    private static final Logger log = LoggerFactory.getLogger(SgRepairCommonBiz.class);
    @Resource
    private SgRepairExceptionConfig sgRepairExceptionConfig;

    /**
     * 生成api文档脚本信息
     */
    public ApiResponse getApiCollections() {

        // Returns success with no content when nothing is configured, so callers must handle a
        // null content as well as an empty list.
        List<String> apiConfigList = sgRepairExceptionConfig.getApiConfigList();
        if (CollUtil.isEmpty(apiConfigList)) {
            return ApiResponse.success();
        }

        List<JSONObject> content = new ArrayList<>();

        for (String apiConfig : apiConfigList) {

            try {
                if (StringUtils.isBlank(apiConfig)) {
                    continue;
                }

                // An entry "A%%%B" yields two fragments, each parsed on its own; one malformed
                // fragment throws and discards the whole entry.
                String[] split = apiConfig.split("%%%");
                List<SgRepairCollectionVO> parseList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    SgRepairCollectionVO parse = JSON.parseObject(split[i], SgRepairCollectionVO.class);
                    parseList.add(parse);
                }
                //分组
                Map<String, List<SgRepairCollectionVO>> groupParse = parseList.stream().collect(Collectors.groupingBy(SgRepairCollectionVO::getServerName));

                for (Map.Entry<String, List<SgRepairCollectionVO>> groupParseEntity : groupParse.entrySet()) {
                    String serverName = groupParseEntity.getKey();
                    List<SgRepairCollectionVO> value = groupParseEntity.getValue();
                    List<JSONObject> configDetails = new ArrayList<>();
                    for (SgRepairCollectionVO parse : value) {
                        JSONObject subObj = new JSONObject();
                        subObj.put("apiName", parse.getApiName());
                        subObj.put("apiUrl", parse.getApiUrl());
                        subObj.put("requestMethod", parse.getRequestMethod());
                        subObj.put("paramType", parse.getParamType());
                        List<SgRepairApiParamModel> apiParamModel = parse.getApiParamModel();
                        if (CollUtil.isNotEmpty(apiParamModel)) {
                            List<String> apiParamModels = new ArrayList<>();
                            for (SgRepairApiParamModel sgRepairApiParamModel : apiParamModel) {
                                String optionalStr = "非必填";
                                // Objects.equals against true means a null required flag is
                                // treated as optional.
                                if (Objects.equals(sgRepairApiParamModel.getRequired(), true)) {
                                    optionalStr = "必填";
                                }
                                // Field "id", type "Long", required, description "主键" gives the
                                // text "id":"Long,必填,主键".
                                apiParamModels.add(String.format("\"%s\":\"%s,%s,%s\"", sgRepairApiParamModel.getFieldName(), sgRepairApiParamModel.getDataType(), optionalStr, sgRepairApiParamModel.getFieldDesc()));
                            }
                            // The summary is stored as one brace-wrapped string, not a nested JSON
                            // object, and the key is left out when the API has no parameters.
                            subObj.put("apiParamModels", "{" + String.join(",", apiParamModels) + "}");
                        }
                        configDetails.add(subObj);
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("serverName", serverName);
                    obj.put("configDetails", configDetails);
                    content.add(obj);
                }
            } catch (Exception e) {
                // Per-entry catch lets the remaining config entries still be processed.
                log.error("异常处理配置解析失败,param={},错误原因={}", apiConfig, e);
            }
        }
        return ApiResponse.success(content);
    }
}

/*
 * Polls WMS for the processing state of outbound result rows and writes any change back.
 * sgPhyOutResultQueryWmsTask pages through the rows that selectByLogisticFlag returns. For each
 * row it asks WMS for the order-process history and picks the newest entry through
 * getNewestWmsProcess. When that status has not moved since the last run, it asks wmsStockOutQuery
 * whether the goods have shipped. Changed rows are batch-updated, logged through InnerLog and then
 * announced over MQ; the PageHelper paging call is made right before each selectByLogisticFlag
 * call, which must stay the next query after it.
 */
package com.valsalin.sg.warehouse.service.out.result;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.github.pagehelper.PageHelper;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.model.common.WmsProcessStatusEnum;
import com.valsalin.sg.basic.model.common.WmsTradeStatusEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.common.WmsOrderTypeBiz;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.out.notice.BuildWmsCommonParamsBiz;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.model.dto.WmsOrderProcessQueryDto;
import com.valsalin.sg.wms.service.business.SgWmsService;
import com.valsalin.sg.wms.service.common.CommonWmsConfig;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SgPhyOutResultQueryWmsBiz {

    @Resource
    SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;
    @Resource
    private SgWmsService sgWmsService;
    @Resource
    private SgWmsRequestLogBiz sgWmsRequestLogBiz;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private WmsOrderTypeBiz wmsOrderTypeBiz;
    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private CommonWmsConfig commonWmsConfig;

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultQueryWmsBiz.class);

    /**
     * Accepts optional JSON text with pageSize, excludeWmsStatus (an integer array) and isLoop;
     * blank text keeps 100 rows per page, DELIVERED as the only excluded status and a single page.
     * For example {"pageSize":50,"excludeWmsStatus":[3],"isLoop":true} processes pages of 50,
     * excluding both DELIVERED and 3, until a requery returns nothing. Failures inside the per-row
     * try are only logged and the next row is processed.
     */
    public ApiResponse<String> sgPhyOutResultQueryWmsTask(String param) {
        log.info("SgPhyOutResultQueryWmsBiz.sgPhyOutResultQueryWmsTask 入参={}", param);

        Integer pageSize = 100;
        Set<Integer> excludeWmsStatus = new HashSet<>();
        // DELIVERED is added before the parameter is read, so rows already in that final state are
        // never queried again; parameter values can only add to the set.
        excludeWmsStatus.add(WmsProcessStatusEnum.DELIVERED.getCode());
        Boolean isLoop = Boolean.FALSE;

        if (StringUtils.isNotBlank(param)) {
            JSONObject paramJson = JSON.parseObject(param);
            Integer paramPageSize = paramJson.getInteger("pageSize");
            if (paramPageSize != null && !pageSize.equals(paramPageSize)) {
                pageSize = paramPageSize;
            }
            JSONArray paramExcludeStatus = paramJson.getJSONArray("excludeWmsStatus");
            if (CollUtil.isNotEmpty(paramExcludeStatus)) {
                for (Object excludeStatus : paramExcludeStatus) {
                    // Elements must be JSON integers because each one is cast straight to Integer.
                    excludeWmsStatus.add((Integer) excludeStatus);
                }
            }
            if (paramJson.getBoolean("isLoop") != null) {
                isLoop = paramJson.getBoolean("isLoop");
            }
        }
        Integer pageNum = 1;
        int offset = 0;
        // PageHelper applies this page only to the next query run on the thread, so no other query
        // may run between this call and selectByLogisticFlag.
        PageHelper.startPage(pageNum, pageSize);
        List<SgPhyOutResult> resultList = sgPhyOutResultService.selectByLogisticFlag(excludeWmsStatus);
        do {
            // Only the first page can be empty here, because the loop condition stops on an empty
            // later page; this path returns success straight away.
            if (CollUtil.isEmpty(resultList)) {
                log.info("sgPhyOutResultQueryWmsTask，无待更新数据");
                return ApiResponse.success();
            }

            List<SgPhyOutResult> updateList = new ArrayList<>();
            for (SgPhyOutResult sgPhyOutResult : resultList) {
                try {
                    SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(sgPhyOutResult.getSgWarehouseId());
                    // Rows whose warehouse is not found, or whose WmsControlWarehouse flag is not
                    // 1, are skipped without any WMS call or update.
                    if (sgWarehouse == null || sgWarehouse.getWmsControlWarehouse() == null || sgWarehouse.getWmsControlWarehouse() != 1) {
                        continue;
                    }
                    WmsOrderProcessQueryDto wmsDto = new WmsOrderProcessQueryDto();
                    wmsDto.setWarehouseCode(sgWarehouse.getWmsWarehouseCode());
                    wmsDto.setOrderCode(sgPhyOutResult.getSgPhyOutNoticesBillNo());
                    // The order type is derived from the row's source bill type, and the notice
                    // bill number serves as the order code in the request.
                    wmsDto.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(sgPhyOutResult.getSourceBillType()));
                    // 构建wms请求公共参数
                    buildWmsCommonParamsBiz.initWmsBaseModel(sgWarehouse, wmsDto);
                    log.info("WMS单据流水查询入参:" + JSON.toJSONString(wmsDto));

                    ApiResponse<JSONObject> wmsRes = sgWmsService.orderProcessQuery(wmsDto);
                    log.info("WMS单据流水查询返回值:" + JSON.toJSONString(wmsRes));
                    //记录日志
                    sgWmsRequestLogBiz.saveWmsRequestLog(sgPhyOutResult, wmsRes);

                    if (!this.judgeResponseSuccess(wmsRes, sgPhyOutResult)) {
                        continue;
                    }

                    // 4.2获取最新的WMS处理中间状态
                    JSONObject newestProcess = getNewestWmsProcess(wmsRes);
                    if (newestProcess == null) {
                        continue;
                    }

                    //获取处理中间状态编码
                    String processStatus = newestProcess.getString("processStatus");
                    if (StringUtils.isBlank(processStatus)) {
                        continue;
                    }
                    // valueOf throws on a name that is not an enum constant, and the catch below
                    // turns that into a logged skip of this row; this lookup is case-sensitive,
                    // unlike the comparison with the old status below.
                    WmsProcessStatusEnum newEnum = WmsProcessStatusEnum.valueOf(processStatus);
                    if (newEnum == null) {
                        continue;
                    }

                    // 4.3判断WMS处理中间状态是否变更
                    WmsProcessStatusEnum oldEnum = WmsProcessStatusEnum.getEnum(sgPhyOutResult.getWmsProcessStatus());

                    // 4.4中间状态未变更，调用第三方接口继续查询，用于判断是否已出库
                    WmsTradeStatusEnum wmsTradeStatusEnum = null;
                    Date stockOutTime = null;
                    // Unchanged status: only a SHIPPED status from the stock-out query leads to an
                    // update, moving the row to DELIVERED with consign_time as its operate time;
                    // any other answer leaves the row as it is for this run.
                    if (oldEnum != null && StringUtils.equalsIgnoreCase(processStatus, oldEnum.name())) {//中间状态未变更
                        JSONObject responseContent = wmsStockOutQuery(sgPhyOutResult);
                        if (responseContent == null) {
                            continue;
                        }
                        Integer newStatus = responseContent.getInteger("status");
                        if (newStatus == null || !WmsTradeStatusEnum.SHIPPED.getCode().equals(newStatus)) {
                            continue;
                        }
                        wmsTradeStatusEnum = WmsTradeStatusEnum.SHIPPED;
                        String consignTime = responseContent.getString("consign_time");
                        if (StringUtils.isNotBlank(consignTime)) {
                            stockOutTime = DateUtil.parseDateTime(consignTime);
                        }
                    }

                    // 4.5记录变更 -> 实体类（更新后再写入日志）
                    SgPhyOutResult updateEntity = new SgPhyOutResult();
                    updateEntity.setId(sgPhyOutResult.getId());
                    // Objects.equals handles the null case: wmsTradeStatusEnum stays null whenever
                    // the status changed, which takes the else branch that stores newEnum's code
                    // and its operateTime, or no time when that field is blank.
                    if (Objects.equals(wmsTradeStatusEnum, WmsTradeStatusEnum.SHIPPED)) {
                        // 已发货  处理中间状态”变为“已出库”，状态“1已发货”，接口获取“consign_time”，变为“出库时间",最终状态”4已出库“
                        updateEntity.setWmsProcessStatus(WmsProcessStatusEnum.DELIVERED.getCode());
                        updateEntity.setWmsOperateTime(stockOutTime);
                    } else {
                        updateEntity.setWmsProcessStatus(newEnum.getCode());
                        String operateTime = newestProcess.getString("operateTime");
                        if (StringUtils.isNotBlank(operateTime)) {
                            updateEntity.setWmsOperateTime(DateUtil.parseDateTime(operateTime));
                        }
                    }

                    // Rows without a resolved status code are not saved, logged or announced.
                    if (updateEntity.getWmsProcessStatus() != null) {
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                        updateList.add(updateEntity);

                        // The change log shows the old description, or 空 when there was no prior
                        // status, followed by the new description.
                        String oldValue = Optional.ofNullable(oldEnum).map(WmsProcessStatusEnum::getDesc).orElse("空");
                        InnerLog.addLog(sgPhyOutResult.getId(), oldValue + " 修改为 " + WmsProcessStatusEnum.getEnum(updateEntity.getWmsProcessStatus()).getDesc(), "sg_phy_out_result", null, "WMS单据流水更新");
                    }
                } catch (Exception e) {
                    log.error("wms单据流水查询异常，原因=", e);
                }
            }
            // Counted before the batch update: updated rows whose new status is in the excluded
            // set will no longer match selectByLogisticFlag on the requery.
            long leftFilter = updateList.stream().filter(u -> excludeWmsStatus.contains(u.getWmsProcessStatus())).count();
            if (CollUtil.isNotEmpty(updateList)) {
                // All rows are written in one batch before any MQ message is sent, so each message
                // is built after its row has been updated.
                sgPhyOutResultService.batchUpdate(updateList);
                for (SgPhyOutResult sgPhyOutResult : updateList) {
                    // 反写
                    LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
                    OutResultMqBackBillVo outResultMqBackBillVo = sgPhyOutResultAuditBiz.buildMqBackInfo(sgPhyOutResult.getId(), null, loginUserInfo);
                    sgPhyOutResultAuditBiz.sendMq(outResultMqBackBillVo, loginUserInfo);
                }
            }

            // The next page reruns the same filter, skipping only the rows that are still in it.
            offset += resultList.size() - (int) leftFilter;
            // Example: with pageSize 100, a page where 30 rows were updated into an excluded
            // status advances offset by 70, so the requery skips the 70 rows that still match the
            // filter.
            PageHelper.offsetPage(offset, pageSize);
            // The next page is always fetched, but the loop repeats only when isLoop is true and
            // that page is non-empty, so with isLoop false each call handles one page.
            resultList = sgPhyOutResultService.selectByLogisticFlag(excludeWmsStatus);
        } while (isLoop != null && isLoop && CollUtil.isNotEmpty(resultList));

        return ApiResponse.success();
    }

    /**
     * 根据WMS单据编号查询，判断WMS是否已发货（获取content中的status）
     *
     * @param sgPhyOutResult 出库结果单
     */
    private JSONObject wmsStockOutQuery(SgPhyOutResult sgPhyOutResult) {
        // Queries the stock-out interface by the row's WMS bill number and goods owner, with
        // credentials from CommonWmsConfig instead of the warehouse-based parameters used for the
        // process query.
        String wmsBillNo = sgPhyOutResult.getWmsBillNo();
        SgStockOutQueryDto wmsDto = new SgStockOutQueryDto();
        wmsDto.setCustomerId(commonWmsConfig.getWdt_dz_sid());
        wmsDto.setAppKey(commonWmsConfig.getWdt_dz_app_key());
        wmsDto.setAppSecret(commonWmsConfig.getWdt_dz_app_secret());
        wmsDto.setWmsCode("1");
        wmsDto.setUrl(commonWmsConfig.getWdt_dz_url());
        wmsDto.setOwnerNo(sgPhyOutResult.getGoodsOwner());
        wmsDto.setStockOutNo(wmsBillNo);

        // 入参含appKey/appSecret，只记录业务字段
        log.info("wms预回传出库状态查询入参:ownerNo={},stockOutNo={}", wmsDto.getOwnerNo(), wmsDto.getStockOutNo());
        ApiResponse<String> wmsRes = sgWmsService.stockoutQuery(wmsDto);
        log.info("wms预回传出库状态查询返回值:" + JSON.toJSONString(wmsRes));

        if (!wmsRes.isSuccess()) {
            log.error("wms预回传出库状态查询失败,outResultId={},原因={}", sgPhyOutResult.getId(), wmsRes.getDesc());
            return null;
        }

        // The content is serialized and parsed again, so its runtime type does not matter. Only
        // the first entry of the content array is returned; null means the call failed or there
        // were no entries, and the caller then treats the row as not shipped.
        String contentStr = JSON.toJSONString(wmsRes.getContent());
        JSONObject contentObj = JSONObject.parseObject(contentStr);
        JSONArray contentList = contentObj.getJSONArray("content");
        if (CollectionUtils.isEmpty(contentList)) {
            return null;
        }
        return contentList.getJSONObject(0);
    }

    /**
     * 获取最新的WMS处理中间状态
     *
     * @param wmsRes
     * @return
     */
    private JSONObject getNewestWmsProcess(ApiResponse<JSONObject> wmsRes) {
        // 返回多个处理中间状态，取operateTime最新时间的值。如果存在已发货的节点，则取已发货节点
        Object processes = JSONPath.eval(wmsRes.getContent(), "$.orderProcess.processes.process");
        JSONObject newestProcess = null;
        if (processes != null && processes instanceof JSONArray) {
            newestProcess = (JSONObject) ((JSONArray) processes).stream()
                    .filter(t -> StringUtils.equalsIgnoreCase(((JSONObject) t).getString("processStatus"), "DELIVERED"))
                    .findAny().orElse(null);
            if (newestProcess == null) {
                newestProcess = ((JSONArray) processes).stream().map(obj -> (JSONObject) obj)
                        .max(Comparator.comparing(obj -> LocalDateTime.parse(obj.getString("operateTime"),
                                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))).orElse(null);
            }
        }
        if (newestProcess == null) {
            // When the path holds a single object instead of an array, that object is returned as
            // is; a missing path gives null, and the caller then skips the row.
            newestProcess = ((JSONObject) JSONPath.eval(wmsRes.getContent(), "$.orderProcess.processes.process"));
        }
        return newestProcess;
    }

    /**
     * 判断第三方接口调用返回值
     *
     * @param wmsRes
     * @param sgPhyOutResult
     * @return 调用成功且content不为空返回true
     */
    private boolean judgeResponseSuccess(ApiResponse<JSONObject> wmsRes, SgPhyOutResult sgPhyOutResult) {
        // Only a failed call is logged; a successful call with null content returns false without
        // a log entry, and the row is skipped.
        if (!wmsRes.isSuccess()) {
            log.error("wms单据流水查询失败,outResultId={},原因={}", sgPhyOutResult.getId(), wmsRes.getDesc());
            return false;
        }
        JSONObject content = wmsRes.getContent();
        if (content == null) {
            return false;
        }

        return true;
    }

}

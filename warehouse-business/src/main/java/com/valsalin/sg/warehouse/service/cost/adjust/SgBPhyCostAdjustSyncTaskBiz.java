/*
 * Creates and runs tasks that send the cost figures of warehouse in-result and out-result items to
 * FC over MQ. batchInsertTask and insertTask create tasks in INIT status, filling the shop's
 * send-expense flag and the bill date and type from the referenced result. A caller picks tasks
 * with queryTaskListByPramsDto and runs each through syncTask, which builds one batch message. It
 * then records the outcome with updateTaskStatus, which copies the msgId that sendMq set on the
 * same task object. Once no unfinished task is left for a cost adjustment, syncTask flags that
 * adjustment as synced.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.model.common.SgResultTypeEnum;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustSyncToFcBatchVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.TaskParamsDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;
import com.valsalin.sg.warehouse.service.SgBPhyCostAdjustSyncTaskService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.common.enums.SgTaskStatusEnum;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 成本调整同步任务业务处理
 * </p>
 */
@Slf4j
@Service
public class SgBPhyCostAdjustSyncTaskBiz {

    /**
     * Stores the tasks; syncTask also counts through it the tasks of an adjustment that are not
     * yet SUCCESS.
     */
    @Autowired
    private SgBPhyCostAdjustSyncTaskService sgBPhyCostAdjustSyncTaskService;
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgPhyOutResultItemService outResultItemService;
    /**
     * Used only by sendMq, with the topic and tag read from sgResultMqConfig.
     */
    @Autowired
    MqProducerHelper mqProducerHelper;
    @Resource
    private SgCommonBiz sgCommonBiz;
    @Autowired
    SgResultMqConfig sgResultMqConfig;
    @Autowired
    SgBPhyInResultItemService inResultItemService;
    /**
     * Gives the shop's send-expense flag in insertTask and the configured list of source bill
     * types in syncTask and isSupportOutInResultCostToFcSourceBillType.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    @Autowired
    ISgBPhyCostAdjustService phyCostAdjustService;
    @Resource
    SgBPhyInResultService sgBPhyInResultService;
    @Resource
    SgPhyOutResultService sgPhyOutResultService;

    /**
     * Builds one task per comma-separated id; for example "11,12" with OUT_RESULT gives two tasks
     * holding out ids "11" and "12". Any resultType other than OUT_RESULT is treated as
     * in-results. The method returns success even when insertTask skips an id.
     */
    public ApiResponse batchInsertTask(String resultIds, Integer resultType) {

        if (SgResultTypeEnum.OUT_RESULT.getCode().equals(resultType)) {
            List<String> outResultIds = Arrays.asList(resultIds.split(","));
            for (String id : outResultIds) {
                SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                costAdjustSyncTask.setSgPhyOutResultIds(id);
                //出库
                this.insertTask(costAdjustSyncTask);
            }
        } else {
            List<String> inResultIds = Arrays.asList(resultIds.split(","));
            for (String id : inResultIds) {
                SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                costAdjustSyncTask.setSgPhyInResultIds(id);
                //入库
                this.insertTask(costAdjustSyncTask);
            }
        }
        return ApiResponse.success();
    }

    /**
     * The id comes from the sequence generator and the status starts as INIT, which
     * queryTaskListByPramsDto can select by. createTime is cleared so a caller's value is not kept
     * before the base insert values are applied.
     */
    public void insertTask(SgBPhyCostAdjustSyncTask sgBPhyCostAdjustSyncTask) {
        sgBPhyCostAdjustSyncTask.setId(idSequenceGenerator.generateId(SgBPhyCostAdjustSyncTask.class));
        sgBPhyCostAdjustSyncTask.setStatus(SgTaskStatusEnum.INIT.getCode());
        sgBPhyCostAdjustSyncTask.setCreateTime(null);
        initialService.initialInsertBaseDaoSystemValue(sgBPhyCostAdjustSyncTask);
        //入库任务单同步
        String sgPhyInResultIds = sgBPhyCostAdjustSyncTask.getSgPhyInResultIds();
        // When the in-result row does not exist the method returns before save, so no task is
        // stored for that id.
        if (StringUtils.isNotBlank(sgPhyInResultIds)) {
            SgBPhyInResult inResult = sgBPhyInResultService.getById(sgPhyInResultIds);
            if (inResult == null) {
                log.info("SgBPhyCostAdjustSyncTaskBiz.syncTask.inResult is null");
                return;
            }
            Long cpCShopId = inResult.getCpCShopId();
            MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopById(cpCShopId);
            // The flag is null when the shop is not found; queryTaskListByPramsDto selects tasks
            // whose flag is YES or null.
            sgBPhyCostAdjustSyncTask.setSendExpense(mdmPlatformShopVO == null ? null : mdmPlatformShopVO.getSendExpense());
            // Bill date and type are copied from the result only when the caller left them null.
            if (sgBPhyCostAdjustSyncTask.getBillDate() == null) {
                sgBPhyCostAdjustSyncTask.setBillDate(inResult.getBillDate());
            }
            if (sgBPhyCostAdjustSyncTask.getBillType() == null) {
                sgBPhyCostAdjustSyncTask.setBillType(inResult.getSourceBillType());
            }
        }
        //出库任务单同步
        String sgPhyOutResultIds = sgBPhyCostAdjustSyncTask.getSgPhyOutResultIds();
        // If both ids are set, this branch overwrites sendExpense with the out-result shop's flag.
        // Bill date and type keep the in-result values, because they are no longer null.
        if (StringUtils.isNotBlank(sgPhyOutResultIds)) {
            SgPhyOutResult outResult = sgPhyOutResultService.getById(sgPhyOutResultIds);
            if (outResult == null) {
                log.info("SgBPhyCostAdjustSyncTaskBiz.syncTask.inResult is null");
                return;
            }
            Long cpCShopId = outResult.getShopId();
            MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopById(cpCShopId);
            sgBPhyCostAdjustSyncTask.setSendExpense(mdmPlatformShopVO == null ? null : mdmPlatformShopVO.getSendExpense());
            if (sgBPhyCostAdjustSyncTask.getBillDate() == null) {
                sgBPhyCostAdjustSyncTask.setBillDate(outResult.getBillDate());
            }
            if (sgBPhyCostAdjustSyncTask.getBillType() == null) {
                sgBPhyCostAdjustSyncTask.setBillType(outResult.getSourceBillType());
            }
        }

        // Reached only when every referenced result was found.
        sgBPhyCostAdjustSyncTaskService.save(sgBPhyCostAdjustSyncTask);
    }

    /**
     * 出入库结果成本同步FC
     *
     * @param task
     */
    public void syncTask(SgBPhyCostAdjustSyncTask task) {


        if (log.isDebugEnabled()) {
            log.debug("SgBPhyCostAdjustSyncTaskBiz.syncTask.task:{}", JSON.toJSONString(task));
        }
        SgBPhyCostAdjustSyncToFcBatchVo main = new SgBPhyCostAdjustSyncToFcBatchVo();
        List<SgBPhyResultItemCostPriceVo> itemMqBackVoList = Lists.newArrayList();
        List<SgPhyOutResultItemDBVo> outResultItemList = Lists.newArrayList();
        //如果出库结果单ID不为空，出库操作
        if (StrUtil.isNotBlank(task.getSgPhyOutResultIds())) {
            outResultItemList = outResultItemService.selectByOutResultIdAndSku(task.getSgPhyOutResultIds(), task.getPsCSkuEcode());
        } else {

            //按审核时间及配置的单据类型查询出库明细
            String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("OUT_IN_RESULT_COST_TO_FC_SOURCE_BILL_TYPE");
            outResultItemList = outResultItemService.selectByAuditTimeToFc(task.getBeginTime(), task.getEndTime(), task.getPsCSkuEcode(), task.getMdmBelongCompanyId(), sourceBillTypeStr);
        }

        //如果入库结果单ID不为空，入库操作
        if (StrUtil.isNotBlank(task.getSgPhyInResultIds())) {
            List<SgBPhyInResultItem> list = inResultItemService.list(
                    Wrappers.<SgBPhyInResultItem>lambdaQuery()
                            .eq(StringUtils.isNotEmpty(task.getPsCSkuEcode()), SgBPhyInResultItem::getPsCSkuEcode, task.getPsCSkuEcode())
                            .in(SgBPhyInResultItem::getSgBPhyInResultId, task.getSgPhyInResultIds().split(",")));
            for (SgBPhyInResultItem inResultItem : list) {
                SgBPhyResultItemCostPriceVo itemMqBackVo = new SgBPhyResultItemCostPriceVo();
                // The properties are copied first and the cost, exchange-rate, SKU and result-id
                // fields are then set explicitly. The explicit values replace whatever the copy
                // placed in those fields.
                BeanConvertUtil.copyProperties(inResultItem, itemMqBackVo);
                itemMqBackVo.setPriceCostActual(inResultItem.getPriceCostActual());
                itemMqBackVo.setAmtPriceCostActual(inResultItem.getAmtPriceCostActual());
                itemMqBackVo.setForexPriceCost(inResultItem.getForexPriceCost());
                itemMqBackVo.setForexAmtCost(inResultItem.getForexAmtCost());
                itemMqBackVo.setExchangeRate(transformExchangeRateToStr(inResultItem.getExchangeRate()));
                itemMqBackVo.setPsSkuCode(inResultItem.getPsCSkuEcode());
                itemMqBackVo.setPsSkuId(inResultItem.getPsCSkuId());
                itemMqBackVo.setResultId(inResultItem.getSgBPhyInResultId());
                // The task's createTime must be non-null here and in the out loop, or getTime
                // throws.
                itemMqBackVo.setCreateTimeStamp(task.getCreateTime().getTime());
                itemMqBackVo.setResultTypeEnum(SgResultTypeEnum.IN_RESULT);
                itemMqBackVo.setSourceBillType(task.getBillType());
                itemMqBackVoList.add(itemMqBackVo);
            }
        }

        // Out items follow the in items in the same list, so a single message can carry both
        // result types, told apart by resultTypeEnum.
        for (SgPhyOutResultItemDBVo vo : outResultItemList) {
            SgBPhyResultItemCostPriceVo itemMqBackVo = new SgBPhyResultItemCostPriceVo();
            BeanConvertUtil.copyProperties(vo, itemMqBackVo);
            itemMqBackVo.setPriceCostActual(vo.getPriceCostActual());
            itemMqBackVo.setAmtPriceCostActual(vo.getAmtPriceCostActual());
            itemMqBackVo.setForexPriceCost(vo.getForexPriceCost());
            itemMqBackVo.setForexAmtCost(vo.getForexAmtCost());
            itemMqBackVo.setExchangeRate(transformExchangeRateToStr(vo.getExchangeRate()));
            itemMqBackVo.setPsSkuCode(vo.getPsSkuCode());
            itemMqBackVo.setPsSkuId(vo.getPsSkuId());
            itemMqBackVo.setResultId(vo.getSgPhyOutResultId());
            itemMqBackVo.setSourceBillType(task.getBillType());
            itemMqBackVo.setCreateTimeStamp(task.getCreateTime().getTime());
            itemMqBackVo.setResultTypeEnum(SgResultTypeEnum.OUT_RESULT);
            itemMqBackVoList.add(itemMqBackVo);
        }

        // Task fields are copied onto the batch, then the item list, send timestamp and adjustment
        // ids are set on top of them.
        BeanConvertUtil.copyProperties(task, main);
        main.setSgBPhyResultItemCostPriceVoList(itemMqBackVoList);
        main.setTimestamp(new Date().getTime());
        //记录调整单ID
        Long sgBPhyCostAdjustId = task.getSgBPhyCostAdjustId();
        main.setSgBPhyCostAdjustId(sgBPhyCostAdjustId);
        main.setSgBPhyCostAdjustItemId(task.getSgBPhyCostAdjustItemId());

        // sendMq catches its own exceptions, so the completion check below runs even when the send
        // failed.
        sendMq(main, task);

        // Tasks without an adjustment id skip the completion check. The count reads stored
        // statuses, so this task is included unless its row already holds SUCCESS.
        if (sgBPhyCostAdjustId != null) {
            int count = (int) sgBPhyCostAdjustSyncTaskService.count(
                    Wrappers.<SgBPhyCostAdjustSyncTask>lambdaQuery()
                            .eq(SgBPhyCostAdjustSyncTask::getSgBPhyCostAdjustId, sgBPhyCostAdjustId)
                            .eq(SgBPhyCostAdjustSyncTask::getIsDelete, 0)
                            .ne(SgBPhyCostAdjustSyncTask::getStatus, SgTaskStatusEnum.SUCCESS.getCode()));
            if (count == 0) {
                // A fresh entity holding only the id, the flag and the updater and update time, so
                // updateById leaves other columns, the creator and creation time among them, alone
                // under MyBatis-Plus's default of skipping null fields.
                SgBPhyCostAdjust sgBPhyCostAdjust = new SgBPhyCostAdjust();
                sgBPhyCostAdjust.setId(sgBPhyCostAdjustId);
                sgBPhyCostAdjust.setCostIsSyncFc(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                initialService.initialUpdateBaseDaoSystemValue(sgBPhyCostAdjust);
                phyCostAdjustService.updateById(sgBPhyCostAdjust);
            }
        }
    }

    /**
     * A null rate becomes an empty string. Otherwise toPlainString avoids exponent form; for
     * example 1E+2 becomes "100" and 7.1 becomes "7.1".
     */
    private String transformExchangeRateToStr(BigDecimal exchangeRate) {
        String exchangeRateToStr = "";
        if (exchangeRate != null) {
            exchangeRateToStr = exchangeRate.toPlainString();
        }
        return exchangeRateToStr;
    }

    /**
     * The batch is serialized into the "param" field as a JSON string, so the message body holds
     * JSON inside a string.
     */
    private void sendMq(SgBPhyCostAdjustSyncToFcBatchVo backBatchVo, SgBPhyCostAdjustSyncTask task) {
        log.info("SgBPhyCostAdjustSyncTaskBiz.sendMq.start");
        JSONObject body = new JSONObject();
        body.put("param", JSONObject.toJSONString(backBatchVo));
        String topic = sgResultMqConfig.getSgCommonTopic();
        String tag = sgResultMqConfig.getSgToFcCostTag();
        // A new random key is made on every call, so a task that is sent again carries a different
        // key each time.
        String messageKey = UUID.randomUUID().toString();
        try {
            //发送MQ
            String msgId = mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey);
            task.setMsgId(msgId);
            // Pauses 2 ms after each successful send.
            Thread.sleep(2);
        } catch (SendMqException e) {
            log.error("SgBPhyCostAdjustSyncTaskBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            //记录MQ错误日志
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.SYSNC_SOURCE_BILL_COST.getType(), backBatchVo);
        } catch (InterruptedException e) {
            log.error("SgBPhyCostAdjustSyncTaskBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgBPhyCostAdjustSyncTaskBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * 选择任务列表
     *
     * @param paramsDto
     * @return
     */
    public List<SgBPhyCostAdjustSyncTask> queryTaskListByPramsDto(TaskParamsDto paramsDto, Date nextTime, Integer limit, List<Long> preExcludeCostAdjustIdList) {
        // Returns at most limit tasks, fewest errors first and then oldest first. The status and
        // mod-number filters apply only when their lists are non-empty. limit is appended into the
        // SQL text, so it must be a number.
        return sgBPhyCostAdjustSyncTaskService.list(
                Wrappers.<SgBPhyCostAdjustSyncTask>lambdaQuery()
                        .eq(SgBPhyCostAdjustSyncTask::getIsDelete, 0)
                        .in(CollectionUtils.isNotEmpty(paramsDto.getStatusList()), SgBPhyCostAdjustSyncTask::getStatus, paramsDto.getStatusList())
                        .notIn(CollectionUtils.isNotEmpty(paramsDto.getExcludeStatusList()), SgBPhyCostAdjustSyncTask::getStatus, paramsDto.getExcludeStatusList())
                        //排除指定调整单的任务，未关联调整单的任务保留
                        .and(CollectionUtils.isNotEmpty(preExcludeCostAdjustIdList), o -> o.notIn(SgBPhyCostAdjustSyncTask::getSgBPhyCostAdjustId, preExcludeCostAdjustIdList)
                                .or(i -> i.isNull(SgBPhyCostAdjustSyncTask::getSgBPhyCostAdjustId))
                        )
                        //发货费用为是或为空
                        .and(o -> o.eq(SgBPhyCostAdjustSyncTask::getSendExpense, FcCommonEnum.YesOrNoStrEnum.YES.getValue())
                                .or(i -> i.isNull(SgBPhyCostAdjustSyncTask::getSendExpense))
                        )
                        //按照分表sharding-id分片查询
                        .in(CollectionUtils.isNotEmpty(paramsDto.getModNumList()), SgBPhyCostAdjustSyncTask::getModNum, paramsDto.getModNumList())
                        //不查询按照分表sharding-id分片查询
                        .notIn(CollectionUtils.isNotEmpty(paramsDto.getExcludeModNumList()), SgBPhyCostAdjustSyncTask::getModNum, paramsDto.getExcludeModNumList())
                        .last(" ORDER BY error_count ASC, create_time ASC limit " + limit)
        );
    }


    /**
     * 更新任务状态
     *
     * @param sgBPhyCostAdjustSyncTasks 任务列表
     * @param status                    状态
     */
    public void updateTaskStatus(List<SgBPhyCostAdjustSyncTask> sgBPhyCostAdjustSyncTasks, String status) {
        // A null or empty list is a no-op.
        if (CollUtil.isEmpty(sgBPhyCostAdjustSyncTasks)) {
            return;
        }
        List<SgBPhyCostAdjustSyncTask> updateList = Lists.newArrayList();
        sgBPhyCostAdjustSyncTasks.forEach(sgBPhyCostAdjustSyncTask -> {
            // Fresh entities carry only the columns written here, so updateBatchById leaves the
            // rest of each row untouched under MyBatis-Plus's default of skipping null fields.
            SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
            costAdjustSyncTask.setStatus(status);
            costAdjustSyncTask.setId(sgBPhyCostAdjustSyncTask.getId());
            costAdjustSyncTask.setUpdateTime(new Date());
            costAdjustSyncTask.setMsgId(sgBPhyCostAdjustSyncTask.getMsgId());
            costAdjustSyncTask.setSgPhyOutResultIds(sgBPhyCostAdjustSyncTask.getSgPhyOutResultIds());
            //更新错误次数
            if (SgTaskStatusEnum.FAIL.getCode().equals(status)) {
                costAdjustSyncTask.setErrorCount(sgBPhyCostAdjustSyncTask.getErrorCount() + 1);
                costAdjustSyncTask.setErrorCause(sgBPhyCostAdjustSyncTask.getErrorCause());
            }
            updateList.add(costAdjustSyncTask);
        });
        sgBPhyCostAdjustSyncTaskService.updateBatchById(updateList);
    }

    /**
     * 判断单据类型是否符合出入库单推送给FC条件
     *
     * @param sourceBillType
     * @return
     */
    public boolean isSupportOutInResultCostToFcSourceBillType(Integer sourceBillType) {

        // The configuration is read from MDM on each call.
        String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("OUT_IN_RESULT_COST_TO_FC_SOURCE_BILL_TYPE");

        // An empty or null configuration means no type is supported.
        if (StringUtils.isNotEmpty(sourceBillTypeStr)) {
            String[] split = sourceBillTypeStr.split(",");
            for (int i = 0; i < split.length; i++) {
                String splitSourceBillType = split[i];
                // The match is exact with no trimming: with the configuration "1, 2", type 2 does
                // not match " 2". A null type is compared as the text "null".
                if (StringUtils.equals(String.valueOf(sourceBillType), splitSourceBillType)) {
                    return true;
                }
            }
        }

        return false;
    }
}

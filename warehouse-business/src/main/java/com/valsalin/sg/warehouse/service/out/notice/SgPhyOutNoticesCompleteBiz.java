/*
 * Manually completes outbound notices. For each notice it releases the pre-out stock still held by
 * the paired logical send bill through the Redis-backed storage update, marks the notice all-out
 * and the send all-sent with zero pre-out, and reports completion back to the source bill.
 * loopCompleteOutNotices is the entry point. checkParams loads and validates the notices and pairs
 * each with its effective send. For WMS-controlled warehouses the order is first suspended in WMS,
 * then singleCompleteOutNotices runs in its own transaction. Loss report sources that completed
 * are finished in one batch at the end.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.basic.model.dto.SgLossCompleteBatchDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.common.WmsOrderTypeBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.PropertyCopyByStoreBiz;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherAuditedBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderCompleteBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferOutBiz;
import com.valsalin.sg.wms.model.dto.SgOrderPendingDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * <p>
 * 出库通知单手动完成
 * </p>
 */
@Service
public class SgPhyOutNoticesCompleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesCompleteBiz.class);


    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;

    @Resource
    private SgSendService sgSendService;

    @Resource
    private SgSendItemService sgSendItemService;

    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private SgStorageRedisBillUpdateBiz sgStorageRedisBillUpdateBiz;

    @Resource
    private PropertyCopyByStoreBiz propertyCopyByStoreBiz;

    @Resource
    private MqProducerHelper mqProducerHelper;

    @Resource
    private SgResultMqConfig sgOutResultMqConfig;
    @Resource
    private SgBPhyOutOtherAuditedBiz phyOutOtherAuditedBiz;

    @Resource
    private SgTransferOutBiz transferOutBiz;

    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    @Resource
    private SgWmsService sgWmsService;

    @Resource
    private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;

    @Resource
    private WmsOrderTypeBiz wmsOrderTypeBiz;

    @Resource
    private SgLossReportOrderCompleteBiz sgLossReportOrderCompleteBiz;

    @Resource
    public SgStorageEffectiveConfig sgStorageEffectiveConfig;

    @Resource
    SgResultMqConfig sgResultMqConfig;

    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    @Resource
    private SgCommonBiz sgCommonBiz;
    /**
     * 单个完成出库通知单：释放预出库存，更新出库通知单和逻辑发货单状态，并回传来源单据
     *
     * @param serviceNode
     * @param outNotices
     * @param send
     * @param userInfo
     * @param isExecTransfer 是否处理调拨单
     * @return
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutNoticesBillCompleteVo> singleCompleteOutNotices(Long serviceNode, SgPhyOutNotices outNotices,
                                                                               SgSend send, BizOperatorInfo userInfo,
                                                                               boolean isExecTransfer) {
        // Declared outside the try so the catch block can roll back whatever Redis entries the
        // stock update already wrote; both lists stay empty if the failure comes before the update
        // returns.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();
        try {

            // A null config flag counts as off. When it is on, the effective items are released as
            // well and their Redis keys are tracked in the separate by-batch-code list.
            Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective!= null&&sgStorageEffectiveConfig.isOpenEffective;
            List<SgSendItem> sgSendItemList = sgSendItemService.selectSendItemList(send.getId());
            List<SgSendEffectiveItem> sgSendEffectiveItemList = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(send.getId());
            //1、 释放预出库存
            SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
            // The control model only carries the pre-out operate type, and the message key ties
            // this storage update to the send bill number.
            storageSingleUpdateDto.setControlModel(getControlModel());
            storageSingleUpdateDto.setMessageKey(getMessageKey(send.getBillNo()));
            storageSingleUpdateDto.setBill(getBill(send, sgSendItemList,sgSendEffectiveItemList));
            // serviceNode is set on the bill after getBill, because getBill fills the header only
            // from the send.
            storageSingleUpdateDto.getBill().setServiceNode(serviceNode);
            storageSingleUpdateDto.setIsOpenEffective(isOpenEffective);
            log.info("SgPhyOutNoticesCompleteBiz.singleCompleteOutNotices 来源单据id[" +
                    send.getSourceBillId() + "],开始库存更新入参" + JSON.toJSONString(storageSingleUpdateDto));
            ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
            log.info("SgPhyOutNoticesCompleteBiz.singleCompleteOutNotices 来源单据id[" +
                    send.getSourceBillId() + "],开始库存更新出参" + JSON.toJSONString(response));
            // A failed response stops the completion here, and the catch block rolls back. A bill
            // with no pre-out left to release has no items and is refused by the update, so it
            // still completes.
            if (!response.isSuccess() && CollectionUtils.isNotEmpty(storageSingleUpdateDto.getBill().getItemList())) {
                throw new IllegalStateException(response.getDesc());
            }
            // Redis keys are only collected from a successful update. A failed update that was let
            // through above contributes no keys, so there is nothing in Redis to undo for it.
            if (response.isSuccess() ){
                SgStorageBatchUpdateVo sgStorageBatchUpdateVo = response.getContent();
                if(sgStorageBatchUpdateVo!=null){
                    redisBillFtpKeyList.addAll(sgStorageBatchUpdateVo.getRedisBillFtpKeyList());
                    // The by-batch-code keys are read only when the effective flag is on; with it
                    // off, that list stays empty and its rollback in the catch block is skipped.
                    if(isOpenEffective){
                        redisBillFtpKeyListByBatchCode.addAll(response.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
                    }
                }

            }

            //1.2 出库通知单状态改为全部出库
            SgPhyOutNotices updateOutNotices = new SgPhyOutNotices();
            // Built from a fresh entity carrying only the id, the all-out status and the remark.
            // initialUpdateBaseDaoSystemValue stamps the system fields from userInfo before the
            // update.
            updateOutNotices.setId(outNotices.getId());
            updateOutNotices.setBillStatus(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode());
            updateOutNotices.setRemark("手动操作完成");
            initialService.initialUpdateBaseDaoSystemValue(updateOutNotices, userInfo);
            sgPhyOutNoticesService.updateById(updateOutNotices);
            //2、 逻辑发货单状态改为全部发货，TotQtyPreOut=0，明细预出数量清零
            SgSend updateSend = new SgSend();
            // The send header gets zero total pre-out and the all-sent status, matching the
            // release of its items' pre-out in step 1.
            updateSend.setId(send.getId());
            updateSend.setTotQtyPreOut(BigDecimal.ZERO);
            updateSend.setBillStatus(SgBizEnum.SendBillStatus.ALL_SEND.getValue());
            updateSend.setRemark("手动操作完成");
            initialService.initialUpdateBaseDaoSystemValue(updateSend, userInfo);
            sgSendService.updateById(updateSend);
            // Item-level pre-out is cleared for every item of the send, including items that
            // getBill skipped because their pre-out was already zero.
            sgSendItemService.updateBySendId(send.getId(), BigDecimal.ZERO);
            //3、 回传来源单据
            OutResultMqBackBillVo outResultMqBackBillVo = new OutResultMqBackBillVo();
            //设置人工点完成的标识
            outResultMqBackBillVo.setIsManualFinish(true);
            // The callback carries the notice's source bill and order identifiers plus the shop
            // title in main. isManualFinish set above marks it as a manual completion.
            outResultMqBackBillVo.setSourceBillId(outNotices.getSourceBillId());
            outResultMqBackBillVo.setSourceBillType(outNotices.getSourceBillType());
            outResultMqBackBillVo.setSourceBillNo(outNotices.getSourceBillNo());
            outResultMqBackBillVo.setOrderNo(outNotices.getOrderNo());
            outResultMqBackBillVo.setOrderId(outNotices.getOrderId());
            outResultMqBackBillVo.setServiceNode(serviceNode);
            outResultMqBackBillVo.setDesc("出库通知单-人工点完成");
            OutResultMqVo main = new OutResultMqVo();
            main.setShopTitle(outNotices.getShopTitle());
            outResultMqBackBillVo.setMain(main);
            // Branches on the source bill type. Other-out bills are audited directly, and
            // transfers are completed only when isExecTransfer is true. Every other case,
            // including a transfer with isExecTransfer false, goes to sendMqByComplete.
            if (outNotices.getSourceBillType() == SourceBillTypeEnum.OTHER_OUT.getCode()) {
                //其他出库单
                phyOutOtherAuditedBiz.auditedOutOther(outResultMqBackBillVo);
            } else if (outNotices.getSourceBillType() == SourceBillTypeEnum.TRANSFER.getCode() && isExecTransfer) {
                //调拨单调用方法
                transferOutBiz.completeTransferByOutNotices(outNotices.getSourceBillId(), serviceNode, userInfo);
            } else {
                //兼容逻辑 兼容登录人信息
                LoginUserInfo loginUserInfo = new LoginUserInfo();
                // A null userInfo leaves an empty LoginUserInfo instead of failing the completion.
                if (userInfo != null) {
                    BeanUtils.copyProperties(userInfo, loginUserInfo);
                }
                //其他类型单据发送完成消息
                sgPhyOutResultAuditBiz.sendMqByComplete(outResultMqBackBillVo, loginUserInfo);
            }

            //4、 记录完成日志
            InnerLog.addLog(send.getId(), "逻辑发货单-全部发货", "sg_send", null, "手动操作完成");
            // Both bills get a completion log entry, each under its own table name.
            InnerLog.addLog(outNotices.getId(), "出库通知单-全部出库", "sg_phy_out_notices", null, "手动操作完成");

            // successNum is 1 because one notice is handled here. The returned key lists let a
            // caller roll back the Redis changes itself if needed.
            SgPhyOutNoticesBillCompleteVo outNoticesBillCompleteVo = new SgPhyOutNoticesBillCompleteVo();
            outNoticesBillCompleteVo.setRedisBillFtpKeyList(redisBillFtpKeyList);
            outNoticesBillCompleteVo.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
            outNoticesBillCompleteVo.setSuccessNum(1);
            return ApiResponse.success(outNoticesBillCompleteVo);

        } catch (Exception e) {
            // Any exception, including the IllegalStateException thrown for a failed stock update,
            // is caught and turned into a failed response. Redis is not part of the database
            // transaction, so the collected keys are rolled back explicitly. Because the exception
            // never leaves the method, the transaction is marked rollback-only so the notice and
            // send updates are undone.
            log.error("SgPhyOutNoticesCompleteBiz.singleCompleteOutNotices 异常:", e);
            //回滚缓存redis
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            // The by-batch-code rollback runs only when such keys were collected, which needs the
            // effective flag on and a successful update.
            if(CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            }
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        }


    }



    /**
     * 批量 完成出库通知单
     *
     * @param dto      单个id或ids
     * @param userInfo 操作人
     * @return
     */
    public ApiResponse<SgPhyOutNoticesBillCompleteVo> loopCompleteOutNotices(SgBasicMultipleOperationsDto dto, BizOperatorInfo userInfo) {
        // The guard avoids serializing the dto to JSON unless debug logging is enabled.
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesCompleteBiz.loopCompleteOutNotices params:{}", JSON.toJSONString(dto));
        }
        //校验参数
        ApiResponse<OutNoticesCompleteTemp> checkResult = checkParams(dto);
        // Validation covers the whole batch, so one bad notice stops all of them before any WMS
        // call or update is made.
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }

        OutNoticesCompleteTemp outNoticesCompleteTemp = checkResult.getContent();
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesCompleteBiz.loopCompleteOutNotices 校验完成:{}", JSON.toJSONString(outNoticesCompleteTemp));
        }
        List<SgPhyOutNotices> outNoticesList = outNoticesCompleteTemp.getOutNoticesList();
        List<SgSend> sgSendList = outNoticesCompleteTemp.getSendList();

        // Calling through the Spring bean instead of this routes each singleCompleteOutNotices
        // call through the proxy. That way its @Transactional and @LogAnnotation apply, and each
        // notice commits or rolls back on its own.
        SgPhyOutNoticesCompleteBiz bean = ApplicationContextHelper.getBean(SgPhyOutNoticesCompleteBiz.class);

        //计数器
        int successNum = 0;
        int failNum = 0;

        // failReason only collects WMS suspension failures. A failed singleCompleteOutNotices adds
        // to failNum without adding a reason.
        StringBuilder failReason = new StringBuilder();

        // Collected only for notices that completed successfully, then handed over in one batch
        // after the loop.
        List<Long> sgLossReportIds = new ArrayList<>();



        // An index loop is used because sends are paired with notices by position.
        for (int i = 0; i < outNoticesList.size(); i++) {
            SgPhyOutNotices outNotices = outNoticesList.get(i);
            // Only a warehouse whose WMS control flag is exactly 1 goes through suspension. A
            // missing warehouse or a null flag goes straight to completion.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(outNotices.getSgWarehouseId());
            // WMS管控仓需先在WMS挂起单据
            if (warehouse != null && warehouse.getWmsControlWarehouse() != null && warehouse.getWmsControlWarehouse() == 1) {
                SgOrderPendingDto sgOrderPendingDto = new SgOrderPendingDto();
                //初始化公共参数
                buildWmsCommonParamsBiz.initWmsBaseModel(warehouse, sgOrderPendingDto);
                sgOrderPendingDto.setActionType("pending");
                sgOrderPendingDto.setWarehouseCode(warehouse.getWmsWarehouseCode());
                sgOrderPendingDto.setOrderCode(outNotices.getBillNo());
                sgOrderPendingDto.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(outNotices.getSourceBillType()));
                log.info("WMS单据挂起入参:" + JSON.toJSONString(sgOrderPendingDto));
                // The WMS response is logged on the notice regardless of outcome, before success
                // is checked.
                ApiResponse<JSONObject> wmsRes = sgWmsService.orderPending(sgOrderPendingDto);
                log.info("WMS单据挂起返回值:" + JSON.toJSONString(wmsRes));
                InnerLog.addLog(outNotices.getId(), "WMS单据挂起返回值：" + wmsRes.getDesc(), "sg_phy_out_notices", null, "WMS单据挂起");
                // On failure the reason comes from the message field of the response content. A
                // message containing the duplicate-stop text counts as already suspended, so the
                // notice still completes.
                if (!wmsRes.isSuccess()) {
                    String message = (String) JSONPath.eval(wmsRes.getContent(), "$.message");
                    //重复停止等待视为挂起成功，继续完成
                    if (!StringUtils.contains(message, "重复停止等待")) {
                        log.error("wms单据挂起失败,outNoticeId={},原因={}", outNotices.getId(), wmsRes.getDesc());
                        failReason.append(StrUtil.format("wms单据挂起失败,outNoticeId={},原因={}", outNotices.getId(), wmsRes.getDesc())).append("   ");
                        failNum++;
                        // Skipping leaves this notice and its send unchanged. Pairing for later
                        // notices is unaffected because i still advances with the loop.
                        continue;
                    }
                }
            }

            //发货单与通知单同序（校验时按通知单顺序逐条查出）
            SgSend send = sgSendList.get(i);
            // isExecTransfer is always true here, so transfer sources are completed through
            // transferOutBiz.
            ApiResponse<SgPhyOutNoticesBillCompleteVo> res = bean.singleCompleteOutNotices(dto.getServiceNode(), outNotices, send, userInfo,true);
            if (res.isSuccess()) {
                successNum++;
                // Loss report sources are not finished inside the per-notice transaction. Their
                // ids are gathered here for the batch call after the loop.
                if (outNotices.getSourceBillType() == SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()) {
                    sgLossReportIds.add(outNotices.getSourceBillId());
                }
            } else {
                failNum++;
            }
        }

        // Runs once after the loop, outside the per-notice transactions, so a failure here does
        // not undo notices already completed.
        if (CollUtil.isNotEmpty(sgLossReportIds)) {
            SgLossCompleteBatchDto sgLossCompleteBatchDto = new SgLossCompleteBatchDto();
            sgLossCompleteBatchDto.setIds(sgLossReportIds);
            sgLossReportOrderCompleteBiz.basicBatchHandle(sgLossCompleteBatchDto);
        }

        SgPhyOutNoticesBillCompleteVo outNoticesBillCompleteVo = new SgPhyOutNoticesBillCompleteVo();
        outNoticesBillCompleteVo.setFailNum(failNum);
        outNoticesBillCompleteVo.setSuccessNum(successNum);
        outNoticesBillCompleteVo.setFailReason(failReason.toString());
        // The overall response is a success whenever validation passed, even if every notice
        // failed. Callers read failNum and failReason to learn the outcome.
        return ApiResponse.success(outNoticesBillCompleteVo);
    }

    /**
     * 提供MQ方法兼容
     *
     * @param vo       单据信息
     * @param userInfo 操作人
     */
    private void sendMq(OutResultMqBackBillVo vo, BizOperatorInfo userInfo) {
        // The vo and the user are embedded as JSON strings under param and user, not as nested
        // objects.
        JSONObject body = new JSONObject();
        body.put("param", JSON.toJSONString(vo));
        body.put("user", JSON.toJSONString(userInfo));
        String topic = sgOutResultMqConfig.getSgCommonTopic();
        // The default tag depends on the shop title and the source bill type of main. A random
        // UUID below gives each message its own key.
        String tag = sgOutResultMqConfig.getMqTag(vo.getMain().getShopTitle(), vo.getMain().getSourceBillType());
        //消息key
        String messageKey = UUID.randomUUID().toString();
        try {
            boolean isB2COrder = false;
            // Any non-empty order number marks the bill as a B2C order.
            if(StringUtils.isNotEmpty(vo.getOrderNo())){
                isB2COrder = true;
            }
            //带订单号的销售/零售单据改用OMS出库结果Tag
            Integer sourceBillType = vo.getMain().getSourceBillType();
            // For example, a sale bill with an order number switches to the OMS out-result tag,
            // while a sale bill without one, or a bill of another type with one, keeps the default
            // tag.
            if((sourceBillType.equals(SourceBillTypeEnum.SALE.getCode()) || sourceBillType.equals(SourceBillTypeEnum.RETAIL.getCode())) && isB2COrder){
                tag = sgOutResultMqConfig.getSgToOcOmsOutResultTag();
            }
            // The thread pauses 2 ms after each successful send.
            mqProducerHelper.sendMessage(body, topic, tag, messageKey);
            //发完后休眠2毫秒
            Thread.sleep(2L);
        } catch (SendMqException e) {
            // Only a send failure is stored through saveErrorMsgLog, with the body, topic, key,
            // tag and the out-notices-back type. Interruptions and other errors are only logged.
            log.error("SgPhyOutNoticesCompleteBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            //发送失败时记录错误消息
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey,tag, SgSendMqType.OUT_NOTICES_BACK.getType(), vo);
        } catch (InterruptedException e) {
            log.error("SgPhyOutNoticesCompleteBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyOutNoticesCompleteBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    private SgStorageUpdateControlDto getControlModel() {
        SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
        // Only the pre-out operate type is set. The value 2 is passed to the storage update as it
        // is.
        controlModel.setPreoutOperateType(2);
        return controlModel;
    }

    private String getMessageKey(String sendBillNo) {
        // Joins the MSG_TAG_SEND constant and the send bill number with a colon. For example, bill
        // SD100 gives the constant's value followed by :SD100.
        return sgResultMqConfig.MSG_TAG_SEND + ":" + sendBillNo;
    }

    private SgStorageUpdateBillDto getBill(SgSend send, List<SgSendItem> sendItemList,List<SgSendEffectiveItem> sgSendEffectiveItemList) {
        SgStorageUpdateBillDto sgStorageUpdateBillDto = new SgStorageUpdateBillDto();
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        // Each item with pre-out left releases it: the pre-out change is the negated quantity and
        // on-hand stock is unchanged. For example, qtyPreOut 5 gives a pre-out change of -5 and a
        // storage change of 0, while qtyPreOut 0 gives 0 and 0, so that item is skipped.
        for (SgSendItem sendItem : sendItemList) {
            // 预出库和在库变化量都为0的时候不回写redis
            BigDecimal preOutQtyChange = sendItem.getQtyPreOut().negate();
            BigDecimal storageQtyChange = BigDecimal.ZERO;
            // storageQtyChange is always zero here, so this test reduces to the pre-out quantity
            // being zero.
            if (0 == BigDecimal.ZERO.compareTo(preOutQtyChange) && 0 == BigDecimal.ZERO.compareTo(storageQtyChange)) {
                continue;
            }
            SgStorageUpdateBillItemDto updateBillItemDto = new SgStorageUpdateBillItemDto();
            // BeanUtils copies matching fields first, then the store-specific copy fills fields
            // from the send and the item. The explicit setters after that override both.
            BeanUtils.copyProperties(sendItem, updateBillItemDto);
            propertyCopyByStoreBiz.copyProperties(send, sendItem, updateBillItemDto);
            updateBillItemDto.setBillItemId(sendItem.getId());
            updateBillItemDto.setSourceItemId(sendItem.getSourceBillItemId());
            updateBillItemDto.setQtyPreoutChange(preOutQtyChange);
            updateBillItemDto.setQtyStorageChange(storageQtyChange);
            storageUpdateBillItemList.add(updateBillItemDto);
        }
        // Header fields come from the send. isCancel false makes this a release on completion
        // rather than a cancel.
        propertyCopyByStoreBiz.initBillInfo(send, sgStorageUpdateBillDto);
        sgStorageUpdateBillDto.setIsCancel(false);
        sgStorageUpdateBillDto.setItemList(storageUpdateBillItemList);
        // The effective item list is only set when the send has effective items. Those items
        // follow the same zero-skip and negation rule as the normal items.
        if(CollectionUtils.isNotEmpty(sgSendEffectiveItemList)) {
            List<SgStorageUpdateBillItemDto> storageUpdateBillItemListeffective = new ArrayList<>();
            // For example, an effective item with qtyPreOut 3 yields a pre-out change of -3, and
            // one with qtyPreOut 0 is left out.
            for (SgSendEffectiveItem sgSendEffectiveItem: sgSendEffectiveItemList) {
                // 预出库和在库变化量都为0的时候不回写redis
                BigDecimal preOutQtyChange = sgSendEffectiveItem.getQtyPreOut().negate();
                BigDecimal storageQtyChange = BigDecimal.ZERO;
                if (0 == BigDecimal.ZERO.compareTo(preOutQtyChange) && 0 == BigDecimal.ZERO.compareTo(storageQtyChange)) {
                    continue;
                }
                SgStorageUpdateBillItemDto updateBillItemDto = new SgStorageUpdateBillItemDto();
                BeanUtils.copyProperties(sgSendEffectiveItem, updateBillItemDto);
                propertyCopyByStoreBiz.copyProperties(send, sgSendEffectiveItem, updateBillItemDto);
                updateBillItemDto.setBillItemId(sgSendEffectiveItem.getId());
                updateBillItemDto.setSourceItemId(sgSendEffectiveItem.getSourceBillItemId());
                updateBillItemDto.setQtyPreoutChange(preOutQtyChange);
                updateBillItemDto.setQtyStorageChange(storageQtyChange);
                storageUpdateBillItemListeffective.add(updateBillItemDto);
            }
            sgStorageUpdateBillDto.setEffectiveItemList(storageUpdateBillItemListeffective);
        }

        return sgStorageUpdateBillDto;
    }

    /**
     * 校验入参
     *
     * @param dto
     * @return
     */
    private ApiResponse<OutNoticesCompleteTemp> checkParams(SgBasicMultipleOperationsDto dto) {
        try {
            AssertBiz.notNull(dto, "入参不能为空");
            List<Long> idList = new ArrayList<>();
            // A single id takes precedence. For example, id 5 with ids [6, 7] checks and completes
            // only notice 5.
            if (dto.getId() != null) {
                idList.add(dto.getId());
            } else {
                idList = dto.getIds();
            }
            AssertBiz.isTrue(CollectionUtils.isNotEmpty(idList), "入参ids不能为空");
            // Later pairing and the size check follow the order that listByIds returns, not the
            // order of the input ids.
            List<SgPhyOutNotices> outNoticesList = sgPhyOutNoticesService.listByIds(idList);
            AssertBiz.isTrue(CollectionUtils.isNotEmpty(outNoticesList), "未查询出库通知单的信息");
            //筛选状态既不是部分出库也不是待出库的单据
            List<SgPhyOutNotices> list = outNoticesList.stream().filter(obj -> obj.getBillStatus() != OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode()
                    && obj.getBillStatus() != OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode()).collect(Collectors.toList());
            // Any notice outside the part-out and pending statuses rejects the whole batch, not
            // just that notice.
            AssertBiz.isTrue(CollectionUtils.isEmpty(list), "存在单据状态非[待发货、部分发货]的数据, 不能完成");
            List<SgSend> sgSendList = new ArrayList<>();
            for (SgPhyOutNotices outNotices : outNoticesList) {
                //逻辑发货单
                String orderNo = null;
                // The order number narrows the send lookup only for retail sources. Other types
                // look up by source bill number and type with a null order number.
                if (SourceBillTypeEnum.RETAIL.getCode() == outNotices.getSourceBillType()) {
                    orderNo = outNotices.getOrderNo();
                }
                SgSend sgSend = sgSendService.selectEffectiveSend(outNotices.getSourceBillNo(), orderNo, outNotices.getSourceBillType());
                // A notice with no effective send is not added, so the size check below rejects
                // the whole batch.
                if (sgSend != null) {
                    sgSendList.add(sgSend);
                }
                // Results in CONFIRM or WAIT status count as not yet audited.
                List<Integer> billStatusList = new ArrayList<>();
                billStatusList.add(OutEnum.OutResultStatusEnum.CONFIRM.getCode());
                billStatusList.add(OutEnum.OutResultStatusEnum.WAIT.getCode());
                //关联结果单存在未审核单据时不允许完成
                List<SgPhyOutResult> sgPhyOutResults = sgPhyOutResultService.selectListByNoticesId(outNotices.getId(), billStatusList);
                // Any such result on any notice blocks completion of the batch.
                Assert.isTrue(CollUtil.isEmpty(sgPhyOutResults), CharSequenceUtil.format("单据：[{}]关联结果单存在未审核单据，不允许完成！", outNotices.getBillNo()));
            }

            AssertBiz.isTrue(outNoticesList.size() == sgSendList.size(), "出库通知单和逻辑发货单条数不一致");
            OutNoticesCompleteTemp outNoticesCompleteTemp = new OutNoticesCompleteTemp();
            outNoticesCompleteTemp.setOutNoticesList(outNoticesList);
            outNoticesCompleteTemp.setSendList(sgSendList);
            return ApiResponse.success(outNoticesCompleteTemp);
        } catch (BizException e) {
            // A BizException thrown in this block is returned as a failed response carrying its
            // message.
            return ApiResponse.failed(e.getMessage());
        }

    }

    /**
     * 校验返回实体
     */
    @Data
    class OutNoticesCompleteTemp {
        /**
         * The two lists are matched by size. Sends are paired with notices by position, one
         * send per notice in the same order.
         */
        private List<SgPhyOutNotices> outNoticesList;
        private List<SgSend> sendList;
    }

    /**
     * 发货单临时类
     */

    @Data
    class SgSendTemp {
        private SgSend send;
        private List<SgSendItem> sendItemList;

    }

    @Resource
    @Lazy
    private SgPhyOutResultService sgPhyOutResultService;



    @Data
    class OutResultMqBackBillTemp {
        private OutResultMqBackBillVo vo;
        private BizOperatorInfo userInfo;
        private Integer sourceBillType;
    }
}

/*
 * Pushes physical inbound notices to the warehouse's WMS, cancels them there, and reports the push
 * result of certain return notices over MQ. batchNoticesToWms locks each notice by its source
 * bill, rechecks the pending status from the database, and calls upLoadWmsAndOther to fill a
 * partial update entity. It then writes all updates in one batch and runs the automatic in-result
 * step for notices that are not passed to WMS. upLoadWms builds an entry-order request, taking
 * transfer lines from effective out records, or hands sale, retail and order returns to
 * returnUpLoadWms, which builds its request with buildSgReturnOrderCreateDto. The update entity
 * passed down is the shared state: each branch records WMS status, fail count, fail reason and WMS
 * bill number on it instead of persisting anything itself.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.malloc.api.model.vo.sales.SalesReturnGiftVO;
import com.valsalin.malloc.api.model.vo.sales.SalesReturnGoodsVO;
import com.valsalin.oc.api.model.vo.sales.SalesReturnDetailVO;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.InTypeEnum;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.malloc.MallOcAdapter;
import com.valsalin.sg.basic.service.adapter.oc.OcAdapter;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgBaseConfig;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.config.SgWmsConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.common.WmsOrderCodeUtils;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 入库通知单wms
 */
@Service
public class SgBPhyInNoticesWmsBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesWmsBiz.class);

    /**
     * Global switch read through getWmsUpload. When it is false, upLoadWms returns success without
     * touching the update entity, and backWms does nothing.
     */
    @Resource
    SgWmsConfig wmsConfig;
    /**
     * Its getDeliveryOrderWmsLinesFromOrder value decides where return-order lines come from. A
     * value of 1 reads them from the order services; any other value reads them from the notice
     * items.
     */
    @Resource
    private SgBaseConfig sgBaseConfig;
    @Resource
    SgWmsService sgWmsService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Runs the automatic in-result step by notice id after the batch update in batchNoticesToWms.
     */
    @Resource
    private SgPhyInNoticesAutoInResultBiz sgPhyInNoticesAutoInResultBiz;
    /**
     * Stores each WMS create request and its response under the notice, and deletes that record by
     * bill number when backWms cancels successfully.
     */
    @Resource
    private SgWmsRequestLogBiz sgWmsRequestLogBiz;

    @Resource
    private MqProducerHelper mqProducerHelper;
    @Resource
    private SgResultMqConfig sgResultMqConfig;
    @Resource
    private SgCommonBiz sgCommonBiz;
    /**
     * Supplies the shard count that uploadOms uses to compute the shard value stored with a failed
     * MQ send.
     */
    @Autowired
    SgStorageMqConfig sgStorageMqConfig;
    /**
     * Provides the per-batch outbound lines, or derives them from out results, that upLoadWms
     * turns into transfer entry-order lines.
     */
    @Resource
    private SgPhyOutEffectiveBiz sgPhyOutEffectiveBiz;
    /**
     * Fetches the sales return detail for return notices whose original order number starts with
     * PCDD.
     */
    @Resource
    private OcAdapter ocAdapter;
    /**
     * Fetches the sales return detail for return notices whose original order number starts with
     * YJDF.
     */
    @Resource
    private MallOcAdapter mallOcAdapter;

    /**
     * Each notice is handled on its own: an exception is logged and that notice is left out of the
     * batch, while the others continue. Results are visible only through the persisted update
     * rows, because the method returns nothing and discards each WMS response after logging it.
     */
    public void batchNoticesToWms(List<SgBPhyInNotices> noticesList, LoginUserInfo userInfo) {
        List<SgBPhyInNotices> updateList = new ArrayList<>();
        for (SgBPhyInNotices notices : noticesList) {
            // 分布式加锁
            String lockKey = "sg_b_phy_in_notices:" + notices.getSourceBillNo() + ":" + notices.getSourceBillType();
            RedisReentrantLock lock = null;
            try {
                lock = SgRedisLockUtils.lock(lockKey);
                // The row is reloaded after the lock is taken so that the status check sees
                // changes made by another lock holder; the caller's copy may be stale.
                SgBPhyInNotices sgBPhyInNoticesDB = phyInNoticesService.getById(notices.getId());
                // Notices that are no longer pending are skipped with no update and no in-result
                // step. The continue still runs the finally block, so the lock is released.
                if (!sgBPhyInNoticesDB.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode())) {
                    continue;
                }
                List<SgBPhyInNoticesItem> outNoticesItemList = phyInNoticesItemService.selectByParent(notices.getId()); //获取明细
                // The update starts with only the id, isPassWms and sourceBillType from the
                // caller's object. The last two are read again by the in-result loop below, and
                // the upload code adds the WMS fields.
                SgBPhyInNotices update = new SgBPhyInNotices();
                update.setId(notices.getId());
                update.setIsPassWms(notices.getIsPassWms());
                update.setSourceBillType(notices.getSourceBillType());
                // Failed pushes are still added to the batch, so their WMS_FAIL status,
                // incremented fail count and reason are persisted just like a success.
                ApiResponse response = upLoadWmsAndOther(notices, outNoticesItemList, update); //仓储通知单同步WMS
                log.info("SgBPhyInNoticesWmsBiz.batchNoticesToWms.response:{}", JSON.toJSONString(response));
                // Lets the base DAO service fill its system values on the update before it joins
                // the batch.
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                updateList.add(update);
            } catch (Exception e) {
                log.error("SgBPhyInNoticesWmsBiz.batchNoticesToWms error: " + e);
            } finally {
                // The lock is null when acquiring it threw, so unlock runs only for a lock that
                // was actually obtained.
                if (lock != null) {
                    SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
                }
            }
        }

        if (CollectionUtils.isNotEmpty(updateList)) {
            // All updates are written in one call after every lock has been released.
            phyInNoticesService.updateBatchById(updateList);
        }

        // Runs only after the batch write. A notice qualifies when its isPassWms is not YES and
        // its source bill type differs from SALE.
        for (SgBPhyInNotices notices : updateList) {
            if (!SgYesOrNoEnum.YES.getValue().equals(notices.getIsPassWms()) && notices.getSourceBillType() != SourceBillTypeEnum.SALE.getCode()) {
                sgPhyInNoticesAutoInResultBiz.autoInResult(notices.getId());
            }
        }
    }

    /**
     * 通知单取消时，调用wms的入库单取消接口，
     * 取消失败则抛出异常
     *
     * @param orgNotice 单据
     */
    public void backWms(SgBPhyInNotices orgNotice, SgBPhyInNotices updateNotices) {
        // Three conditions must all hold: the global switch is on, the notice was marked for WMS,
        // and its WMS status is not WMS_FAIL. A notice whose push failed is skipped without any
        // remote call.
        if (wmsConfig.getWmsUpload()
                && SgYesOrNoEnum.YES.getValue().equals(orgNotice.getIsPassWms())
                && !WmsStatusEnum.WMS_FAIL.getCode().equals(orgNotice.getWmsStatus())) {
            // When no warehouse is configured for the notice, nothing is cancelled, no error is
            // raised and updateNotices stays unchanged.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(orgNotice.getCpCPhyWarehouseId());
            if (warehouse != null) {
                // Call type 4 cancels through the return-order interface using a fully rebuilt
                // return-order request. Every other call type uses the generic order cancel with
                // the bill number and the WMS bill number.
                if (warehouse.getCallType() == 4) {
                    List<SgBPhyInNoticesItem> inNoticesItemList = phyInNoticesItemService.selectByParent(orgNotice.getId());
                    try {
                        // orgNotice is passed as both the source notice and the update target. Any
                        // failure fields the builder sets on a missing WMS code therefore land on
                        // orgNotice, not on updateNotices.
                        SgReturnOrderCreateDto returnOrderCreateDto = buildSgReturnOrderCreateDto(orgNotice, inNoticesItemList, warehouse, orgNotice);
                        ApiResponse<String> apiResponse = sgWmsService.returnOrderCancel(returnOrderCreateDto);
                        String errorMsg = "WMS撤回失败！";
                        // Assert.isTrue throws IllegalArgumentException carrying the WMS
                        // description, which aborts the cancel before updateNotices is touched.
                        Assert.isTrue(apiResponse.isSuccess(), errorMsg + "WMS返回消息：" + apiResponse.getDesc());
                        // On success the WMS bill number is cleared, the status is reset to WSM_NO
                        // and the stored request log is removed, so the notice looks as if it had
                        // never been pushed.
                        updateNotices.setWmsBillNo("");
                        updateNotices.setWmsStatus(WmsStatusEnum.WSM_NO.getCode());
                        sgWmsRequestLogBiz.delRequestLog(orgNotice.getBillNo());
                    } catch (BizException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    SgOrderCancelDto cancelDto = new SgOrderCancelDto();
                    cancelDto.setCustomerId(warehouse.getWmsAccount());
                    cancelDto.setUrl(warehouse.getCallUrl());
                    cancelDto.setAppKey(warehouse.getAppKey());
                    cancelDto.setAppSecret(warehouse.getAppSecret());
                    // The call type is sent as a string and is compared again below to choose the
                    // error message.
                    cancelDto.setWmsCode(String.valueOf(warehouse.getCallType()));
                    cancelDto.setWarehouseCode(warehouse.getWmsWarehouseCode());
                    cancelDto.setOwnerCode(warehouse.getOwnerCode());
                    // The order code is the notice bill number, which is the same value upLoadWms
                    // sends as the entry order code.
                    cancelDto.setOrderCode(orgNotice.getBillNo());
                    // The order id is the WMS-side id that upLoadWms stored in wmsBillNo after a
                    // successful create.
                    cancelDto.setOrderId(orgNotice.getWmsBillNo());
                    // The order type uses the same source-bill-type mapping as the create request,
                    // so the cancel matches the order that was created.
                    cancelDto.setOrderType(WmsOrderCodeUtils.getOrerType(orgNotice.getSourceBillType()));
                    cancelDto.setNoticesType(orgNotice.getInType());
                    cancelDto.setNoticesDirection(SgConstantsIF.NOTICES_DIRECTION_IN);
                    ApiResponse apiResponse = sgWmsService.orderCancel(cancelDto);
                    String errorMsg = "WMS撤回失败！";
                    // For WMS code "3" a platform-specific message replaces the generic one; all
                    // other codes keep the generic text.
                    if (StringUtils.equalsIgnoreCase("3", cancelDto.getWmsCode())) {
                        errorMsg = "菜鸟平台对应单据不可取消，通知单取消失败!";
                    }
                    Assert.isTrue(apiResponse.isSuccess(), errorMsg);
                    updateNotices.setWmsBillNo("");
                    updateNotices.setWmsStatus(WmsStatusEnum.WSM_NO.getCode());
                    sgWmsRequestLogBiz.delRequestLog(orgNotice.getBillNo());
                }
            }
        }
    }

    /**
     * WMS is called first, so the MQ message sent by uploadOms carries the status that upLoadWms
     * just wrote into update. The returned response is always the WMS one, and errors in the MQ
     * step never change it.
     */
    public ApiResponse upLoadWmsAndOther(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> itemList, SgBPhyInNotices update) {
        ApiResponse response = upLoadWms(inNotices, itemList, update);
        uploadOms(inNotices, itemList, update);
        return response;
    }

    /**
     * Only VIP return orders, and order returns whose in type is RETAIL, are reported. Every other
     * notice returns at once and sends no message.
     */
    private void uploadOms(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> itemList, SgBPhyInNotices update) {
        //不是退货申请单，不回传
        if (!(SourceBillTypeEnum.VIP_RETURN_ORDER.getCode() == inNotices.getSourceBillType()
                || (SourceBillTypeEnum.ORDER_RETURN.getCode() == inNotices.getSourceBillType() && InTypeEnum.RETAIL.getCode() == inNotices.getInType()))) {
            return;
        }
        SgBPhyInNotices newUpdate = new SgBPhyInNotices();
        // Works on a copy so that the NO_NEED status and the extra source fields set below never
        // reach the update entity that batchNoticesToWms persists.
        BeanUtils.copyProperties(update, newUpdate);
        //非管控仓
        if (Objects.equals(SgYesOrNoEnum.NO.getValue(), inNotices.getIsPassWms())) {
            newUpdate.setWmsStatus(WmsStatusEnum.NO_NEED.getCode());
            newUpdate.setWmsFailReason("非管控仓，无需传WMS");
        }

        newUpdate.setSourceBillNo(inNotices.getSourceBillNo());
        newUpdate.setSourceBillId(inNotices.getSourceBillId());
        newUpdate.setBillNo(inNotices.getBillNo());

        // fastjson converts a bean to a JSONObject, which is why the later casts to JSONObject
        // succeed.
        Object obj = JSON.toJSON(newUpdate);

        // The shard is the notice id modulo the configured shard count; for example, id 1005 with
        // 8 shards gives 5. It is used only when an error log is saved.
        int sharding = (int) (inNotices.getId() % sgStorageMqConfig.getSharding());
        // The tag depends on the source bill type, so VIP returns and order returns can go out
        // under different tags on the same topic.
        String msgTag = sgResultMqConfig.getRefundToWmsTag(inNotices.getSourceBillType());
        long recordTimestamp = System.currentTimeMillis();
        // The key combines tag, bill number, source bill number, isPassWms, status and the send
        // time in milliseconds, so repeated pushes of the same notice get distinct keys.
        String messageKey = "phy_storage_" + msgTag + ":" + inNotices.getBillNo() + ":" + inNotices.getSourceBillNo() + ":" + inNotices.getIsPassWms() + ":" + newUpdate.getWmsStatus() + ":" + recordTimestamp;
        try {
            String messageId = mqProducerHelper.sendMessage((JSONObject) obj, sgResultMqConfig.getToWmsTopic(), msgTag, messageKey);
            if (log.isDebugEnabled()) {
                log.debug("SgBPhyInNoticesWmsBiz 入库通知单同步退货申请单:param={},messageId={}", obj, messageId);
            }
        } catch (Exception e) {
            //发送消息异常
            SgSendMqErrorLog sgSendMqErrorLog = new SgSendMqErrorLog();
            sgSendMqErrorLog.setBillId(inNotices.getId());
            sgSendMqErrorLog.setBillNo(inNotices.getBillNo());
            sgSendMqErrorLog.setSourceBillId(inNotices.getSourceBillId());
            sgSendMqErrorLog.setSourceBillNo(inNotices.getSourceBillNo());
            sgSendMqErrorLog.setBillType(inNotices.getInType());
            sgCommonBiz.saveErrorMsgLog(((JSONObject) obj).toJSONString(), sgResultMqConfig.getToWmsTopic(), messageKey, msgTag, SgSendMqType.REFUND_TO_WMS_STATUS_TO_OMS.getType(), sgSendMqErrorLog, String.valueOf(sharding));
            log.error("调用xinqiyi-oms-oc服务更新退货申请单的传wms字段异常", e);
        }
    }

    /**
     * 上传 wms 仓
     */
    public ApiResponse upLoadWms(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> itemList, SgBPhyInNotices update) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesSaveBiz.upLoadWms.notice={}", JSONObject.toJSONString(inNotices));
        }
        if (wmsConfig.getWmsUpload()) { //ERP是否需要与WMS系统对接{true:对接(创建入库通知单后需要上传WMS系统)/自动将WMS系统结果回传ERP系统，false:不对接}
            // Only notices marked YES are sent. Any other value is recorded as WMS_SUCCESS with a
            // reason naming the warehouse, and no remote call is made.
            if (SgYesOrNoEnum.YES.getValue().equals(inNotices.getIsPassWms())) {
                // Sale, retail and order returns take the return-order path, and any exception
                // there becomes a failed response. Only the missing-WMS-code case marks update as
                // failed before throwing; other exceptions leave the update status as it was.
                if (SourceBillTypeEnum.SALE_RETURN.getCode() == inNotices.getSourceBillType()
                        || SourceBillTypeEnum.RETAIL_RETURN.getCode() == inNotices.getSourceBillType()
                        || SourceBillTypeEnum.ORDER_RETURN.getCode() == inNotices.getSourceBillType()) {
                    //退货申请单的处理逻辑不一样，单独处理。
                    try {
                        return returnUpLoadWms(inNotices, itemList, update);
                    } catch (Exception ex) {
                        log.error("ReturnUploadWms.Error", ex);
                        return ApiResponse.failed(ex.getMessage());
                    }
                }
                SgEntryOrderCreateDto dto = new SgEntryOrderCreateDto();
                SgEntryOrderCreateDto.EntryOrder entryOrder = new SgEntryOrderCreateDto.EntryOrder();
                // When no warehouse is found, the connection fields and the warehouse and owner
                // codes stay unset, but the request is still built and sent.
                SgWarehouse warehouse = StoreManager.getBean().getWarehouse(inNotices.getCpCPhyWarehouseId());
                //实体仓决定wms
                if (warehouse != null) {
                    dto.setCustomerId(warehouse.getWmsAccount());
                    dto.setUrl(warehouse.getCallUrl());
                    dto.setAppKey(warehouse.getAppKey());
                    dto.setAppSecret(warehouse.getAppSecret());
                    dto.setWmsCode(warehouse.getCallType().toString());
                    entryOrder.setWarehouseCode(warehouse.getWmsWarehouseCode());
                    entryOrder.setOwnerCode(warehouse.getOwnerCode());
                }
                List<SgEntryOrderCreateDto.OrderLine> orderLines = new ArrayList<>();
                // 如果单据为调拨类型的单据，需要把对应的调拨出库的明细信息填入
                if (ObjectUtil.equals(SourceBillTypeEnum.TRANSFER.getCode(), inNotices.getSourceBillType())) {
                    List<SgPhyOutEffective> sgPhyOutEffectiveList = sgPhyOutEffectiveBiz.getSgPhyOutEffective(inNotices.getId());
                    if (CollUtil.isEmpty(sgPhyOutEffectiveList)) {
                        List<SgPhyOutResult> sgPhyOutResults = sgPhyOutEffectiveBiz.getSgPhyOutResults(inNotices);
                        sgPhyOutEffectiveList = sgPhyOutEffectiveBiz.getSgPhyOutEffectiveMap(sgPhyOutResults);
                    }
                    // One effective record without a WMS code aborts the whole push. The fail
                    // count rises by one, with a null count treated as zero, so the first failure
                    // stores 1.
                    for (SgPhyOutEffective item : sgPhyOutEffectiveList) {
                        if (StringUtils.isEmpty(item.getWmsThirdCode())) {
                            update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                            update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                            String ownerDesc = "";
                            if (warehouse != null && !StringUtils.isEmpty(warehouse.getOwnerCode())) {
                                ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
                            }
                            update.setWmsFailReason("WMS编码不能为空！" + ownerDesc);
                            return ApiResponse.failed("WMS编码不能为空！" + ownerDesc);
                        } else {
                            SgEntryOrderCreateDto.OrderLine wdtItem = new SgEntryOrderCreateDto.OrderLine();
                            wdtItem.setItemCode(item.getWmsThirdCode().trim());
                            wdtItem.setItemName(item.getPsSpec1Name());
                            // longValue drops any fractional part of the quantity.
                            wdtItem.setPlanQty(item.getQty().longValue());
                            if (StringUtils.isNotEmpty(item.getBatchCode())) {
                                wdtItem.setBatchCode(item.getBatchCode());
                            }
                            if (StringUtils.isNotEmpty(item.getProductDate())) {
                                wdtItem.setProductDate(item.getProductDate());
                            }
                            if (StringUtils.isNotEmpty(item.getExpireDate())) {
                                wdtItem.setExpireDate(item.getExpireDate());
                            }
                            orderLines.add(wdtItem);
                        }
                    }
                    // The effective lines are grouped by item name, their planned quantities are
                    // summed, and each notice item is checked by its spec1 name. For example, item
                    // "Red" with qty 10 against lines of 4 and 3 gives a sum of 7, so a top-up
                    // line of 3 is added; lines of 6 and 6 sum to 12, which exceeds 10 and fails
                    // the push.
                    if (CollUtil.isNotEmpty(orderLines)) {
                        Map<String, Long> orderLineMap = orderLines.stream().collect(Collectors.groupingBy(SgEntryOrderCreateDto.OrderLine::getItemName, Collectors.summingLong(SgEntryOrderCreateDto.OrderLine::getPlanQty)));
                        for (SgBPhyInNoticesItem item : itemList) {
                            String psCSpec1Ename = item.getPsCSpec1Ename();
                            // An item with no effective line gets a sum of 0, so it receives a
                            // top-up line for its full quantity.
                            Long lineQty = orderLineMap.getOrDefault(psCSpec1Ename, 0L);
                            BigDecimal qty = item.getQty();
                            if (lineQty > qty.longValue()) {
                                String msg = CharSequenceUtil.format("调拨类型，当前效期出库数量大于入库通知单数量！skuName:{},lineQty:{},itemQty:{}", psCSpec1Ename, lineQty, qty);
                                update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                                update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                                update.setWmsFailReason(msg);
                                return ApiResponse.failed(msg);
                            }
                            if (lineQty < qty.longValue()) {
                                //效期明细按skuName汇总后不足通知单数量时，追加一行补足差额
                                if (log.isDebugEnabled()) {
                                    log.debug("调拨入库传wms存在部分效期，不满足全部数量，增加明细补足入库数量.skuCode:{},lineQty:{},qty:{}", item.getPsCSkuEcode(), lineQty, qty);
                                }
                                // The top-up line uses the notice item's own WMS code and carries
                                // no batch or dates. A missing code fails the push, and here the
                                // message has no owner suffix.
                                if (StringUtils.isEmpty(item.getWmsThirdCode())) {
                                    update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                                    update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                                    update.setWmsFailReason("WMS编码不能为空！");
                                    return ApiResponse.failed("WMS编码不能为空！");
                                }
                                SgEntryOrderCreateDto.OrderLine wdtItem = new SgEntryOrderCreateDto.OrderLine();
                                wdtItem.setItemCode(item.getWmsThirdCode().trim());
                                wdtItem.setItemName(item.getPsCSpec1Ename());
                                // The difference is computed in BigDecimal and then truncated to a
                                // long, e.g. 10 - 7 gives 3.
                                wdtItem.setPlanQty(qty.subtract(BigDecimal.valueOf(lineQty)).longValue());
                                orderLines.add(wdtItem);
                            }
                        }
                    }
                }

                // Non-transfer notices, and transfer notices whose effective records produced no
                // lines, send their notice items directly, one line per item.
                if (CollUtil.isEmpty(orderLines)) {
                    for (SgBPhyInNoticesItem item : itemList) {
                        if (StringUtils.isEmpty(item.getWmsThirdCode())) {
                            update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                            update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                            String ownerDesc = "";
                            if (warehouse != null && !StringUtils.isEmpty(warehouse.getOwnerCode())) {
                                ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
                            }
                            update.setWmsFailReason("WMS编码不能为空！" + ownerDesc);
                            return ApiResponse.failed("WMS编码不能为空！" + ownerDesc);
                        } else {
                            SgEntryOrderCreateDto.OrderLine wdtItem = new SgEntryOrderCreateDto.OrderLine();
                            wdtItem.setItemCode(item.getWmsThirdCode().trim());
                            wdtItem.setItemName(item.getPsCSpec1Ename());
                            wdtItem.setPlanQty(item.getQty().longValue());
                            if (StringUtils.isNotEmpty(item.getBatchCode())) {
                                wdtItem.setBatchCode(item.getBatchCode());
                            }
                            if (StringUtils.isNotEmpty(item.getProductDate())) {
                                wdtItem.setProductDate(item.getProductDate());
                            }
                            if (StringUtils.isNotEmpty(item.getExpireDate())) {
                                wdtItem.setExpireDate(item.getExpireDate());
                            }
                            orderLines.add(wdtItem);
                        }
                    }
                }

                dto.setOrderLines(orderLines);
                // The entry order code is the notice bill number; backWms later cancels by the
                // same value.
                entryOrder.setEntryOrderCode(inNotices.getBillNo());
                entryOrder.setOrderType(WmsOrderCodeUtils.getOrerType(inNotices.getSourceBillType()));
                entryOrder.setLogisticsName(inNotices.getCpCLogisticsEname());
                entryOrder.setExpressCode(inNotices.getLogisticNumber());
                entryOrder.setRemark(inNotices.getRemark());
                entryOrder.setSupplierName(inNotices.getSupplierName());
                entryOrder.setSupplierCode(inNotices.getSupplierCode());
                dto.setEntryOrder(entryOrder);

                //计划单号
                String planOrderCode = setPlanOrderCode(inNotices, dto);

                //发货人信息组装
                setReceiverInfo(inNotices, entryOrder);

                // The logged request leaves out appSecret.
                log.info("SgBPhyInNoticesWmsBiz.upLoadWms.param={}", toLogJson(dto));
                ApiResponse response = sgWmsService.entryOrderCreate(dto);
                Object content = response.getContent();
                log.info("SgBPhyInNoticesWmsBiz.upLoadWms.result={}", JSONObject.toJSONString(content));
                // The request log is keyed by the WMS field entryOrderId; backWms deletes it by
                // bill number after a successful cancel.
                sgWmsRequestLogBiz.saveWmsRequestLog(inNotices, response, "entryOrderId");

                //回填计划单号
                if (content instanceof JSONObject result) {
                    if (CharSequenceUtil.isBlank(planOrderCode) && CharSequenceUtil.isNotBlank(result.getString("planOrderCode"))) {
                        update.setProperty1(result.getString("planOrderCode"));
                    }
                }

                // On failure the reason is the WMS description plus the owner suffix; for example,
                // the description "no sku" with owner OW1 gives "no sku,货主[OW1]".
                if (!response.isSuccess()) {
                    update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                    update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                    String ownerDesc = "";
                    if (warehouse != null && !StringUtils.isEmpty(warehouse.getOwnerCode())) {
                        ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
                    }
                    update.setWmsFailReason(response.getDesc() + ownerDesc);
                    return ApiResponse.failed(response.getDesc() + ownerDesc);
                } else {//生成的订单WMS编码以及推送状态
                    // A successful response is expected to carry a JSONObject. Its entryOrderId
                    // becomes wmsBillNo, which backWms sends as the order id when cancelling.
                    JSONObject result =  (JSONObject) content;
                    update.setWmsStatus(WmsStatusEnum.WMS_SUCCESS.getCode());
                    update.setWmsFailReason("");
                    update.setWmsBillNo(result.getString("entryOrderId"));
                    update.setPassWmsTime(new Date());
                }
            } else {
                //非WMS管控  WMS推送状态="已传WMS"
                update.setWmsStatus(WmsStatusEnum.WMS_SUCCESS.getCode());
                update.setWmsFailReason(" 实体仓:" + inNotices.getCpCPhyWarehouseEname() + "非WMS管控仓，无需传WMS");
            }
        }
        // Also reached when the global WMS switch is off, in which case update is left untouched.
        return ApiResponse.success();
    }

    /**
     * 请求参数转日志字符串，不输出appSecret
     */
    private static String toLogJson(Object dto) {
        // A filter built without a target class applies to every object it serializes, so
        // appSecret is dropped from nested objects as well as the top level.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("appSecret");
        return JSONObject.toJSONString(dto, filter);
    }

    /**
     * Reuses the request's extend props map or creates a new one, and adds planOrderCode only when
     * property1 is not blank. The raw property1 is returned so upLoadWms can decide whether to
     * adopt a code returned by WMS.
     */
    private String setPlanOrderCode(SgBPhyInNotices inNotices, SgEntryOrderCreateDto dto) {
        Map<String, String> extendProps = dto.getExtendProps() == null ? Maps.newHashMap() : dto.getExtendProps();
        String planOrderCode = inNotices.getProperty1();
        if (CharSequenceUtil.isNotBlank(planOrderCode)) {
            extendProps.put("planOrderCode", planOrderCode);
            dto.setExtendProps(extendProps);
        }
        return planOrderCode;
    }

    /**
     * 设置发货人信息
     */
    private void setReceiverInfo(SgBPhyInNotices inNotices, SgEntryOrderCreateDto.EntryOrder entryOrder) {
        SgEntryOrderCreateDto.ReceiverInfo receiverInfo = new SgEntryOrderCreateDto.ReceiverInfo();
        receiverInfo.setCompany(inNotices.getMdmBelongCompany());
        receiverInfo.setName(inNotices.getSendName());
        // The mobile field falls back to the phone number when the mobile is blank.
        receiverInfo.setMobile(CharSequenceUtil.isBlank(inNotices.getSendMobile()) ? inNotices.getSendPhone() : inNotices.getSendMobile());
        receiverInfo.setProvince(inNotices.getCpCRegionProvinceEname());
        receiverInfo.setCity(inNotices.getCpCRegionCityEname());
        receiverInfo.setArea(inNotices.getCpCRegionAreaEname());
        receiverInfo.setDetailAddress(inNotices.getSendAddress());
        receiverInfo.setZipCode(inNotices.getSendZip());
        entryOrder.setReceiverInfo(receiverInfo);
    }

    /**
     * Goods lines get order line number "S-" plus the order item id, and gift lines get "Z-" plus
     * the gift id, so a goods item and a gift with the same id stay distinct. The quantity goes
     * through intValue, dropping any fractional part.
     */
    private SgReturnOrderCreateDto.OrderLine buildMallOrderItemDetailOrderLine(SgBPhyInNotices inNotices, SalesReturnGoodsVO salesReturnOrderItem) {
        SgReturnOrderCreateDto.OrderLine orderLine = new SgReturnOrderCreateDto.OrderLine();
        orderLine.setOrderLineNo("S-" + salesReturnOrderItem.getOcOrderInfoItemsId());
        orderLine.setActualPrice(salesReturnOrderItem.getReturnPrice().toString());
        orderLine.setItemName(salesReturnOrderItem.getPsSkuName());
        orderLine.setItemCode(salesReturnOrderItem.getPsSkuCode());
        orderLine.setPlanQty((long) salesReturnOrderItem.getApplyReturnQty().intValue());
        orderLine.setSettlementAmount(salesReturnOrderItem.getReturnMoney().toString());
        return orderLine;
    }

    /**
     * Gift lines are always sent with a price and settlement amount of "0".
     */
    private SgReturnOrderCreateDto.OrderLine buildMallOrderItemGiftDetailOrderLine(SgBPhyInNotices inNotices, SalesReturnGiftVO salesReturnGiftVO) {
        SgReturnOrderCreateDto.OrderLine orderLine = new SgReturnOrderCreateDto.OrderLine();
        orderLine.setOrderLineNo("Z-" + salesReturnGiftVO.getOcOrderInfoGiftId());
        orderLine.setActualPrice("0");
        orderLine.setItemName(salesReturnGiftVO.getPsSkuName());
        orderLine.setItemCode(salesReturnGiftVO.getPsSkuCode());
        orderLine.setPlanQty((long) salesReturnGiftVO.getApplyReturnQty().intValue());
        orderLine.setSettlementAmount("0");
        return orderLine;
    }

    /**
     * Same mapping as the mall goods line, but for the goods value object returned through
     * OcAdapter.
     */
    private SgReturnOrderCreateDto.OrderLine buildOrderItemDetailOrderLine(SgBPhyInNotices inNotices, com.valsalin.oc.api.model.vo.sales.SalesReturnGoodsVO salesReturnOrderItem) {
        SgReturnOrderCreateDto.OrderLine orderLine = new SgReturnOrderCreateDto.OrderLine();
        orderLine.setOrderLineNo("S-" + salesReturnOrderItem.getOcOrderInfoItemsId());
        orderLine.setActualPrice(salesReturnOrderItem.getReturnPrice().toString());
        orderLine.setItemName(salesReturnOrderItem.getPsSkuName());
        orderLine.setItemCode(salesReturnOrderItem.getPsSkuCode());
        orderLine.setPlanQty((long) salesReturnOrderItem.getApplyReturnQty().intValue());
        orderLine.setSettlementAmount(salesReturnOrderItem.getReturnMoney().toString());
        return orderLine;
    }

    /**
     * Same mapping as the mall gift line, but for the gift value object from OcAdapter; the price
     * and amount are again "0".
     */
    private SgReturnOrderCreateDto.OrderLine buildOrderItemGiftDetailOrderLine(SgBPhyInNotices inNotices, com.valsalin.oc.api.model.vo.sales.SalesReturnGiftVO salesReturnGiftVO) {
        SgReturnOrderCreateDto.OrderLine orderLine = new SgReturnOrderCreateDto.OrderLine();
        orderLine.setOrderLineNo("Z-" + salesReturnGiftVO.getOcOrderInfoGiftId());
        orderLine.setActualPrice("0");
        orderLine.setItemName(salesReturnGiftVO.getPsSkuName());
        orderLine.setItemCode(salesReturnGiftVO.getPsSkuCode());
        orderLine.setPlanQty((long) salesReturnGiftVO.getApplyReturnQty().intValue());
        orderLine.setSettlementAmount("0");
        return orderLine;
    }

    /*
    退货订单的处理逻辑不一样  单独处理
    */
    private ApiResponse returnUpLoadWms(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> itemList, SgBPhyInNotices update) throws BizException {

        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesSaveBiz.upLoadWms.notice={}", JSONObject.toJSONString(inNotices));
        }
        // The warehouse may be null here; it is passed into the builder as is.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(inNotices.getCpCPhyWarehouseId());
        // The builder may mark update as failed and throw a BizException, which propagates to
        // upLoadWms and becomes a failed response there.
        SgReturnOrderCreateDto dto = buildSgReturnOrderCreateDto(inNotices, itemList, warehouse, update);
        log.info("SgBPhyInNoticesWmsBiz.returnUpLoadWms.param={}", toLogJson(dto));
        ApiResponse response = sgWmsService.returnOrderCreate(dto);//与WMS交互返回标准
        log.info("SgBPhyInNoticesWmsBiz.returnUpLoadWms.result={}", response.getContent());
        // The request log is keyed by returnOrderId, matching the field read from a successful
        // response below.
        sgWmsRequestLogBiz.saveWmsRequestLog(inNotices, response, "returnOrderId");

        if (response.isSuccess()) {
            JSONObject result = (JSONObject) response.getContent();
            // The WMS return order id becomes wmsBillNo. Because the reason is set a second time,
            // a success leaves the WMS description as the stored reason.
            update.setWmsBillNo(result.getString("returnOrderId"));
            update.setWmsFailReason("");
            update.setWmsStatus(WmsStatusEnum.WMS_SUCCESS.getCode());
            update.setWmsFailReason(response.getDesc());
            update.setPassWmsTime(new Date());
            return ApiResponse.success();
        } else {//异常单据处理
            // The stored reason is prefixed with the WMS error label, while the returned response
            // carries only the description and owner suffix.
            update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
            update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
            String ownerDesc = "";
            if (!StringUtils.isEmpty(warehouse.getOwnerCode())) {
                ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
            }
            update.setWmsFailReason("WMS返回错误信息：" + response.getDesc() + ownerDesc);
            return ApiResponse.failed(response.getDesc() + ownerDesc);
        }
    }

    /*
    构建退货入库单推送wms参数
     */
    public SgReturnOrderCreateDto buildSgReturnOrderCreateDto(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> itemList, SgWarehouse warehouse, SgBPhyInNotices update) throws BizException {
        SgReturnOrderCreateDto dto = new SgReturnOrderCreateDto();
        SgReturnOrderCreateDto.ReturnOrder entryOrder = new SgReturnOrderCreateDto.ReturnOrder();
        // Connection settings and the warehouse and owner codes come from the warehouse when one
        // exists; otherwise they stay unset.
        if (warehouse != null) {
            dto.setCustomerId(warehouse.getWmsAccount());
            dto.setUrl(warehouse.getCallUrl());
            dto.setAppKey(warehouse.getAppKey());
            dto.setAppSecret(warehouse.getAppSecret());
            dto.setWmsCode(warehouse.getCallType().toString());
            entryOrder.setWarehouseCode(warehouse.getWmsWarehouseCode());
            entryOrder.setOwnerCode(warehouse.getOwnerCode());
        }
        List<SgReturnOrderCreateDto.OrderLine> orderLines = Lists.newArrayList();
        //传OC销售退货明细
        if (sgBaseConfig.getDeliveryOrderWmsLinesFromOrder() == 1) {
            if (StringUtils.startsWithIgnoreCase(inNotices.getOriginalOrderNo(), "PCDD")) {
                // Both adapters are called with the source bill id and 0L as the second argument.
                SalesReturnDetailVO salesReturnDetailVO = ocAdapter.selectSalesReturnDetailInfo(inNotices.getSourceBillId(), 0L);
                // Missing detail aborts the build with a BizException that names the notice bill
                // number.
                if (salesReturnDetailVO == null) {
                    throw new BizException("调用OC服务未获取到对应的订单信息。SourceBillNo=" + inNotices.getBillNo());
                }
                List<com.valsalin.oc.api.model.vo.sales.SalesReturnGoodsVO> salesReturnOrderItemList = salesReturnDetailVO.getGoodsVOList();
                if (CollectionUtils.isNotEmpty(salesReturnOrderItemList)) {
                    for (com.valsalin.oc.api.model.vo.sales.SalesReturnGoodsVO infoItemsVO : salesReturnOrderItemList) {
                        SgReturnOrderCreateDto.OrderLine orderLine = buildOrderItemDetailOrderLine(inNotices, infoItemsVO);
                        orderLines.add(orderLine);
                    }
                }
                List<com.valsalin.oc.api.model.vo.sales.SalesReturnGiftVO> salesReturnGiftItemList = salesReturnDetailVO.getGiftVOList();
                if (CollectionUtils.isNotEmpty(salesReturnGiftItemList)) {
                    for (com.valsalin.oc.api.model.vo.sales.SalesReturnGiftVO infoItemsVO : salesReturnGiftItemList) {
                        SgReturnOrderCreateDto.OrderLine orderLine = buildOrderItemGiftDetailOrderLine(inNotices, infoItemsVO);
                        orderLines.add(orderLine);
                    }
                }
            } else if (StringUtils.startsWithIgnoreCase(inNotices.getOriginalOrderNo(), "YJDF")) {
                com.valsalin.malloc.api.model.vo.sales.SalesReturnDetailVO salesReturnDetailVO = mallOcAdapter.selectSalesReturnDetailInfo(inNotices.getSourceBillId(), 0L);
                if (salesReturnDetailVO == null) {
                    throw new BizException("调用OC服务未获取到对应的订单信息。SourceBillNo=" + inNotices.getBillNo());
                }
                List<com.valsalin.malloc.api.model.vo.sales.SalesReturnGoodsVO> salesReturnOrderItemList = salesReturnDetailVO.getGoodsVOList();
                if (CollectionUtils.isNotEmpty(salesReturnOrderItemList)) {
                    for (com.valsalin.malloc.api.model.vo.sales.SalesReturnGoodsVO infoItemsVO : salesReturnOrderItemList) {
                        SgReturnOrderCreateDto.OrderLine orderLine = buildMallOrderItemDetailOrderLine(inNotices, infoItemsVO);
                        orderLines.add(orderLine);
                    }
                }
                List<com.valsalin.malloc.api.model.vo.sales.SalesReturnGiftVO> salesReturnGiftItemList = salesReturnDetailVO.getGiftVOList();
                if (CollectionUtils.isNotEmpty(salesReturnGiftItemList)) {
                    for (com.valsalin.malloc.api.model.vo.sales.SalesReturnGiftVO infoItemsVO : salesReturnGiftItemList) {
                        SgReturnOrderCreateDto.OrderLine orderLine = buildMallOrderItemGiftDetailOrderLine(inNotices, infoItemsVO);
                        orderLines.add(orderLine);
                    }
                }
            }
        } else {
            //从入库通知单中取
            for (SgBPhyInNoticesItem item : itemList) {
                if (StringUtils.isEmpty(item.getWmsThirdCode())) {
                    update.setWmsStatus(WmsStatusEnum.WMS_FAIL.getCode());
                    update.setWmsFailCount(inNotices.getWmsFailCount() == null ? 1L : inNotices.getWmsFailCount() + 1L);
                    String ownerDesc = "";
                    if (!StringUtils.isEmpty(warehouse.getOwnerCode())) {
                        ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
                    }
                    update.setWmsFailReason("WMS编码不能为空！" + ownerDesc);
                    throw new BizException("WMS编码不能为空！" + ownerDesc);
                } else {
                    SgReturnOrderCreateDto.OrderLine wdtItem = new SgReturnOrderCreateDto.OrderLine();
                    wdtItem.setItemCode(item.getWmsThirdCode().trim());
                    wdtItem.setItemName(item.getPsCSpec1Ename());
                    wdtItem.setPlanQty(item.getQty().longValue());
                    // The settlement amount comes from amtList and the actual price from the
                    // settlement unit price, as their string forms.
                    wdtItem.setSettlementAmount(item.getAmtList().toString());
                    wdtItem.setActualPrice(item.getSettlementUnitPrice().toString());
                    if (StringUtils.isNotEmpty(item.getBatchCode())) {
                        wdtItem.setBatchCode(item.getBatchCode());
                    }
                    if (StringUtils.isNotEmpty(item.getProductDate())) {
                        wdtItem.setProductDate(item.getProductDate());
                    }
                    if (StringUtils.isNotEmpty(item.getExpireDate())) {
                        wdtItem.setExpireDate(item.getExpireDate());
                    }
                    orderLines.add(wdtItem);
                }
            }
        }
        dto.setOrderLines(orderLines);
        // The return order code is the notice bill number, and the original order number is sent
        // as the pre-delivery order code.
        entryOrder.setReturnOrderCode(inNotices.getBillNo());
        entryOrder.setOrderType(WmsOrderCodeUtils.getOrerType(inNotices.getSourceBillType()));
        entryOrder.setLogisticsCode(inNotices.getCpCLogisticsEcode());
        entryOrder.setLogisticsName(inNotices.getCpCLogisticsEname());
        entryOrder.setExpressCode(inNotices.getLogisticNumber()); //快递单号
        entryOrder.setRemark(inNotices.getRemark());
        entryOrder.setShopNick(inNotices.getCpCShopTitle());
        entryOrder.setPreDeliveryOrderCode(inNotices.getOriginalOrderNo());//原销售发货单号
        entryOrder.setSourceOrderCode(inNotices.getSourceBillNo());//来源订单号
        entryOrder.setCustomerCode(inNotices.getCusCustomerCode());//客户代码
        entryOrder.setCustomerName(inNotices.getCusCustomerName());//客户名称
        entryOrder.setReturnReason(inNotices.getReasonTypeName());

        //发货人信息组装
        this.setSenderInfo(inNotices, entryOrder);

        dto.setReturnOrder(entryOrder);
        return dto;
    }

    /**
     * Mirrors setReceiverInfo for return orders, including the fallback from a blank mobile to the
     * phone number.
     */
    private void setSenderInfo(SgBPhyInNotices inNotices, SgReturnOrderCreateDto.ReturnOrder entryOrder) {
        SgReturnOrderCreateDto.SenderInfo senderInfo = new SgReturnOrderCreateDto.SenderInfo();
        senderInfo.setCompany(inNotices.getMdmBelongCompany());
        senderInfo.setName(inNotices.getSendName());
        senderInfo.setMobile(CharSequenceUtil.isBlank(inNotices.getSendMobile()) ? inNotices.getSendPhone() : inNotices.getSendMobile());
        senderInfo.setProvince(inNotices.getCpCRegionProvinceEname());
        senderInfo.setCity(inNotices.getCpCRegionCityEname());
        senderInfo.setArea(inNotices.getCpCRegionAreaEname());
        senderInfo.setDetailAddress(inNotices.getSendAddress());
        senderInfo.setZipCode(inNotices.getSendZip());
        entryOrder.setSenderInfo(senderInfo);
    }

}

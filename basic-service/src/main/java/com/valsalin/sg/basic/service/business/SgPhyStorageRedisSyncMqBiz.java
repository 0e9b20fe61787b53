/*
 * Sends a bill's physical-warehouse stock change items to the stock-update topic as ordered
 * messages, one message per item. First the request and its item list are validated. Each item
 * then gets missing audit and company fields filled from the login user and its warehouse, and a
 * key built from the bill's tag, bill number, SKU code and time. Each send picks a shard from
 * company and SKU, so one company's changes to one SKU keep their order. Send failures are
 * recorded to an error log rather than thrown, so one failed item does not stop the rest of the
 * bill.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.OrderMqProducerHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgSendMqErrorLogService;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.StorageUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 将单据的实体仓库存变动明细逐条发送到库存更新MQ
 */
@Service
public class SgPhyStorageRedisSyncMqBiz extends SgBasicCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageRedisSyncMqBiz.class);
    /**
     * Producer used by sendMq to publish each message to an explicit shard of the topic.
     */
    @Resource
    private OrderMqProducerHelper orderMqProducerHelper;
    /**
     * Supplies the stock-update topic name and the shard count used in the modulo in sendMq.
     */
    @Resource
    SgStorageMqConfig sgStorageMqConfig;
    @Resource
    GateWayWebAuthService webAuthService;
    @Resource
    BizOperatorService bizOperatorService;
    /**
     * Holds the tag values that getMessageTag picks by bill number prefix.
     */
    @Resource
    SgResultMqConfig sgResultMqConfig;
    @Autowired
    SgSendMqErrorLogService sgSendMqErrorLogService;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Stores failed sends with body, topic, key, tag, type and shard, so a failure leaves a record
     * instead of an exception.
     */
    @Resource
    private SgCommonBiz sgCommonBiz;

    /**
     * Fills defaults on each item and sends it as its own ordered message on the stock-update
     * topic, tagged by the bill type.
     */
    public ApiResponse<SgPhyStorageBatchUpdateVo> synchRedisToPhyStorage(SgPhyStorageSingleUpdateDto dto,
                                                                         List<SgPhyStorageItemUpdateCommonModelDto> redisSynchMqItemList) {
        // The guard skips serializing the bill number when info logging is off.
        if (log.isInfoEnabled()) {
            log.info("Start SgPhyStorageRedisSynchService.synchRedisToPhyStorage. ReceiveParams:billNo:{};", JSONObject.toJSONString(dto.getBill().getBillNo()));
        }
        // checkParam returns either a success response with code "000" or the first failed check.
        ApiResponse<SgPhyStorageBatchUpdateVo> response = checkParam(dto, redisSynchMqItemList);
        if (!response.isSuccess()) {
            // Only the description of the failed check is carried into a new failed response.
            return ApiResponse.failed(response.getDesc());
        }
        String billNo = dto.getBill().getBillNo();
        try {
            // The tag is computed once per bill and shared by every item's key and message.
            String msgTag = this.getMessageTag(billNo);
            // messageKey: phy_storage_{msgTag}:{billNo}:{skuEcode}:currentTimeMillis
            BizOperatorInfo bizOperator = dto.getLoginUser();
            // Each missing field is filled from the login user. A null or non-positive id counts
            // as missing, and existing values are kept.
            for (SgPhyStorageItemUpdateCommonModelDto commonModel : redisSynchMqItemList) {
                if (commonModel.getSysCompanyId() == null || commonModel.getSysCompanyId() <= 0) {
                    commonModel.setSysCompanyId(bizOperator.getCompanyId());
                }
                if (commonModel.getSysDepartId() == null || commonModel.getSysDepartId() <= 0) {
                    commonModel.setSysDepartId(bizOperator.getDepartId());
                }
                if (commonModel.getCreateTime() == null) {
                    commonModel.setCreateTime(new Date());
                }
                // Creator and owner are filled together, and only when the creator id is missing.
                if (commonModel.getCreateUserId() == null || commonModel.getCreateUserId() <= 0) {
                    commonModel.setCreateUserId(bizOperator.getUserId());
                    commonModel.setCreateUserName(bizOperator.getFullName());
                    commonModel.setOwnerUserId(bizOperator.getUserId());
                    commonModel.setOwnerUserName(bizOperator.getFullName());
                }
                if (commonModel.getUpdateTime() == null) {
                    commonModel.setUpdateTime(new Date());
                }
                if (commonModel.getUpdateUserId() == null || commonModel.getUpdateUserId() <= 0) {
                    commonModel.setUpdateUserId(bizOperator.getUserId());
                    commonModel.setUpdateUserName(bizOperator.getFullName());
                }
                // The shard calculation needs the owning company, so it is taken from the item's
                // physical warehouse when missing.
                if (commonModel.getMdmBelongCompanyId() == null) {
                    SgWarehouse warehouse = StoreManager.getBean().getWarehouse(commonModel.getCpCPhyWarehouseId());
                    commonModel.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
                    commonModel.setMdmBelongCompany(warehouse.getMdmBelongCompany());
                }
                // Taken per item, after the previous item's send and pause, so keys within one
                // bill carry increasing times.
                long recordTimestamp = System.currentTimeMillis();
                // The key is phy_storage_{tag}:{billNo}:{skuEcode}:{millis}, e.g.
                // phy_storage_others:X1:SKU9:1700000000000.
                String messageKey = "phy_storage_" + msgTag + ":" + billNo + ":" + commonModel.getPsCSkuEcode() + ":" + recordTimestamp;
                // 发送消息
                this.sendMq(commonModel, messageKey, msgTag);
            }
        } catch (Exception e) {
            // Items sent before the failure stay sent. The remaining items are not sent.
            return ApiResponse.failed(StorageUtils.getErrMessage(e, dto.getMessageKey()));
        }
        if (log.isInfoEnabled()) {
            log.info("Finish SgPhyStorageRedisSyncMqBiz.synchRedisToPhyStorage. ReturnResult:billNo:{};", dto.getBill().getBillNo());
        }
        // This is the check result with code "000". It does not report on each message.
        return response;
    }

    /**
     * Chooses the tag from the first two characters of the bill number, case-sensitively. For
     * example, "IR123" gets the in-result tag, while "ir123", "X1", "I", "" and null all get
     * "others".
     */
    public String getMessageTag(String billNo) {
        String msgTag = "";
        // 根据单据号类型,划分消息体Tag
        if (StringUtils.isEmpty(billNo) || billNo.length() < 2) {
            msgTag = "others";
        } else {
            // Only the prefix is compared. The rest of the bill number has no effect on the tag.
            switch (billNo.substring(0, 2)) {
                case "IR":
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_IN_RESULT;
                    break;
                case "OR":
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_OUT_RESULT;
                    break;
                case "SD":
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_OUT_SDTZ;
                    break;
                case "PA":
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_ADJUST;
                    break;
                default:
                    msgTag = "others";
                    break;
            }
        }
        return msgTag;
    }

    /**
     * The item itself is changed: its message key is set before it is wrapped as "param".
     */
    public void sendMq(SgPhyStorageItemUpdateCommonModelDto commonModel, String messageKey, String msgTag) {
        // 发送MQ
        // 按照商品维度发送至不同shard
        int sharding = (int)((commonModel.getMdmBelongCompanyId() + commonModel.getPsCSkuId()) % this.sgStorageMqConfig.getSharding());
        // The key is written into the item before it is wrapped, so consumers find it inside
        // "param" as well as on the message.
        commonModel.setMessageKey(messageKey);
        JSONObject body = new JSONObject();
        body.put("param", commonModel);
        String topic = this.sgStorageMqConfig.getPhyStorageUpdateTopic();
        // Marks that the send completed, so an interrupt during the following pause is not logged
        // as a failed send.
        boolean sent = false;
        try {
            log.info("SgPhyStorageRedisSyncMqBiz.sendMq:topic:{},tag={},partition:{},messageKey:{},body:{};",
                    sgStorageMqConfig.getPhyStorageUpdateTopic(), msgTag, sharding, messageKey, body);
            orderMqProducerHelper.sendOrderShardMsg(body, topic, msgTag,
                    messageKey, String.valueOf(sharding));
            sent = true;
            // The 2 ms pause makes the next key's millisecond timestamp differ, even when the same
            // SKU appears twice in one bill.
            Thread.sleep(2);
        } catch (SendMqException e) {
            // The failure is logged and saved with the full body and shard, and sendMq returns
            // normally so the caller's loop continues.
            log.error("SgPhyStorageRedisSyncMqBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, msgTag, SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType(),
                    commonModel, String.valueOf(sharding));
        } catch (InterruptedException e) {
            log.error("SgPhyStorageRedisSyncMqBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
            // Restores the interrupt flag for callers. Because the flag stays set, each later
            // item's pause throws at once; those items are still sent, but without the 2 ms
            // spacing.
            Thread.currentThread().interrupt();
            // The interrupt can only come from the pause after a successful send, so this branch
            // normally saves nothing.
            if (!sent) {
                sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, msgTag, SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType(),
                        commonModel, String.valueOf(sharding));
            }
        } catch (Exception e) {
            // Any other failure, such as one from the producer or from serializing the body, is
            // recorded the same way as a send exception.
            log.error("SgPhyStorageRedisSyncMqBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, msgTag, SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType(),
                    commonModel, String.valueOf(sharding));
        }
    }


    /**
     * Checks run in order: request, bill, bill items, then the items to send. The first failure is
     * returned, and the base check runs only after all four pass.
     */
    private ApiResponse<SgPhyStorageBatchUpdateVo> checkParam(SgPhyStorageSingleUpdateDto dto, List<SgPhyStorageItemUpdateCommonModelDto> redisSynchMqItemList) {
        // This success response is returned unchanged when every check passes.
        ApiResponse<SgPhyStorageBatchUpdateVo> response = new ApiResponse<>("000", "");
        if(dto == null){
            return ApiResponse.failed("请求体不能为空！");
        }
        if(dto.getBill() == null){
            return ApiResponse.failed("单据信息不能为空！");
        }
        if(CollectionUtils.isEmpty(dto.getBill().getItemList())){
            return ApiResponse.failed("单据明细信息不能为空！");
        }
        // An empty send list is treated as a failure, not as nothing to do.
        if(CollectionUtils.isEmpty(redisSynchMqItemList)){
            log.warn("SgPhyStorageRedisSynchService.synchRedisToPhyStorage. 同步实体仓库存消息待发送消息为空！单据编号:{}", dto.getBill().getBillNo());
            return ApiResponse.failed(" 同步实体仓库存消息待发送消息为空！！");
        }

        // Runs only after the null and empty checks, so the bill and its items are present. An
        // exception from it escapes synchRedisToPhyStorage, because checkParam is called outside
        // that method's try.
        baiscCheck(dto);

        return response;
    }


    private void saveErrorMsgLog(SgPhyStorageItemUpdateCommonModelDto commonModel, String messageKey, String msgTag) {
        try {
            SgSendMqErrorLog errorLog = new SgSendMqErrorLog();
            BeanConvertUtil.copyProperties(commonModel, errorLog);

            errorLog.setBillId(commonModel.getBillId());
            errorLog.setBillNo(commonModel.getBillNo());
            errorLog.setMsgBody(JSON.toJSONString(commonModel));
            errorLog.setMsgKey(messageKey);
            errorLog.setMsgTag(msgTag);
            errorLog.setStatus(SgYesOrNoEnum.NO.getValue());
            errorLog.setType(SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType());
            errorLog.setId(idSequenceGenerator.generateId(SgSendMqErrorLog.class));
            initialService.initialInsertBaseDaoSystemValue(errorLog);

            sgSendMqErrorLogService.save(errorLog);
        }catch (Exception e){
            log.error("SgPhyStorageRedisSyncMqBiz.saveErrorMsgLog errorInfo", e);
        }
    }
}

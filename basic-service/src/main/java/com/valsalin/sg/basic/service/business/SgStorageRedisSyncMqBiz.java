/*
 * Checks a bill update and the item lists it produced, then turns each plain item into a stored
 * send task instead of sending it straight away. synchRedisToStorage validates through checkParam,
 * pairs each plain item with batch items when batch tracking is on, fills user and time fields,
 * and builds a message key tagged by getMessageTag. sendMq publishes one item to an ordered topic,
 * choosing the partition from the store and SKU ids, and saves only send failures to an error log.
 * synchRedisToStorage returns null on success and a failed response otherwise, which its caller
 * uses to decide on rollback.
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
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.service.SgSendMqErrorLogService;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description : 逻辑仓redis库存变动同步到库存服务
 */
@Slf4j
@Service
public class SgStorageRedisSyncMqBiz extends SgBasicCheckBiz {

    /**
     * Producer that sendMq uses for ordered, partitioned sends.
     */
    @Autowired
    private OrderMqProducerHelper orderMqProducerHelper;

    /**
     * Supplies the topic and the partition count used by sendMq.
     */
    @Autowired
    SgStorageMqConfig sgStorageMqConfig;
    @Autowired
    GateWayWebAuthService webAuthService;
    @Autowired
    BizOperatorService bizOperatorService;
    @Autowired
    SgSendMqErrorLogService sgSendMqErrorLogService;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Holds the tag constants that getMessageTag chooses between by bill-number prefix.
     */
    @Autowired
    SgResultMqConfig sgResultMqConfig;
    @Resource
    private SgCommonBiz sgCommonBiz;

    /**
     * Stores each prepared message as a send task. synchRedisToStorage calls this instead of
     * sendMq.
     */
    @Resource
    private SgStorageSendmqTaskBiz sgStorageSendmqTaskBiz;
    /**
     * @param redisSynchMqItemList 同步实体流转信息
     * @description :节点同步实体仓
     */
    public ApiResponse<SgStorageBatchUpdateVo> synchRedisToStorage(SgStorageSingleUpdateDto dto, List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList, List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemEffectiveList) {
        // Validation failures return before any send task is created.
        ApiResponse<String> checkResult = checkParam(dto, redisSynchMqItemList, redisSynchMqItemEffectiveList);
        // The failure keeps only the check's description, so any code from the check is lost.
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        // checkParam has already rejected a null dto or bill, so getBill() is non-null here.
        String billNo = dto.getBill().getBillNo();
        String msgTag = getMessageTag(billNo);
        // The operator only feeds the defaults below, so a null operator throws only once some
        // item needs a default.
        BizOperatorInfo bizOperator = dto.getLoginUser();
        Boolean isOpenEffective = dto.getIsOpenEffective();
        // Each item needs at least one batch item with the same SKU and store. This is checked
        // for all items before any send task is stored.
        if (Boolean.TRUE.equals(isOpenEffective)) {
            for (SgStorageItemUpdateCommonModelDto commonModel : redisSynchMqItemList) {
                // Example: a plain item with SKU 5 and store 3 keeps only the batch items with SKU
                // 5 and store 3. A batch item with a null SKU id throws here.
                List<SgStorageItemUpdateCommonModelDto> commonModelEffectiveList = redisSynchMqItemEffectiveList.stream().filter(s -> s.getPsCSkuId().equals(commonModel.getPsCSkuId()) && s.getCpCStoreId().equals(commonModel.getCpCStoreId())).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(commonModelEffectiveList)) {
                    // The return comes in the middle of the loop, so items handled earlier keep
                    // the flag and batch list already set on them.
                    return ApiResponse.failed(commonModel.getPsCSkuId() + "," + commonModel.getCpCStoreId() + " 未查询到相同逻辑仓，商品的效期同步信息");
                }
                commonModel.setIsOpenEffective(isOpenEffective);
                commonModel.setCommonModelEffectiveList(commonModelEffectiveList);
            }
        }
        // Missing or non-positive ids are filled from the logged-in operator. Existing positive
        // values are kept.
        for (SgStorageItemUpdateCommonModelDto commonModel : redisSynchMqItemList) {
            //设置用户信息
            if (commonModel.getSysCompanyId() == null || commonModel.getSysCompanyId() <= 0) {
                commonModel.setSysCompanyId(bizOperator.getCompanyId());
            }
            if (commonModel.getSysDepartId() == null || commonModel.getSysDepartId() <= 0) {
                commonModel.setSysDepartId(bizOperator.getDepartId());
            }
            //设置时间
            if (commonModel.getCreateTime() == null) {
                // createTime and updateTime each get their own new Date, so the two can differ by
                // a millisecond.
                commonModel.setCreateTime(new Date());
            }
            // Owner fields follow the creator and are only set when the creator id is missing.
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
            // This runs after the defaults above. Every same-named property of the current
            // operator overwrites the item's value, nulls included.
            BeanUtils.copyProperties(bizOperatorService.selectCurrentBizOperator(), commonModel);
            // Read separately for each item, so items in one bill can carry different timestamps.
            long recordTimestamp = System.currentTimeMillis();
            // Example: tag "others", bill "XX01", SKU code "E9" and time 1700000000000 give
            // "storage_others:XX01:E9:1700000000000". Two items with the same SKU code in the same
            // millisecond share a key.
            String messageKey = new StringBuilder().append("storage")
                    .append("_").append(msgTag).append(":").append(billNo)
                    .append(":").append(commonModel.getPsCSkuEcode())
                    .append(":").append(recordTimestamp).toString();
            // Messages are stored as send tasks here instead of being sent directly.
            sgStorageSendmqTaskBiz.insertSendMq(commonModel, messageKey, msgTag);
        }
        // Success returns null, not a success response. Only failures carry a response object.
        return null;
    }

    public void sendMq(SgStorageItemUpdateCommonModelDto commonModel, String messageKey, String msgTag) {
        //发送MQ
        int sharding = (int) ((commonModel.getCpCStoreId() + commonModel.getPsCSkuId()) % sgStorageMqConfig.getSharding());
        // Set on the item before it is wrapped, so the key also travels inside the body under
        // "param".
        commonModel.setMessageKey(messageKey);
        JSONObject body = new JSONObject();
        body.put("param", commonModel);
        String topic = sgStorageMqConfig.getStorageUpdateTopic();
        try {
            log.info("SgStorageRedisSyncMqBiz.sendMq:topic:{},tag={},partition:{},messageKey:{},body:{};",
                    sgStorageMqConfig.getStorageUpdateTopic(), msgTag, sharding, messageKey, body);
            // The partition is passed as a string, which keeps messages for one store and SKU in
            // one ordered queue.
            orderMqProducerHelper.sendOrderShardMsg(body, topic, msgTag, messageKey, String.valueOf(sharding));
            // Pauses 2 ms after each send. An interrupt during the pause is handled by the
            // InterruptedException branch below.
            Thread.sleep(2L);
        } catch (SendMqException e) {
            log.error("SgStorageRedisSyncMqBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            // Only a send failure is saved to the error log, together with its partition, so it
            // can be found later. Other exceptions are only logged.
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, msgTag, SgSendMqType.SYNC_REDIS_TO_STORAGE.getType(), commonModel, String.valueOf(sharding));
        } catch (InterruptedException e) {
            log.error("SgStorageRedisSyncMqBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
            // Restores the interrupt flag that catching the exception cleared, so callers further
            // up can still see it.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other failure is only logged. It is not saved and not rethrown, so the caller
            // cannot tell that the send failed.
            log.error("SgStorageRedisSyncMqBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * @description : 日志保存
     */
    private void saveErrorMsgLog(SgStorageItemUpdateCommonModelDto commonModel, String messageKey, String msgTag) {
        // Builds one error-log row from the item. Same-named properties are copied first, then the
        // bill, body, key, tag, status, type and a new id are set explicitly.
        try {
            SgSendMqErrorLog errorLog = new SgSendMqErrorLog();
            BeanConvertUtil.copyProperties(commonModel, errorLog);
            errorLog.setBillId(commonModel.getBillId());
            errorLog.setBillNo(commonModel.getBillNo());
            errorLog.setMsgBody(JSON.toJSONString(commonModel));
            errorLog.setMsgKey(messageKey);
            errorLog.setMsgTag(msgTag);
            // New rows start with the NO status value.
            errorLog.setStatus(SgYesOrNoEnum.NO.getValue());
            errorLog.setType(SgSendMqType.SYNC_REDIS_TO_STORAGE.getType());
            errorLog.setId(idSequenceGenerator.generateId(SgSendMqErrorLog.class));
            // Fills the system columns before the save.
            initialService.initialInsertBaseDaoSystemValue(errorLog);
            sgSendMqErrorLogService.save(errorLog);
        } catch (Exception e) {
            // Any failure while building or saving the row is only logged, so logging errors never
            // reach the caller.
            log.error("SgStorageRedisSyncMqBiz.saveErrorMsgLog errorInfo", e);
        }
    }

    /**
     * @description 获取消息tag
     */
    public String getMessageTag(String billNo) {
        String msgTag;
        // Only the first two characters decide the tag. For example, "SN0001" gives MSG_TAG_SEND,
        // while null, "" or "S" give "others".
        if (!StringUtils.isEmpty(billNo) && billNo.length() >= 2) {
            switch (billNo.substring(0, 2)) {
                case "LA": {
                    msgTag = sgResultMqConfig.MSG_TAG_ADJUST;
                    break;
                }
                case "PA": {
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_ADJUST;
                    break;
                }
                case "SN": {
                    msgTag = sgResultMqConfig.MSG_TAG_SEND;
                    break;
                }
                case "RN": {
                    msgTag = sgResultMqConfig.MSG_TAG_RECEIVE;
                    break;
                }
                case "IR": {
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_IN_RESULT;
                    break;
                }
                case "OR": {
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_OUT_RESULT;
                    break;
                }
                case "SD": {
                    msgTag = sgResultMqConfig.MSG_TAG_PHY_OUT_SDTZ;
                    break;
                }
                // Any unlisted prefix, including lowercase ones such as "sn", falls back to
                // "others".
                default: {
                    msgTag = "others";
                    break;
                }
            }
        } else {
            msgTag = "others";
        }
        return msgTag;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: dto, bill, bill items, sync list,
     * then the batch list when tracking is on.
     */
    private ApiResponse<String> checkParam(SgStorageSingleUpdateDto sgStorageSingleUpdateDto, List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList, List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemEffectiveList) {
        if (sgStorageSingleUpdateDto == null) {
            return ApiResponse.failed("请求体为空！");
        }
        if (sgStorageSingleUpdateDto.getBill() == null) {
            return ApiResponse.failed("单据明细信息不能为空！");
        }
        // A bill must have at least one detail item. The sync list may be empty but not null.
        if (CollectionUtils.isEmpty(sgStorageSingleUpdateDto.getBill().getItemList())) {
            return ApiResponse.failed("单据明细信息不能为空！");
        }
        if (redisSynchMqItemList == null) {
            return ApiResponse.failed("同步逻辑仓库存消息待发送消息为空！");
        }
        // When batch tracking is on, the batch list must be non-empty, because every plain item
        // needs a matching batch item later.
        if (Boolean.TRUE.equals(sgStorageSingleUpdateDto.getIsOpenEffective()) && CollectionUtils.isEmpty(redisSynchMqItemEffectiveList)) {
            return ApiResponse.failed("同步逻辑仓效期库存消息待发送消息为空！");
        }
        // Runs only after all null and empty checks above have passed.
        baiscCheck(sgStorageSingleUpdateDto);
        return ApiResponse.success();
    }

}

/*
 * Completes "other outbound" bills. checkParams loads one bill by id or several by ids and
 * requires each to be part-completed and linked to an outbound notice. completeOutOther then runs
 * inside one transaction. For each bill it takes a Redis lock on the bill number and completes the
 * linked notice through the notice completion service. It then sets the bill to completed with its
 * service node and writes a log entry. The first failure ends the loop with a failed response, and
 * the lock is released in the finally block.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesCompleteBiz;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
* <p>
    * 出库单 服务类
    * </p>
*/
@Service
public class SgBPhyOutOtherCompleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherCompleteBiz.class);

    @Autowired
    SgBPhyOutOtherService phyOutOtherService;
    @Autowired
    BaseDaoInitialService initialService;
    /**
     * Completes the outbound notice each bill points to; a bill is marked completed only after its
     * notice completes.
     */
    @Autowired
    private SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz;



    /**
     * Exceptions are caught inside the loop, so rollback here comes from the explicit
     * setRollbackOnly call rather than from this annotation.
     */
    @Transactional(rollbackFor = {Exception.class})
    public ApiResponse completeOutOther(SgBPhyOutOtherBillCompleteDto dto, BizOperatorInfo bizOperatorInfo) {
        //预校验
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyOutOther> orgOtherList = checkResponse.getContent();

        for (SgBPhyOutOther orgOther : orgOtherList){
            // The lock key is built from the bill number, so two requests completing the same bill
            // run one after the other.
            String lockKey = "sg_b_phy_out_other:" + orgOther.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgBasicMultipleOperationsDto completeOutNotices = new SgBasicMultipleOperationsDto();
                completeOutNotices.setId(orgOther.getSgPhyOutNoticesId());
                ApiResponse completeOutNoticeRes = sgPhyOutNoticesCompleteBiz.loopCompleteOutNotices(completeOutNotices, bizOperatorInfo);
                log.info("出库通知单完成返回值:" + JSON.toJSONString(completeOutNoticeRes));
                if (!completeOutNoticeRes.isSuccess()) {
                    return ApiResponse.failed(completeOutNoticeRes.getDesc());
                }
                // failNum is read from the notice response content by JSONPath. If the key is
                // absent the result is null, and unboxing it in the next comparison throws into
                // the catch block below.
                Integer failNum = ((Integer) JSONPath.eval(completeOutNoticeRes.getContent(), "$.failNum"));
                if (failNum > 0) {
                    String failReason = ((String) JSONPath.eval(completeOutNoticeRes.getContent(), "$.failReason"));
                    return ApiResponse.failed(failReason);
                }

                /*更新出库单状态为已完成*/
                SgBPhyOutOther update = new SgBPhyOutOther();
                // A fresh entity holding only the id and the changed fields is written, not the
                // loaded bill.
                update.setId(orgOther.getId());
                update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode());
                update.setServiceNode(ServiceNodeEnum.OTHER_OUT_COMPLETE.getCode());
                initialService.initialUpdateBaseDaoSystemValue(update);
                phyOutOtherService.updateById(update);
                InnerLog.addLog(orgOther.getId(), "完结成功", "sg_b_phy_out_other", null, "完结");
            }catch (Exception e) {
                e.printStackTrace();
                InnerLog.addLog(orgOther.getId(), "完结失败", "sg_b_phy_out_other", null, "完结");
                // Exceptions are caught, the transaction is marked rollback-only, and a failed
                // response is returned.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed(e.getMessage());
            } finally {
                // Runs on every exit from the try, including the early failed returns, so each
                // bill's lock is released before the method returns.
                SgRedisLockUtils.unlock(lock, lockKey, SgBPhyOutOtherCompleteBiz.log, getClass().getName());
            }
        }
        return ApiResponse.success();
    }

    /*预校验*/
    public ApiResponse<List<SgBPhyOutOther>> checkParams(SgBPhyOutOtherBillCompleteDto dto) {

        //入参校验
        if (dto==null||(dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空!");
        }
        //原单获取
        List<SgBPhyOutOther> orgOutOtherList = new ArrayList<>();
        // When both ids and id are supplied, ids wins and id is ignored.
        if (dto.getIds() != null) {
            // Only the rows actually found are checked; an id with no matching bill simply does
            // not appear in the list.
            orgOutOtherList = phyOutOtherService.selectBatchIds(dto.getIds());
        } else {
            SgBPhyOutOther orgOutOther = phyOutOtherService.getById(dto.getId());
            if(Objects.nonNull(orgOutOther)){
                orgOutOtherList.add(orgOutOther);
            }
        }

        // Covers both a single id with no bill and a batch that matched nothing.
        if (CollUtil.isEmpty(orgOutOtherList)) {
            return ApiResponse.failed("查询不到出库单!");
        }
        for (SgBPhyOutOther outOther : orgOutOtherList){
            // Only part-completed bills may be completed. The first bill in another state fails
            // the whole request, naming that state.
            if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_PART_COMPLETED.getCode() != outOther.getBillStatus()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许完成!",StoragenumUtils.OutOtherStatusEnum.getName(outOther.getBillStatus())));
            }
            // A notice id is required because completion is driven through the linked outbound
            // notice.
            if(Objects.isNull(outOther.getSgPhyOutNoticesId())){
                return ApiResponse.failed("出库通知单为空!");
            }
        }
        // The loaded bills are returned as content so completeOutOther can process them without
        // querying again.
        return ApiResponse.success(orgOutOtherList);
    }

}

/*
 * Drives a pre-occupation order through its life. Submitting it reserves stock by creating an
 * occupying send bill and opening an OA workflow. Withdrawal or an OA rejection voids that send
 * bill and returns the order to the submittable state, while OA approval marks it audited. Release
 * paths (manual, expiry, audit timeout) hand unused quantities back through the out API and roll
 * item and header counters forward. audit, withdrawal, oaCallback, manualRelease and refreshDept
 * each run in a Spring transaction, catch their own exceptions, mark the transaction rollback-only
 * and return a failed ApiResponse; the callback and release paths also hold Redis locks built from
 * the order.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.adapter.common.OaAdapter;
import com.valsalin.sg.basic.service.adapter.cus.CusAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.itface.api.out.SgOutApi;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBusinessTypeEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationReleaseFromEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationReleaseTypeEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderOATemplateDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderReleaseDTO;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 预占单bis
 */
@Service
public class SgPreOccupationOrderBiz {
    /**
     * Used in the catch blocks; audit and withdrawal log only the exception message, while the
     * callback, release and refresh paths pass the exception object itself.
     */
    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationOrderBiz.class);

    /**
     * Reads and writes order headers; every change below goes through updateById with a new entity
     * carrying the id plus only the fields being changed.
     */
    @Resource
    SgPreOccupationOrderService sgPreOccupationOrderService;

    /**
     * Supplies an order's items; audit and the full or automatic release both load them through
     * getByParentId.
     */
    @Resource
    SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
    /**
     * Fills the system columns on each partial update entity just before it is written.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Creates the send bill that occupies stock when an order is submitted.
     */
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    /**
     * Gateway to the OA workflow service, used to create, terminate and read process instances.
     */
    @Resource
    private OaAdapter oaAdapter;
    /**
     * Voids the send bill on withdrawal and on OA rejection, undoing the occupation made at
     * submission.
     */
    @Resource
    private SgSendVoidBiz sgSendVoidBiz;
    /**
     * Supplies the current operator that oaCallback copies into a LoginUserInfo.
     */
    @Resource
    private DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;
    /**
     * Releases send occupation during manualRelease.
     */
    @Resource
    private SgOutApi sgOutApi;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    /**
     * Looks up salesmen, shops and the system config that sets the audit-timeout hours.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    /**
     * Resolves customer codes to customers when departments are matched.
     */
    @Resource
    private CusAdapter cusAdapter;
    /**
     * Supplies the operator recorded by manualRelease.
     */
    @Resource
    private BizOperatorService bizOperatorService;
    /**
     * Receives the Redis bill keys gathered from storage calls plus a DB rollback flag whenever
     * audit, withdrawal or oaCallback fails, so the storage side is rolled back along with the
     * order transaction.
     */
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;

    /**
     * 提交审核
     *
     * @param order
     * @param userInfo
     */
    @LogAnnotation
    @Transactional
    public ApiResponse audit(SgPreOccupationOrder order, LoginUserInfo userInfo) {
        //校验状态
        List<String> auditStatus = Lists.newArrayList(SgPreOccupationOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode(), SgPreOccupationOrderAuditStatusEnum.REJECT.getCode());
        // Collects the Redis keys returned by the send-bill call so the catch block can hand them
        // to the storage rollback; it stays empty if the failure happens before the send bill
        // exists.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        // Submission needs bill status TO_BE_SUBMITTED and audit status TO_BE_SUBMITTED or REJECT,
        // so an order rejected in OA can be resubmitted; any other state falls through to the
        // failure at the end.
        if (SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(order.getBillStatus()) && auditStatus.contains(order.getAuditStatus())) {
            // Only these items are occupied and sent to OA; an order with none is refused before
            // anything is written.
            List<SgPreOccupationOrderItem> itemList = sgPreOccupationOrderItemService.getByParentId(order.getId(), YesOrNoEnum.NO.getCode());
            if (CollectionUtils.isEmpty(itemList)) {
                return ApiResponse.failed("请添加明细");
            }
            try {
                // The status moves to TO_BE_AUDIT / AUDIT_ING before the send bill and workflow
                // are created; if either step fails, setRollbackOnly in the catch undoes this
                // update.
                SgPreOccupationOrder updateEntity = new SgPreOccupationOrder();
                updateEntity.setId(order.getId());
                updateEntity.setBillStatus(SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode());
                updateEntity.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.AUDIT_ING.getCode());
                // System values are filled first, then the status operator and statusTime;
                // statusTime is the start point that checkOrder measures the audit timeout from.
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                updateEntity.setStatusEname(userInfo.getUserName());
                updateEntity.setStatusName(userInfo.getName());
                updateEntity.setStatusTime(new Date());
                sgPreOccupationOrderService.updateById(updateEntity);
                //生成发货单占用
                ApiResponse<SgSendBillSaveVo> sendResponse = createSend(order, itemList, userInfo);
                if (!sendResponse.isSuccess()) {
                    throw new BusinessException(sendResponse.getDesc());
                }
                // getContent is read only after isSuccess, so a failed occupation never reaches
                // it.
                redisBillFtpKeyList.addAll(sendResponse.getContent().getRedisBillFtpKeyList());
                //创建审批单
                String oaId = createNewWorkFlow(order, itemList, userInfo);
                SgPreOccupationOrder updateEntity2 = new SgPreOccupationOrder();
                updateEntity2.setId(order.getId());
                updateEntity2.setOaId(oaId);
                // A second update stores the OA process id, which exists only once the workflow is
                // created; oaCallback and updateAuditCode later find or use the order through it.
                sgPreOccupationOrderService.updateById(updateEntity2);
                InnerLog.addLogWithUserName(order.getId(), "提交审批", "sg_pre_occupation_order", null, "审批", userInfo.getFullName());
            } catch (Exception ex) {
                // Rolls back the storage bill through the collected keys and, through
                // setRollbackOnly, the order updates, then returns the message as a failed
                // response instead of rethrowing.
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                log.error("SgPreOccupationOrderBiz.audit error:{}", ex.getMessage());
                return ApiResponse.failed(ex.getMessage());
            }
            return ApiResponse.success();
        }
        return ApiResponse.failed("只有待审核单据才可以提交审核");
    }

    /**
     * 撤回
     *
     * @param order
     * @param userInfo
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse withdrawal(SgPreOccupationOrder order, LoginUserInfo userInfo) {
        // Withdrawal is allowed only while OA is still deciding: bill TO_BE_AUDIT together with
        // audit AUDIT_ING.
        if (SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode().equals(order.getBillStatus()) && SgPreOccupationOrderAuditStatusEnum.AUDIT_ING.getCode().equals(order.getAuditStatus())) {
            // The OA workflow is terminated first and outside the try block, so a failure here
            // returns before the send bill is touched.
            ApiResponse<String> apiResponse = oaAdapter.terminateWorkFlow(order.getOaId(), JSON.toJSONString(userInfo));
            if (!apiResponse.isSuccess()) {
                return ApiResponse.failed(apiResponse.getDesc());
            }

            List<String> redisBillFtpKeyList = Lists.newArrayList();
            try {
                //创建作废参数对象
                SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
                sgSendBillVoidDto.setSourceBillId(order.getId());
                sgSendBillVoidDto.setSourceBillNo(order.getBillNo());
                sgSendBillVoidDto.setSourceBillType(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
                sgSendBillVoidDto.setServiceNode(ServiceNodeEnum.PRE_OCCUPATION_ORDER_WITHDRAWAL.getCode());
                ApiResponse<SgSendBillVoidVo> response = sgSendVoidBiz.voidSend(sgSendBillVoidDto);
                if (!response.isSuccess()) {
                    throw new BusinessException("SgPreOccupationOrderBiz.handle 作废逻辑发货单失败" + response.getDesc());
                }
                // These keys are kept so the storage rollback can undo the void if the order
                // update below fails.
                redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                SgPreOccupationOrder updateEntity = new SgPreOccupationOrder();
                updateEntity.setId(order.getId());
                // Resetting both statuses to TO_BE_SUBMITTED lets audit accept the order again;
                // audit code and OA id are blanked so a new submission records its own.
                updateEntity.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
                updateEntity.setBillStatus(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
                //审核记录
                updateEntity.setAuditCode("");
                // The uncheck fields record who withdrew the order and when.
                updateEntity.setUncheckId(userInfo.getId());
                updateEntity.setUncheckName(userInfo.getName());
                updateEntity.setUncheckEname(userInfo.getUserName());
                updateEntity.setUncheckTime(new Date());
                //撤回
                updateEntity.setOaId("");
                // statusTime is cleared together with the status operator, leaving no start point
                // for the audit-timeout release from the withdrawn submission.
                updateEntity.setStatusTime(null);
                updateEntity.setStatusEname("");
                updateEntity.setStatusName("");
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                sgPreOccupationOrderService.updateById(updateEntity);
                InnerLog.addLogWithUserName(order.getId(), "撤回审批", "sg_pre_occupation_order", null, "撤回", userInfo.getFullName());
            } catch (Exception ex) {
                // Same rollback as in audit: storage keys gathered so far, then rollback-only on
                // the order transaction.
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                log.error("SgPreOccupationOrderBiz.audit error:{}", ex.getMessage());
                return ApiResponse.failed(ex.getMessage());
            }

            return ApiResponse.success();
        }
        return ApiResponse.failed("只有审批中的单据才可以撤回审批");
    }

    /**
     * 回调
     *
     * @param processInstanceId
     * @param result
     * @param status
     */
    @LogAnnotation
    @Transactional
    public ApiResponse oaCallback(String processInstanceId, String result, String status) {
        // The operator comes from the business operator selector and is copied into a
        // LoginUserInfo by matching property names.
        BizOperatorInfo bizOperatorInfo = selectCurrentBizOperator.selectCurrentBizOperator();
        LoginUserInfo userInfo = new LoginUserInfo();
        BeanUtils.copyProperties(bizOperatorInfo, userInfo);
        // This first lookup only supplies the lock key; an unknown process id fails here without
        // taking any lock.
        SgPreOccupationOrder order = sgPreOccupationOrderService.getByOaId(processInstanceId);
        if (ObjectUtils.isEmpty(order)) {
            return ApiResponse.failed("找不到预占单");
        }
        String lockRedisKey = SgRedisKey.getPreOccupationOrderRedisKey(order);
        // tryLock with zero wait makes a concurrent operation on the same order fail at once
        // instead of blocking.
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        try {
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                return ApiResponse.failed("预占单正在被操作，请稍后重试");
            }
            // Re-read under the lock so the status check sees any change made before the lock was
            // taken; only TO_BE_AUDIT with AUDIT_ING is handled.
            SgPreOccupationOrder preOccupationOrder = sgPreOccupationOrderService.getByOaId(processInstanceId);
            //校验状态
            if (!SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode().equals(preOccupationOrder.getBillStatus()) || !SgPreOccupationOrderAuditStatusEnum.AUDIT_ING.getCode().equals(preOccupationOrder.getAuditStatus())) {
                return ApiResponse.failed("报损单状态不满足");
            }
            // Agree: the order becomes AUDITED / APPROVED with an audit time; no storage call is
            // made, so the occupation created at submission stays in place.
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                SgPreOccupationOrder updateOrder = new SgPreOccupationOrder();
                updateOrder.setId(preOccupationOrder.getId());
                updateOrder.setBillStatus(SgPreOccupationOrderBillStatusEnum.AUDITED.getCode());
                updateOrder.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.APPROVED.getCode());
                updateOrder.setAuditTime(new Date());
                // The auditor is the first operate record whose result equals 同意; if none matches,
                // no auditor is set and the log line carries no user name.
                OaProcessInstanceVO oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
                List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getOperateRecords();
                if (CollectionUtils.isNotEmpty(operateRecords)) {
                    for (OaProcessInstanceRecordVO operationRecord : operateRecords) {
                        if (StringUtils.equals(operationRecord.getOperationResult(), "同意")) {
                            String operateUserName = operationRecord.getOperateUserName();
                            updateOrder.setAuditUserName(operateUserName);
                            break;
                        }
                    }
                }
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateOrder);
                sgPreOccupationOrderService.updateById(updateOrder);
                InnerLog.addLogWithUserName(preOccupationOrder.getId(), "审核通过", "sg_pre_occupation_order", null, "审批", updateOrder.getAuditUserName());
            } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                //驳回更新状态审核备注回写单据
                SgPreOccupationOrder updateOrder = new SgPreOccupationOrder();
                // Reject: with records such as [同意 by A, 拒绝 by B with remark R], the reason
                // becomes R and the auditor B, because only the first 拒绝 record is used; with
                // none, the reason keeps its initial value and no auditor is set.
                updateOrder.setId(preOccupationOrder.getId());
                //查询审核意见
                OaProcessInstanceVO oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
                List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getOperateRecords();
                String rejectReason = "";
                if (CollectionUtils.isNotEmpty(operateRecords)) {
                    for (OaProcessInstanceRecordVO operationRecord : operateRecords) {
                        //取第一条结果为拒绝的记录
                        if (StringUtils.equals(operationRecord.getOperationResult(), "拒绝")) {
                            rejectReason = operationRecord.getRemark();
                            updateOrder.setAuditUserName(operationRecord.getOperateUserName());
                            break;
                        }
                    }
                }
                //创建作废参数对象
                SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
                // The send bill made at submission is voided under the reject service node,
                // releasing the occupation; its Redis keys are kept for the rollback in the catch.
                sgSendBillVoidDto.setSourceBillId(preOccupationOrder.getId());
                sgSendBillVoidDto.setSourceBillNo(preOccupationOrder.getBillNo());
                sgSendBillVoidDto.setSourceBillType(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
                sgSendBillVoidDto.setServiceNode(ServiceNodeEnum.PRE_OCCUPATION_ORDER_REJECT.getCode());
                ApiResponse<SgSendBillVoidVo> response = sgSendVoidBiz.voidSend(sgSendBillVoidDto);
                if (!response.isSuccess()) {
                    throw new BusinessException("SgPreOccupationOrderBiz.oaCallback 作废逻辑发货单失败：" + response.getDesc());
                }
                redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                updateOrder.setRejectReason(rejectReason);
                // The bill returns to TO_BE_SUBMITTED with audit status REJECT, one of the two
                // audit states that audit accepts, so the order can be resubmitted.
                updateOrder.setBillStatus(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
                //审核无通过
                updateOrder.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.REJECT.getCode());
                //审核时间
                updateOrder.setAuditTime(new Date());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateOrder);
                sgPreOccupationOrderService.updateById(updateOrder);
                InnerLog.addLogWithUserName(preOccupationOrder.getId(), "审核驳回", "sg_pre_occupation_order", null, "审批", updateOrder.getAuditUserName());
            } else {
                //其他回调结果不处理
                return ApiResponse.success();
            }
        } catch (Exception ex) {
            // Any exception rolls back the storage keys gathered so far and the order transaction;
            // the finally block then runs unlock.
            log.error("SgPreOccupationOrderBiz.oaCallback error:{}", ex);
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        } finally {
            redisLock.unlock();
        }
        return ApiResponse.success();
    }

    /**
     * 创建审核单
     *
     * @param order
     * @return
     */
    private String createNewWorkFlow(SgPreOccupationOrder order, List<SgPreOccupationOrderItem> itemList, LoginUserInfo userInfo) {
        // Builds the OA form: the business type is shown by its description, the dates are
        // formatted as text, and the items are converted into template rows.
        SgPreOccupationOrderOATemplateDTO sgPreOccupationOrderOATemplateDTO = new SgPreOccupationOrderOATemplateDTO();
        sgPreOccupationOrderOATemplateDTO.setBusinessType(SgPreOccupationOrderBusinessTypeEnum.getDesc(order.getBusinessType()));
        sgPreOccupationOrderOATemplateDTO.setCpCPhyWarehouseEname(order.getCpCPhyWarehouseEname());
        sgPreOccupationOrderOATemplateDTO.setRemark(order.getRemark());
        // A new SimpleDateFormat is made for each call; any exception while formatting is printed
        // and swallowed, leaving that field unset, so the form is still sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sgPreOccupationOrderOATemplateDTO.setEffectiveTime(sdf.format(order.getEffectiveTime()));
            sgPreOccupationOrderOATemplateDTO.setExpiringTime(sdf.format(order.getExpiringTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //明细
        List<SgPreOccupationOrderOATemplateDTO.SgPreOccupationOrderItemTemplate> itemTemplateList = BeanConvertUtil.convertList(itemList, SgPreOccupationOrderOATemplateDTO.SgPreOccupationOrderItemTemplate.class);
        sgPreOccupationOrderOATemplateDTO.setItemTemplateList(itemTemplateList);
        sgPreOccupationOrderOATemplateDTO.setUserMobile(userInfo.getPhoneNumber());
        sgPreOccupationOrderOATemplateDTO.setPhoneNumber(userInfo.getPhoneNumber());
        String formJson = JSON.toJSONString(sgPreOccupationOrderOATemplateDTO);
        // The phone check comes after the JSON is built but before the OA call; Spring's Assert
        // throws IllegalArgumentException, which audit's catch turns into a failed response with
        // rollback.
        Assert.isTrue(ObjectUtil.isNotNull(userInfo.getPhoneNumber()), "用户钉钉电话不能为空");
        // Returns the new process instance id that audit stores as oaId.
        return oaAdapter.createOaProcessConfig(formJson, "SG_PRE_OCCUPATION_ORDER_TEMPLATE_CODE");
    }

    /**
     * 生成发货单
     *
     * @param order
     * @param itemList
     * @param userInfo
     * @return
     */
    private ApiResponse<SgSendBillSaveVo> createSend(SgPreOccupationOrder order, List<SgPreOccupationOrderItem> itemList, LoginUserInfo userInfo) {
        // Maps the order header and each item onto a send-occupy request under the SUBMIT service
        // node; each item id becomes the source item id, linking occupied lines back to order
        // items.
        SgSendOccupyDto saveDto = new SgSendOccupyDto();
        SgSendOccupyDto.SgSendDto main = new SgSendOccupyDto.SgSendDto();
        //来源单据
        main.setSourceBillId(order.getId());
        main.setSourceBillNo(order.getBillNo());
        main.setSourceBillType(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
        main.setRemark(order.getRemark());
        main.setServiceNode(ServiceNodeEnum.PRE_OCCUPATION_ORDER_SUBMIT.getCode());
        //仓库
        main.setSgWarehouseId(order.getCpCPhyWarehouseId());
        main.setSgWarehouseCode(order.getCpCPhyWarehouseEcode());
        main.setSgWarehouseName(order.getCpCPhyWarehouseEname());
        //公司
        main.setMdmBelongCompanyId(order.getCpCLogisticsId());
        main.setMdmBelongCompany(order.getCpCLogisticsEname());
        //店铺
        main.setCpShopId(order.getCpCShopId());
        main.setCpShopTitle(order.getCpCShopTitle());
        //明细
        List<SgSendOccupyDto.SgSendItemDto> itemDtoList = new ArrayList<>();
        // One send line per item with its full qty; release counters play no part at submission.
        for (SgPreOccupationOrderItem item : itemList) {
            SgSendOccupyDto.SgSendItemDto itemDto = new SgSendOccupyDto.SgSendItemDto();
            //来源明细
            itemDto.setSourceBillItemId(item.getId());
            //吊牌组织
            itemDto.setSgStoreId(item.getCpCStoreId());
            //商品信息
            itemDto.setPsSkuId(item.getPsCSkuId());
            itemDto.setPsSkuCode(item.getPsCSkuEcode());
            itemDto.setQty(item.getQty());
            //商品中间信息
            itemDto.setPsProId(item.getPsCProId());
            itemDto.setPsProCode(item.getPsCProEcode());
            itemDto.setPsProName(item.getPsCProEname());
            itemDto.setPsSpec1Id(item.getPsCSpec1Id());
            itemDto.setPsSpec1Code(item.getPsCSpec1Ecode());
            itemDto.setPsSpec1Name(item.getPsCSpec1Ename());
            itemDto.setPsSpec2Id(item.getPsCSpec2Id());
            itemDto.setPsSpec2Code(item.getPsCSpec2Ecode());
            itemDto.setPsSpec2Name(item.getPsCSpec2Ename());
            itemDto.setPsBrandId(item.getPsCBrandId());
            itemDto.setPsBrandName(item.getPsCBrandName());
            itemDto.setPsProClassify(item.getPsProClassify());
            itemDto.setBarCode(item.getBarCode());
            itemDto.setWmsThirdCode(item.getWmsThirdCode());
            itemDto.setSgStoreCode(item.getCpCStoreEcode());
            itemDto.setSgStoreName(item.getCpCStoreEname());
            itemDtoList.add(itemDto);
        }
        saveDto.setMain(main);
        saveDto.setItemList(itemDtoList);
        saveDto.setUserInfo(userInfo);
        // The response content carries the Redis keys that audit keeps for rollback.
        return sgSendOccupyBiz.sendOccupy(saveDto);
    }

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse manualRelease(SgPreOccupationOrderReleaseDTO dto) {
        //获取预占单
        SgPreOccupationOrder order = sgPreOccupationOrderService.getById(dto.getId());
        // Spring's Assert throws IllegalArgumentException for an unknown id before any lock is
        // taken and outside the try, so it leaves the method instead of becoming a failed
        // response.
        Assert.notNull(order, "单据不存在");
        String lockRedisKey = SgRedisKey.getPreOccupationOrderRedisKey(order);
        // One order lock, then one lock per item keyed sg_pre_occupation_order:orderId:itemId;
        // every tryLock uses zero wait, so any contention fails at once.
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        //子表锁
        List<RedisReentrantLock> itemLockList = new ArrayList();
        try {
            if (!redisLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                return ApiResponse.failed("单据正在被操作");
            }
            //主表更新前再查一遍
            order = sgPreOccupationOrderService.getById(dto.getId());
            // releaseFrom picks the rules in checkOrder and decides whether the manual or the
            // automatic counters grow.
            Integer releaseFrom = dto.getReleaseFrom();
            //校验主单据
            ApiResponse response1 = this.checkOrder(order, releaseFrom);
            // The checkOrder message is passed through unchanged.
            if (!response1.isSuccess()) {
                return ApiResponse.failed(response1.getDesc());
            }
            //释放的明细
            List<SgPreOccupationOrderReleaseDTO.itemDTO> itemDTOList = dto.getItemDTOList();
            //释放的明细
            List<SgPreOccupationOrderItem> releaseItemList = new ArrayList();
            //手动释放需要校验
            if (SgPreOccupationReleaseFromEnum.MANUAL.getCode().equals(releaseFrom) && SgPreOccupationReleaseTypeEnum.PART.getCode().equals(dto.getType())) {
                //校验子表
                for (SgPreOccupationOrderReleaseDTO.itemDTO itemDTO1 : itemDTOList) {
                    // Manual partial release touches only the lines in the request. Each item must
                    // exist and not be deleted, must have a release qty, and that qty may not
                    // exceed unusedQty. Example: unusedQty 10 and request 4 puts the item on the
                    // release list with 4; request 0 keeps it off the list, but it is still
                    // locked.
                    Long itemId = itemDTO1.getItemId();
                    SgPreOccupationOrderItem item = sgPreOccupationOrderItemService.getById(itemId);
                    if (item == null || item.getIsDelete().intValue() == YesOrNoEnum.YES.getCode()) {
                        return ApiResponse.failed("明细不存在，请刷新页面后重新选择");
                    }
                    //释放时传的数量为空
                    if (itemDTO1.getReleaseQty() == null) {
                        return ApiResponse.failed("释放类型为部分释放时，请填写释放数量");
                    }

                    //释放数量不能大于当前可释放数量
                    if (itemDTO1.getReleaseQty().compareTo(item.getUnusedQty()) > 0) {
                        return ApiResponse.failed("明细" + itemDTO1.getPsCSpec1Ecode() + "的释放数量大于当前可释放数量" + item.getUnusedQty() + "件,请刷新后重新填写");
                    }
                    // currentReleaseQty lives only on this in-memory copy and carries the amount
                    // into buildReleaseDto and the counter updates.
                    item.setCurrentReleaseQty(itemDTO1.getReleaseQty());
                    //释放数量不为0就才释放否则不释放
                    if (item.getCurrentReleaseQty().compareTo(BigDecimal.ZERO) > 0) {
                        releaseItemList.add(item);
                    }
                    String itemLockKey = "sg_pre_occupation_order:" + order.getId() + ":" + item.getId();
                    RedisReentrantLock itemLock = SgRedisLockUtils.getReentrantLock(itemLockKey);
                    if (itemLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                        itemLockList.add(itemLock);
                    }
                }
                // Each lock taken adds one entry, so fewer entries than requested lines means
                // another operation holds one of these items.
                if (itemLockList.size() != itemDTOList.size()) {
                    return ApiResponse.failed("当前单据正在被占用，请稍后重试");
                }

            } else {
                // Every other case (manual full, expiry, audit timeout) covers all items loaded
                // for the order, each released by its whole unusedQty. Example: items with unused
                // 3 and 0 put only the first on the release list, yet both are locked.
                List<SgPreOccupationOrderItem> itemList = sgPreOccupationOrderItemService.getByParentId(order.getId(), YesOrNoEnum.NO.getCode());
                //校验子表 自动
                for(SgPreOccupationOrderItem item : itemList){
                    String itemLockKey = "sg_pre_occupation_order:" + order.getId() + ":" + item.getId();
                    RedisReentrantLock itemLock = SgRedisLockUtils.getReentrantLock(itemLockKey);
                    if (itemLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                        itemLockList.add(itemLock);
                    }
                    item.setCurrentReleaseQty(item.getUnusedQty());
                    //释放数量不为0就才释放否则不释放
                    if (item.getCurrentReleaseQty().compareTo(BigDecimal.ZERO) > 0) {
                        releaseItemList.add(item);
                    }
                }
                // Same count check as above, over all loaded items.
                if (itemLockList.size() != itemList.size()) {
                    return ApiResponse.failed("当前单据正在被占用，请稍后重试");
                }
            }
            // Nothing positive to release: the call fails without reaching the out API.
            if (ObjectUtils.isEmpty(releaseItemList)) {
                return ApiResponse.failed("没有可释放的库存");
            }
            LoginUserInfo userInfo = new LoginUserInfo();
            // The operator for the out API comes from the business operator service, copied into a
            // LoginUserInfo by matching property names.
            BizOperatorInfo bizOperator = bizOperatorService.selectCurrentBizOperator();
            BeanUtils.copyProperties(bizOperator, userInfo);
            //释放逻辑占用
            SgOutBillDto outBillDto = this.buildReleaseDto(order, releaseItemList, userInfo);
            // The out API call comes before any counter update; a failed response is thrown as an
            // exception so the catch marks rollback and no counter changes.
            ApiResponse<Void> response = sgOutApi.releaseSendOccupy(outBillDto);
            if (log.isDebugEnabled()) {
                log.debug("SgPreOccupationOrderBiz.manualRelease逻辑单更新结果：{}", JSON.toJSONString(response));
            }
            if (!response.isSuccess()) {
                throw new IllegalAccessException(response.getDesc());
            }
            List<SgPreOccupationOrderItem> updateItemList = new ArrayList();
            BigDecimal totCurrentRelaseQty = BigDecimal.ZERO;
            // Each released item gets a new partial entity. Example, manual release of 4 with
            // manualReleaseQty 2, releaseQty 2 and unusedQty 10: manual becomes 6, release 6 and
            // unused 6. A null counter counts as zero, and automatic releases add to
            // autoReleaseQty instead.
            for (SgPreOccupationOrderItem item : releaseItemList) {
                SgPreOccupationOrderItem updateEntity = new SgPreOccupationOrderItem();
                updateEntity.setId(item.getId());
                //累计手动释放量
                if (SgPreOccupationReleaseFromEnum.MANUAL.getCode().equals(releaseFrom)) {
                    updateEntity.setManualReleaseQty(item.getCurrentReleaseQty().add(Optional.ofNullable(item.getManualReleaseQty()).orElse(BigDecimal.ZERO)));
                } else {
                    //累计自动释放量
                    updateEntity.setAutoReleaseQty(item.getCurrentReleaseQty().add(Optional.ofNullable(item.getAutoReleaseQty()).orElse(BigDecimal.ZERO)));
                }
                //累计释放量
                updateEntity.setReleaseQty(item.getCurrentReleaseQty().add(Optional.ofNullable(item.getReleaseQty()).orElse(BigDecimal.ZERO)));
                //累计可用量
                updateEntity.setUnusedQty(BigDecimalUtil.subtract(item.getUnusedQty(), item.getCurrentReleaseQty()));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                updateItemList.add(updateEntity);
                // Sums the amounts released in this call, feeding the header counters.
                totCurrentRelaseQty = totCurrentRelaseQty.add(item.getCurrentReleaseQty());
            }
            // Item counters are written in one batch before the header.
            sgPreOccupationOrderItemService.updateBatchById(updateItemList);
            // The header follows the same rule. Example: totUnusedQty 10 and 4 released now gives
            // 6, while totReleaseQty and the manual or auto total each grow by 4.
            SgPreOccupationOrder updateEntity = new SgPreOccupationOrder();
            updateEntity.setId(order.getId());
            if (SgPreOccupationReleaseFromEnum.MANUAL.getCode().equals(releaseFrom)) {
                updateEntity.setTotManualReleaseQty(totCurrentRelaseQty.add(Optional.ofNullable(order.getTotManualReleaseQty()).orElse(BigDecimal.ZERO)));
            } else {
                //累计自动释放量
                updateEntity.setTotAutoReleaseQty(totCurrentRelaseQty.add(Optional.ofNullable(order.getTotAutoReleaseQty()).orElse(BigDecimal.ZERO)));
            }
            updateEntity.setTotReleaseQty(totCurrentRelaseQty.add(Optional.ofNullable(order.getTotReleaseQty()).orElse(BigDecimal.ZERO)));
            updateEntity.setTotUnusedQty(BigDecimalUtil.subtract(order.getTotUnusedQty(), totCurrentRelaseQty));
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            // The release source's description labels the log entry.
            SgPreOccupationReleaseFromEnum fromEnum = SgPreOccupationReleaseFromEnum.getEnum(dto.getReleaseFrom());
            // Once the header's unused total is exactly zero, the bill becomes INVALID. Both
            // branches log the same text, and intValue drops any fraction of the released total.
            if (updateEntity.getTotUnusedQty().compareTo(BigDecimal.ZERO) == 0) {
                //单据状态为失效
                updateEntity.setBillStatus(SgPreOccupationOrderBillStatusEnum.INVALID.getCode());
                InnerLog.addLog(order.getId(), fromEnum.getDesc() + "释放占用" + totCurrentRelaseQty.intValue() + "件", "sg_pre_occupation_order", null, fromEnum.getDesc());
            } else {
                InnerLog.addLog(order.getId(), fromEnum.getDesc() + "释放占用" + totCurrentRelaseQty.intValue() + "件", "sg_pre_occupation_order", null, fromEnum.getDesc());
            }
            // The header update is written last, after the item batch.
            sgPreOccupationOrderService.updateById(updateEntity);
        } catch (Exception ex) {
            // Any failure, including a failed out API response, marks rollback and becomes a
            // failed response.
            log.error("SgPreOccupationOrderBiz.manualRelease error:{}", ex);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        } finally {
            // The order lock and every item lock taken are released on all paths, including early
            // returns, once the transaction has completed.
            SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(redisLock));
            SgRedisLockUtils.unlockAfterCompletion(itemLockList);
        }
        return ApiResponse.success();
    }

    //释放校验
    private ApiResponse checkOrder(SgPreOccupationOrder order, Integer releaseFrom) {
        // Manual release needs APPROVED, an expiring time still in the future and a bill that is
        // not INVALID. Example: an approved order expiring tomorrow passes, but the same order
        // after expiry is left to the AUTO_INVALID path.
        if (SgPreOccupationReleaseFromEnum.MANUAL.getCode().equals(releaseFrom)) {
            if (!SgPreOccupationOrderAuditStatusEnum.APPROVED.getCode().equals(order.getAuditStatus()) || !order.getExpiringTime().after(new Date()) || SgPreOccupationOrderBillStatusEnum.INVALID.getCode().equals(order.getBillStatus())) {
                return ApiResponse.failed("请选择审核通过且没失效的单据操作");
            }
        } else if (SgPreOccupationReleaseFromEnum.AUTO_INVALID.getCode().equals(releaseFrom)) {
            // Passes only once the expiring time has passed (超时) and the bill is not INVALID (未失效),
            // the orders the invalid-release task selects. The audit status is not checked.
            if (order.getExpiringTime().after(new Date()) || SgPreOccupationOrderBillStatusEnum.INVALID.getCode().equals(order.getBillStatus())) {
                return ApiResponse.failed("单据状态不符合超时且未失效");
            }
        } else if (SgPreOccupationReleaseFromEnum.AUTO_TIMEOUT.getCode().equals(releaseFrom)) {
            // Audit timeout: the hours come from MDM config and stay 24 if parsing fails. It
            // passes only when more than hourOff hours have passed since statusTime and the order
            // is still AUDIT_ING. Example: submitted at 10:00 with 24 hours, it passes just after
            // 10:00 the next day.
            int hourOff = 24;
            String s = mdmAdapter.selectMdmSystemConfig("SG_PREOCCUPATION_RELEASE_AUDIT_TIMEOUT_HOUROFF");
            try {
                hourOff = Integer.valueOf(s);
            } catch (Exception e) {
                log.error("SgPreOccupationOrderBiz.checkOrder.houroff{}", hourOff);
            }
            if (!new Date().after(DateUtil.offsetHour(order.getStatusTime(), hourOff)) || !SgPreOccupationOrderAuditStatusEnum.AUDIT_ING.getCode().equals(order.getAuditStatus())) {
                return ApiResponse.failed("单据状态不符合超时未审核");
            }
        }
        // A releaseFrom value that matches none of the three branches passes with no check.
        return ApiResponse.success();
    }

    private SgOutBillDto buildReleaseDto(SgPreOccupationOrder order, List<SgPreOccupationOrderItem> releaseItemList, LoginUserInfo loginUserInfo) {
        // One release line per released item, with qty currentReleaseQty and the same source item
        // id used at submission, plus price list and brand code.
        SgOutBillDto outBillDto = new SgOutBillDto();
        SgOutMainDto sgOutMainDto = new SgOutMainDto();
        sgOutMainDto.setServiceNode(ServiceNodeEnum.PRE_OCCUPATION_ORDER_RELEASE.getCode());
        sgOutMainDto.setSourceBillType(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
        sgOutMainDto.setSourceBillId(order.getId());
        sgOutMainDto.setSourceBillNo(order.getBillNo());
        ArrayList<SgOutItemSaveDto> sgOutItemSaveDtos = new ArrayList<>();
        for (SgPreOccupationOrderItem item : releaseItemList) {
            SgOutItemSaveDto sgOutItemSaveDto = new SgOutItemSaveDto();
            sgOutItemSaveDto.setQty(item.getCurrentReleaseQty());
            //来源明细
            sgOutItemSaveDto.setSourceBillItemId(item.getId());
            //商品信息
            sgOutItemSaveDto.setPsSkuId(item.getPsCSkuId());
            sgOutItemSaveDto.setPsSkuCode(item.getPsCSkuEcode());
            sgOutItemSaveDto.setPsSkuName(item.getPsCSkuEname());
            sgOutItemSaveDto.setPsProId(item.getPsCProId());
            sgOutItemSaveDto.setPsProCode(item.getPsCProEcode());
            sgOutItemSaveDto.setPsProName(item.getPsCProEname());
            sgOutItemSaveDto.setPsSpec1Id(item.getPsCSpec1Id());
            sgOutItemSaveDto.setPsSpec1Code(item.getPsCSpec1Ecode());
            sgOutItemSaveDto.setPsSpec1Name(item.getPsCSpec1Ename());
            sgOutItemSaveDto.setPsSpec2Id(item.getPsCSpec2Id());
            sgOutItemSaveDto.setPsSpec2Code(item.getPsCSpec2Ecode());
            sgOutItemSaveDto.setPsSpec2Name(item.getPsCSpec2Ename());
            sgOutItemSaveDto.setPsProClassify(item.getPsProClassify());
            sgOutItemSaveDto.setPsBrandId(item.getPsCBrandId());
            sgOutItemSaveDto.setPsBrandCode(item.getPsCBrandCode());
            sgOutItemSaveDto.setPsBrandName(item.getPsCBrandName());
            sgOutItemSaveDto.setPriceList(item.getPriceList());
            sgOutItemSaveDto.setSgStoreId(item.getCpCStoreId());
            sgOutItemSaveDto.setSgStoreCode(item.getCpCStoreEcode());
            sgOutItemSaveDto.setSgStoreName(item.getCpCStoreEname());
            sgOutItemSaveDto.setBarCode(item.getBarCode());
            sgOutItemSaveDto.setWmsThirdCode(item.getWmsThirdCode());
            sgOutItemSaveDtos.add(sgOutItemSaveDto);
        }
        outBillDto.setMain(sgOutMainDto);
        outBillDto.setItemList(sgOutItemSaveDtos);
        outBillDto.setUserInfo(loginUserInfo);
        // INCREMENT occupy type and the pre-order flag are passed to the out API with the request.
        outBillDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        outBillDto.setIsPreOrder(true);
        return outBillDto;
    }

    /**
     * 刷新事业部
     *
     * @param preOccupationOrder
     * @param userInfo
     * @return
     */
    @Transactional
    @LogAnnotation
    public ApiResponse<Void> refreshDept(SgPreOccupationOrder preOccupationOrder, LoginUserInfo userInfo) {
        // Department refresh is limited to TO_BE_SUBMITTED or TO_BE_AUDIT bills that are not
        // INVALID and whose expiring time has not yet passed.
        if (!SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(preOccupationOrder.getBillStatus()) && !SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode().equals(preOccupationOrder.getBillStatus())) {
            return ApiResponse.failed("只允许待提交、待审核的单据做此操作");
        }
        if (SgPreOccupationOrderBillStatusEnum.CANCEL.getCode().equals(preOccupationOrder.getBillStatus())) {
            return ApiResponse.failed("已取消的单据不允许做此操作");
        }
        if (SgPreOccupationOrderBillStatusEnum.INVALID.getCode().equals(preOccupationOrder.getBillStatus()) || preOccupationOrder.getExpiringTime().before(new Date())) {
            return ApiResponse.failed("已失效的单据不允许做此操作");
        }
        try {
            //刷新事业部记日志用
            String oldCauseDeptName = preOccupationOrder.getOrgSalesmanCauseDeptName();
            String oldDeptName = preOccupationOrder.getOrgSalesmanDeptName();

            //刷新事业部
            this.matchDivisionAndDept(preOccupationOrder);
            //更新数据
            SgPreOccupationOrder updateEntity = new SgPreOccupationOrder();
            // Only the six department fields are written, as they stand on the order after
            // matching; if no source matched, they are written back unchanged.
            updateEntity.setId(preOccupationOrder.getId());
            updateEntity.setOrgSalesmanCauseDeptId(preOccupationOrder.getOrgSalesmanCauseDeptId());
            updateEntity.setOrgSalesmanCauseDeptCode(preOccupationOrder.getOrgSalesmanCauseDeptCode());
            updateEntity.setOrgSalesmanCauseDeptName(preOccupationOrder.getOrgSalesmanCauseDeptName());
            updateEntity.setOrgSalesmanDeptId(preOccupationOrder.getOrgSalesmanDeptId());
            updateEntity.setOrgSalesmanDeptCode(preOccupationOrder.getOrgSalesmanDeptCode());
            updateEntity.setOrgSalesmanDeptName(preOccupationOrder.getOrgSalesmanDeptName());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            sgPreOccupationOrderService.updateById(updateEntity);
            //记日志
            String msg = "刷新前事业部：" + oldCauseDeptName + ",子部门：" + oldDeptName + ";刷新后事业部：" + preOccupationOrder.getOrgSalesmanCauseDeptName() + ",子部门：" + preOccupationOrder.getOrgSalesmanDeptName();
            InnerLog.addLogWithUserName(preOccupationOrder.getId(), msg, "sg_pre_occupation_order", null, "刷新事业部", userInfo.getFullName());
        } catch (Exception exception) {
            log.error("SgPreOccupationOrderBiz.refreshDept.error{}", exception);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(exception.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 匹配事业部子部门
     *
     * @param preOccupationOrder
     */
    public void matchDivisionAndDept(SgPreOccupationOrder preOccupationOrder) throws IllegalAccessException {
        //业务员
        if (StringUtils.isNotEmpty(preOccupationOrder.getOrgSalesmanId())) {
            // Precedence is salesman id, then customer code, then shop title; only the first
            // non-empty one is used, and if all three are empty the order is left as it was. The
            // salesman id is parsed with Long.valueOf, so a non-numeric id throws
            // NumberFormatException.
            SalesmanVO salesmanVO = mdmAdapter.querySalmanById(Long.valueOf(preOccupationOrder.getOrgSalesmanId()));
            if (ObjectUtils.isEmpty(salesmanVO)) {
                throw new IllegalAccessException("业务员匹配不到");
            }
            // The salesman's business department fills the cause-department fields; its
            // cause-department id and code fill the department fields, with the name taken from
            // getDeptSalesmanName.
            preOccupationOrder.setOrgSalesmanCauseDeptId(String.valueOf(salesmanVO.getBusinessDeptId()));
            preOccupationOrder.setOrgSalesmanCauseDeptCode(salesmanVO.getBusinessDeptCode());
            preOccupationOrder.setOrgSalesmanCauseDeptName(salesmanVO.getBusinessDeptName());
            preOccupationOrder.setOrgSalesmanDeptId(String.valueOf(salesmanVO.getMdmCauseDeptId()));
            preOccupationOrder.setOrgSalesmanDeptCode(salesmanVO.getMdmCauseDeptCode());
            preOccupationOrder.setOrgSalesmanDeptName(salesmanVO.getDeptSalesmanName());
        } else if (StringUtils.isNotEmpty(preOccupationOrder.getCusCustomerCode())) {
            //客户
            List<String> cusCodeList = CommonUtils.spiltByComma(preOccupationOrder.getCusCustomerCode());
            // The customer code field may hold several comma-separated codes; all are looked up
            // together, and the call fails only when none match.
            List<CustomerVO> customerVOS = cusAdapter.queryCustomerByCodes(cusCodeList);
            if (CollectionUtils.isEmpty(customerVOS)) {
                throw new IllegalAccessException("客户匹配不到");
            }

            // The HashSets remove duplicates, so two customers in the same department give one
            // entry; an id is added only when its matching name is non-empty.
            Set<String> mdmDepartmentIds = new HashSet<>();
            Set<String> mdmDepartmentNames = new HashSet<>();
            Set<String> mdmChildDepartmentIds = new HashSet<>();
            Set<String> mdmChildDepartmentNames = new HashSet<>();

            for (CustomerVO vo : customerVOS) {
                if (StringUtils.isNotEmpty(vo.getMdmDepartmentName())) {
                    mdmDepartmentIds.add(String.valueOf(vo.getMdmDepartmentId()));
                    mdmDepartmentNames.add(vo.getMdmDepartmentName());
                }
                if (StringUtils.isNotEmpty(vo.getMdmCauseDeptName())) {
                    mdmChildDepartmentIds.add(String.valueOf(vo.getMdmCauseDeptId()));
                    mdmChildDepartmentNames.add(vo.getMdmCauseDeptName());
                }
            }
            // Example: customers in departments A and B join to "A,B" in HashSet order rather than
            // input order; the code fields are not set in this branch.
            preOccupationOrder.setOrgSalesmanCauseDeptId(mdmDepartmentIds.stream().collect(Collectors.joining(",")));
            preOccupationOrder.setOrgSalesmanCauseDeptName(mdmDepartmentNames.stream().collect(Collectors.joining(",")));
            preOccupationOrder.setOrgSalesmanDeptId(mdmChildDepartmentIds.stream().collect(Collectors.joining(",")));
            preOccupationOrder.setOrgSalesmanDeptName(mdmChildDepartmentNames.stream().collect(Collectors.joining(",")));
        } else if (StringUtils.isNotEmpty(preOccupationOrder.getCpCShopTitle())) {
            //店铺
            MdmPlatformShopVO shopVO = mdmAdapter.queryShopById(preOccupationOrder.getCpCShopId());
            // The branch is chosen by a non-empty shop title, but the lookup uses the shop id.
            if (ObjectUtils.isEmpty(shopVO)) {
                throw new IllegalAccessException("店铺匹配不到");
            }
            preOccupationOrder.setOrgSalesmanCauseDeptId(String.valueOf(shopVO.getCauseDeptId()));
            preOccupationOrder.setOrgSalesmanCauseDeptCode(shopVO.getCauseDeptCode());
            preOccupationOrder.setOrgSalesmanCauseDeptName(shopVO.getCauseDeptName());
            preOccupationOrder.setOrgSalesmanDeptId(String.valueOf(shopVO.getSalesmanDeptId()));
            preOccupationOrder.setOrgSalesmanDeptCode(shopVO.getSalesmanDeptCode());
            preOccupationOrder.setOrgSalesmanDeptName(shopVO.getSalesmanDeptName());
        }
    }

    /**
     * 补偿审核单号
     */
    public void updateAuditCode() {
        // Writes the OA business id into auditCode for the AUDIT_ING and APPROVED orders the
        // service returns; orders without an oaId are skipped.
        List<String> auditStatusList = new ArrayList<>();
        auditStatusList.add(SgPreOccupationOrderAuditStatusEnum.AUDIT_ING.getCode());
        auditStatusList.add(SgPreOccupationOrderAuditStatusEnum.APPROVED.getCode());
        List<SgPreOccupationOrder> list = sgPreOccupationOrderService.getAuditCodeNullList(auditStatusList);
        for (SgPreOccupationOrder order : list) {
            String oaId = order.getOaId();
            if (StringUtils.isNotEmpty(oaId)) {
                // Each order has its own try, so an OA or update failure for one order is logged
                // and the loop goes on to the next.
                try {
                    ProcessInstanceVO workFlowDetail = oaAdapter.getWorkFlowDetail(oaId);
                    String businessId = workFlowDetail.getBusinessId();
                    SgPreOccupationOrder updateEntity = new SgPreOccupationOrder();
                    updateEntity.setId(order.getId());
                    updateEntity.setAuditCode(businessId);
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                    sgPreOccupationOrderService.updateById(updateEntity);
                } catch (Exception exception) {
                    log.error("预占单 更新审批单号失败：" + exception.getMessage());
                }
            }
        }
    }

    /**
     * 计算主表数量
     *
     * @param order
     * @param itemList
     */
    public void comuteQty(SgPreOccupationOrder order, List<SgPreOccupationOrderItem> itemList) {
        //合计数量
        BigDecimal totQty = BigDecimal.ZERO;
        //合计释放数量
        BigDecimal totReleaseQty = BigDecimal.ZERO;
        //合计自动释放量
        BigDecimal totAutoReleaseQty = BigDecimal.ZERO;
        //合计手动释放量
        BigDecimal totManualReleaseQty = BigDecimal.ZERO;
        //合计可用量
        BigDecimal totUnusedQty = BigDecimal.ZERO;
        //合计后续占用量
        BigDecimal totUseQty = BigDecimal.ZERO;
        // Sums each item counter, treating null as zero, and overwrites the six header totals on
        // the given order in memory only; nothing is saved here. Example: items with qty 5 and
        // null and unused 3 and 2 give totQty 5 and totUnusedQty 5.
        for (SgPreOccupationOrderItem item : itemList) {
            totQty = totQty.add(Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO));
            totReleaseQty = totReleaseQty.add(Optional.ofNullable(item.getReleaseQty()).orElse(BigDecimal.ZERO));
            totAutoReleaseQty = totAutoReleaseQty.add(Optional.ofNullable(item.getAutoReleaseQty()).orElse(BigDecimal.ZERO));
            totManualReleaseQty = totManualReleaseQty.add(Optional.ofNullable(item.getManualReleaseQty()).orElse(BigDecimal.ZERO));
            totUnusedQty = totUnusedQty.add(Optional.ofNullable(item.getUnusedQty()).orElse(BigDecimal.ZERO));
            totUseQty = totUseQty.add(Optional.ofNullable(item.getUsedQty()).orElse(BigDecimal.ZERO));
        }
        order.setTotQty(totQty);
        order.setTotReleaseQty(totReleaseQty);
        order.setTotAutoReleaseQty(totAutoReleaseQty);
        order.setTotManualReleaseQty(totManualReleaseQty);
        order.setTotUnusedQty(totUnusedQty);
        order.setTotUsedQty(totUseQty);
    }
}

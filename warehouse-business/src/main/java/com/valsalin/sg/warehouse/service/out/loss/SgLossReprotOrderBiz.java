package com.valsalin.sg.warehouse.service.out.loss;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.common.ScAdapter;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.dto.SgLossFinishBatchDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.common.OaAdapter;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportLossReasonEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderToWmsStatusEnum;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportOATemplateDTO;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportSaveDTO;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidBiz;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * <pre>
 * 描述：报损单 业务处理类
 *
 * </pre>
 */
@Service
public class SgLossReprotOrderBiz {
    private static final Logger log = LoggerFactory.getLogger(SgLossReprotOrderBiz.class);

    /**
     * Used only by oaCallback, where the selected operator's properties are copied into a
     * LoginUserInfo that is passed on to the outbound notice save.
     */
    @Resource
    private DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    @Resource
    private SgLossReportOrderService sgLossReportOrderService;

    @Resource
    private SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;

    @Resource
    private SgLossReportOrderItemService sgLossReportOrderItemService;

    /**
     * Called on each partial update entity just before it is written, to fill its base system
     * values.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Creates, terminates and queries the OA workflows; the instance id it returns is the link
     * between an order and its callbacks.
     */
    @Resource
    private OaAdapter oaAdapter;

    @Resource
    private SgSendVoidBiz sgSendVoidBiz;

    @Resource
    private SgStoreService sgStoreService;

    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;

    @Resource
    private SgBPhyStorageService sgBPhyStorageService;

    @Resource
    private SgPhyOutNoticesVoidBiz sgPhyOutNoticesVoidBiz;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private ScAdapter scAdapter;

    /**
     * Used by saveAndAudit to persist the report before submitting it.
     */
    @Resource
    SgLossReportSaveBiz sgLossReportSaveBiz;

    @Resource
    GateWayWebAuthService gateWayWebAuthService;

    @Resource
    private SgWarehouseService sgWarehouseService;

    @Resource
    private PsAdapter psAdapter;

    /**
     * Receives the redis keys collected by a failed operation, together with the DB rollback flag.
     */
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;

    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    /**
     * 一键提交
     *
     * @param lossReportSaveDTO
     */
    @LogAnnotation
    @Transactional
    public ApiResponse saveAndAudit(SgLossReportSaveDTO lossReportSaveDTO) {
        // The caller is read before saving so that the same user is handed to audit for status
        // fields and log entries.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Saves the report with the flags given and returns its id; the order is then reloaded so
        // that audit checks the stored state, which must be pending submission for audit to accept
        // it.
        String id = sgLossReportSaveBiz.saveLossReport(lossReportSaveDTO, true, false, false);
        SgLossReportOrder sgLossReportOrder = sgLossReportOrderService.getById(id);
        // Self-invocation, so audit runs inside this method's transaction; when audit reaches its
        // catch block, the rollback-only mark also discards the report saved above. Audit's early
        // validation returns do not set that mark, so the saved report remains in those cases.
        return this.audit(sgLossReportOrder, null, userInfo);
    }

    /**
     * 提交审核
     *
     * @param sgLossReportOrder
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse audit(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        // Timer restarted at each debug checkpoint so every part's elapsed time is logged
        // separately.
        TimeInterval timerGroup = DateUtil.timer();
        // Declared before the try because the catch block needs it; it holds only the keys
        // returned by the send-bill step, so a failure before that step rolls back with an empty
        // list.
        List<String> redisBillFtpKeyList = Lists.newArrayList();

        if (log.isDebugEnabled()) {
            log.debug("SgLossReprotOrderBiz.audit billNo:" + sgLossReportOrder.getBillNo());
        }
        //状态校验
        if (!SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(sgLossReportOrder.getBillStatus())
                || (!SgLossReportOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode().equals(sgLossReportOrder.getAuditStatus())
                && !SgLossReportOrderAuditStatusEnum.REJECT.getCode().equals(sgLossReportOrder.getAuditStatus()))) {
            // Accepted only when billStatus is TO_BE_SUBMITTED and auditStatus is TO_BE_SUBMITTED
            // or REJECT, so a rejected report can be resubmitted; any other combination fails here
            // before anything is written.
            return ApiResponse.failed("只有待审核单据才可以提交审核");
        }
        List<SgLossReportOrderItem> itemList = this.sgLossReportOrderItemService.getByParentId(sgLossReportOrder.getId(), YesOrNoEnum.NO.getCode());
        if (CollectionUtils.isEmpty(itemList)) {
            // An order with no items fails without any write and without the rollback path.
            return ApiResponse.failed("请添加报损明细");
        }
        // From here on any exception reaches the catch block, which runs the stock rollback and
        // marks the transaction rollback-only.
        try {
            // SKU details are fetched, in one batch call covering every item's SKU id, only when
            // at least one item lacks a brand id.
            SgLossReportOrderItem nullBrandId = itemList.stream()
                    .filter(orderItem -> orderItem.getPsCBrandId() == null)
                    .findAny().orElse(null);
            Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
            if (nullBrandId != null) {
                List<Long> skuIds = itemList.stream().map(orderItem -> orderItem.getPsCSkuId()).collect(Collectors.toList());
                List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
                if (CollUtil.isNotEmpty(skuInfoList)) {
                    // Duplicate SKU ids keep the last VO. If the lookup returns nothing, skuMap
                    // stays empty and brand-less items keep their own null brand.
                    skuMap = skuInfoList.stream().collect(Collectors.toMap(orderItem -> orderItem.getSkuId(), e -> e, (oldValue, newValue) -> newValue));
                }
            }
            // Builds one brand query per distinct brand id, using the item's brand or else its
            // SKU's brand. Example: items with brand 5, with no brand but SKU brand 5, and with
            // brand 7 give two queries, for 5 and 7. A brand-less item with no SKU info adds a
            // single query with a null id.
            Set<Long> existBrandId = new HashSet<>();
            List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
            for (SgLossReportOrderItem orderItem : itemList) {
                SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
                if (orderItem.getPsCBrandId() == null && skuMap.get(orderItem.getPsCSkuId()) != null) {
                    sgBrandQueryDTO.setPsCBrandId(skuMap.get(orderItem.getPsCSkuId()).getPsBrandId());
                    sgBrandQueryDTO.setPsCBrandName(skuMap.get(orderItem.getPsCSkuId()).getPsBrandName());
                } else {
                    sgBrandQueryDTO.setPsCBrandId(orderItem.getPsCBrandId());
                    sgBrandQueryDTO.setPsCBrandName(orderItem.getPsCBrandName());
                }
                if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())) {
                    existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
                    brandCompanyQueryList.add(sgBrandQueryDTO);
                }
            }
            // Checks the supplier company of each brand against the order's physical warehouse. On
            // failure an inner log entry is written and the method returns from inside the try, so
            // the rollback path does not run; no order data has been changed yet.
            ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, sgLossReportOrder.getCpCPhyWarehouseId());
            if (!checkItemBrandSupplyCompany.isSuccess()) {
                InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "提交审批失败。" + checkItemBrandSupplyCompany.getDesc(), "sg_loss_report_order", null, "审批", userInfo.getFullName());
                return ApiResponse.failed(checkItemBrandSupplyCompany.getDesc());
            }

            // Every item's logical store must exist and belong to the order's physical warehouse.
            // The first bad item fails the whole submission before any update.
            for (SgLossReportOrderItem item : itemList) {
                SgStore store = this.sgStoreService.getById(item.getCpCStoreId());
                if (ObjectUtils.isEmpty(store)) {
                    return ApiResponse.failed("逻辑仓不存在");
                }
                if (!sgLossReportOrder.getCpCPhyWarehouseId().equals(store.getSgWarehouseId())) {
                    return ApiResponse.failed("逻辑仓不属于所选实体仓");
                }
            }

            // Partial update that moves the order to TO_BE_AUDIT / AUDIT_ING and records who
            // changed the status. It is written only after the item loop below has filled in the
            // total cost.
            SgLossReportOrder updateEntity = new SgLossReportOrder();
            updateEntity.setId(sgLossReportOrder.getId());
            updateEntity.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_AUDIT.getCode());
            updateEntity.setAuditStatus(SgLossReportOrderAuditStatusEnum.AUDIT_ING.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            updateEntity.setStatusEname(userInfo.getUserName());
            updateEntity.setStatusName(userInfo.getName());
            updateEntity.setStatusTime(new Date());

            // Holds distinct spec1 codes despite its name; storage rows are looked up by warehouse
            // code plus spec1 code, and cost is matched per spec1 code, not per SKU.
            List<String> skuList = itemList.stream().map(SgLossReportOrderItem::getPsCSpec1Ecode).distinct().collect(Collectors.toList());
            //批量获取成本价
            List<SgBPhyStorage> sgBPhyStorages = this.sgBPhyStorageService.selectByWarehouseAndSku(sgLossReportOrder.getCpCPhyWarehouseEcode(),skuList);
            // Only items with a matching storage row get an update entry; an unmatched item keeps
            // whatever cost and amount it already had.
            List<SgLossReportOrderItem> updateItemList = new ArrayList<>();
            for (SgLossReportOrderItem item : itemList) {
                //匹配单价
                for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                    // Every storage row with the same spec1 code is applied in turn. With several
                    // matches the last row's cost is the one that stays on the item, and the item
                    // gets one update entry per match.
                    if (StringUtils.equals(item.getPsCSpec1Ecode(), sgBPhyStorage.getPsCSpec1Ecode())) {
                        // A zero cost of any scale is replaced by BigDecimal.ZERO; otherwise the
                        // stored cost is copied as is.
                        if (sgBPhyStorage.getPriceCost().compareTo(BigDecimal.ZERO) == 0) {
                            item.setLossPriceCost(BigDecimal.ZERO);
                        } else {
                            item.setLossPriceCost(sgBPhyStorage.getPriceCost());
                        }
                        // Line amount equals unit cost times loss quantity, for example 12.50 × 4
                        // = 50.00.
                        item.setAmtLossPriceCost(item.getLossPriceCost().multiply(item.getLossQty()));
                        SgLossReportOrderItem updateItem = new SgLossReportOrderItem();
                        updateItem.setId(item.getId());
                        updateItem.setLossPriceCost(item.getLossPriceCost());
                        updateItem.setAmtLossPriceCost(item.getAmtLossPriceCost());
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateItem);
                        updateItemList.add(updateItem);
                    }
                }
                // Replaces the reason code with its description on the in-memory item only; the
                // update entities do not carry it, so the stored code is unchanged.
                item.setLossReportReason(SgLossReportLossReasonEnum.getDesc(item.getLossReportReason()));
                // Running total of line amounts, with a null amount counted as zero; for example
                // lines of 50.00 and 12.30 give 62.30. It is copied onto the passed order because
                // createNewWorkFlow reads the total from there, and since the list is non-empty
                // the total is never null afterwards.
                updateEntity.setTotLossPriceCost(Optional.ofNullable(updateEntity.getTotLossPriceCost()).orElse(new BigDecimal(0)).add(Optional.ofNullable(item.getAmtLossPriceCost()).orElse(new BigDecimal(0))));
                sgLossReportOrder.setTotLossPriceCost(updateEntity.getTotLossPriceCost());
            }
            // The order status and the item costs are written before the send bill is created, so
            // the rollback-only mark set on a later failure discards them as well.
            sgLossReportOrderService.updateById(updateEntity);
            sgLossReportOrderItemService.updateBatchById(updateItemList);
            if (log.isDebugEnabled()) {
                log.debug("SgLossReprotOrderBiz.audit.part1.elapsedTime{}", timerGroup.intervalRestart());
            }
            //生成发货单
            ApiResponse<SgSendBillSaveVo> sendResponse = this.createSend(sgLossReportOrder, itemList, userInfo);
            // A failed send bill (stock occupation) becomes an exception, so the catch block
            // undoes the updates above.
            if (!sendResponse.isSuccess()) {
                throw new BusinessException(sendResponse.getDesc());
            }

            // Recorded right after the send bill succeeds so that a later failure, for example
            // while creating the OA workflow, also rolls back this stock occupation.
            redisBillFtpKeyList.addAll(sendResponse.getContent().getRedisBillFtpKeyList());

            if (log.isDebugEnabled()) {
                log.debug("SgLossReprotOrderBiz.audit.part2.elapsedTime{}", timerGroup.intervalRestart());
            }
            //生成OA
            String oaId = this.createNewWorkFlow(sgLossReportOrder, itemList, userInfo);

            if (log.isDebugEnabled()) {
                log.debug("SgLossReprotOrderBiz.audit.part3.elapsedTime{}", timerGroup.intervalRestart());
            }

            // The OA id can only be saved after the workflow exists, hence this second update;
            // oaCallback and withdrawal find the order through it.
            SgLossReportOrder updateEntity2 = new SgLossReportOrder();
            updateEntity2.setId(sgLossReportOrder.getId());
            updateEntity2.setOaId(oaId);
            sgLossReportOrderService.updateById(updateEntity2);
            InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "提交审批", "sg_loss_report_order", null, "审批", userInfo.getFullName());
        } catch (Exception ex) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // The DB flag is always set; the key list is whatever was collected, which is empty
            // when the failure came before the send bill.
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            // Marks the active Spring transaction rollback-only, so the failed response returned
            // below still discards every database write made in it.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error("SgLossReprotOrderBiz.audit error:{}", ex.getMessage());
            return ApiResponse.failed(ex.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 取消审核   仅允许待出库的
     *
     * @param sgLossReportOrder
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse cancelAudit(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        if (log.isDebugEnabled()) {
            log.debug("SgLossReprotOrderBiz.cancelAudit billNo:" + sgLossReportOrder.getBillNo());
        }
        //状态校验
        if (!SgLossReportOrderBillStatusEnum.TO_BE_DELIVERY.getCode().equals(sgLossReportOrder.getBillStatus())) {
            // Only TO_BE_DELIVERY orders, the state that oaCallback sets on approval, can be
            // cancelled; the audit status is not checked.
            return ApiResponse.failed("只有已审核待出库的单据才可以取消审核");
        }
        // Filled only by the send-bill void below; the notice void returns no keys.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        try {
            //作废通知单
            SgPhyOutNoticesBillVoidDto voidDto = new SgPhyOutNoticesBillVoidDto();
            voidDto.setSourceBillId(sgLossReportOrder.getId());
            voidDto.setSourceBillNo(sgLossReportOrder.getBillNo());
            voidDto.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());
            // Voids the outbound notice that was created on approval, found by source bill id,
            // number and type. A failure here returns directly rather than through the catch
            // block, so no rollback-only mark is set.
            ApiResponse<SgPhyOutNoticesBillVoidVo> voApiResponse = this.sgPhyOutNoticesVoidBiz.voidOutNotices(voidDto);
            if (!voApiResponse.isSuccess()) {
                return ApiResponse.failed(voApiResponse.getDesc());
            }

            //作废发货单
            SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
            sgSendBillVoidDto.setSourceBillId(sgLossReportOrder.getId());
            sgSendBillVoidDto.setSourceBillNo(sgLossReportOrder.getBillNo());
            sgSendBillVoidDto.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());
            sgSendBillVoidDto.setServiceNode(ServiceNodeEnum.LOSS_REPORT_ORDER_CANCEL_AUDIT.getCode());
            // The send bill from submission is voided second, under the cancel-audit service node.
            // A failure throws, so the catch block marks the transaction rollback-only.
            ApiResponse<SgSendBillVoidVo> response = this.sgSendVoidBiz.voidSend(sgSendBillVoidDto);
            if (!response.isSuccess()) {
                throw new BusinessException(response.getDesc());
            }
            redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());

            // Resets the order to TO_BE_SUBMITTED for both statuses and clears the audit code, OA
            // id, notice bill number and WMS fail reason, with the WMS status set back to INIT, so
            // the order can go through audit again.
            SgLossReportOrder updateEntity = new SgLossReportOrder();
            updateEntity.setId(sgLossReportOrder.getId());
            updateEntity.setAuditStatus(SgLossReportOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
            updateEntity.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
            updateEntity.setAuditCode("");
            updateEntity.setUncheckId(userInfo.getId());
            updateEntity.setUncheckName(userInfo.getName());
            updateEntity.setUncheckEname(userInfo.getUserName());
            updateEntity.setUncheckTime(new Date());
            updateEntity.setOaId("");
            updateEntity.setSgPhyOutNoticesBillNo("");

            updateEntity.setToWmsStatus(SgLossReportOrderToWmsStatusEnum.INIT.getCode());
            updateEntity.setToWmsFailReason("");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            sgLossReportOrderService.updateById(updateEntity);
            InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "取消审批", "sg_loss_report_order", null, "取消审批", userInfo.getFullName());
        } catch (Exception ex) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 撤销审核
     *
     * @param sgLossReportOrder
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse withdrawal(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        if (log.isDebugEnabled()) {
            log.debug("SgLossReprotOrderBiz.withdrawal billNo:" + sgLossReportOrder.getBillNo());
        }
        //状态校验
        if (!SgLossReportOrderBillStatusEnum.TO_BE_AUDIT.getCode().equals(sgLossReportOrder.getBillStatus()) || !SgLossReportOrderAuditStatusEnum.AUDIT_ING.getCode().equals(sgLossReportOrder.getAuditStatus())) {
            // Only orders that are submitted and waiting on OA (TO_BE_AUDIT with AUDIT_ING) can be
            // withdrawn.
            return ApiResponse.failed("只有审批中的单据才可以撤回审批");
        }

        List<String> redisBillFtpKeyList = new ArrayList<>();
        try {
            //调用OA撤回接口
            ApiResponse<String> apiResponse = this.oaAdapter.terminateWorkFlow(sgLossReportOrder.getOaId(), JSON.toJSONString(userInfo));
            // The OA instance is terminated first, with the user passed as JSON. If that fails,
            // nothing else is touched and the failure returns without the rollback path.
            if (!apiResponse.isSuccess()) {
                return ApiResponse.failed(apiResponse.getDesc());
            }

            //作废发货单
            SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
            sgSendBillVoidDto.setSourceBillId(sgLossReportOrder.getId());
            sgSendBillVoidDto.setSourceBillNo(sgLossReportOrder.getBillNo());
            sgSendBillVoidDto.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());
            sgSendBillVoidDto.setServiceNode(ServiceNodeEnum.LOSS_REPORT_ORDER_WITHDRAWAL.getCode());
            // The send bill from submission is then voided under the withdrawal service node. A
            // failure throws into the catch block, which rolls back the local data and the
            // collected stock keys.
            ApiResponse<SgSendBillVoidVo> response = this.sgSendVoidBiz.voidSend(sgSendBillVoidDto);
            if (!response.isSuccess()) {
                throw new BusinessException("SgLossReportOrderCancelAuditBiz.handle 作废逻辑发货单失败" + response.getDesc());
            }

            redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());

            //更新本地单据
            SgLossReportOrder updateEntity = new SgLossReportOrder();
            // Same reset as cancelAudit, except that the notice bill number and the WMS fields are
            // left alone; a notice is only created by oaCallback on approval, and withdrawal
            // requires AUDIT_ING.
            updateEntity.setId(sgLossReportOrder.getId());
            updateEntity.setAuditStatus(SgLossReportOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
            updateEntity.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
            updateEntity.setAuditCode("");
            updateEntity.setUncheckId(userInfo.getId());
            updateEntity.setUncheckName(userInfo.getName());
            updateEntity.setUncheckEname(userInfo.getUserName());
            updateEntity.setUncheckTime(new Date());
            updateEntity.setOaId("");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            sgLossReportOrderService.updateById(updateEntity);
            InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "撤回审批", "sg_loss_report_order", null, "撤回", userInfo.getFullName());
        } catch (Exception ex) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * OA回调
     *
     * @param processInstanceId
     * @param result
     * @param status
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse oaCallback(String processInstanceId, String result, String status) {

        // The operator comes from the operator selector, and its matching properties are copied
        // into a LoginUserInfo that the notice save carries.
        BizOperatorInfo bizOperatorInfo = this.selectCurrentBizOperator.selectCurrentBizOperator();
        LoginUserInfo userInfo = new LoginUserInfo();
        BeanUtils.copyProperties(bizOperatorInfo, userInfo);
        // This first lookup only finds the order to build its lock key; the order is read again
        // once the lock is held.
        SgLossReportOrder order = sgLossReportOrderService.getByOaId(processInstanceId);
        if (org.apache.commons.lang3.ObjectUtils.isEmpty(order)) {
            return ApiResponse.failed("找不到报损单");
        }
        String lockRedisKey = SgRedisKey.getLossReportOrderRedisKey(order);
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        List<String> redisBillFtpKeyList = new ArrayList<>();
        try {
            // Zero wait time, so while another operation holds this order's lock the callback
            // fails at once with a retry message instead of waiting.
            if (!redisLock.tryLock(0L, TimeUnit.MINUTES)) {
                return ApiResponse.failed("报损单正在被操作，请稍后重试");
            }

            // Read again under the lock so that the status check sees any change made by the
            // operation that held it before.
            SgLossReportOrder sgLossReportOrder = sgLossReportOrderService.getByOaId(processInstanceId);
            List<SgLossReportOrderItem> itemList = this.sgLossReportOrderItemService.getByParentId(sgLossReportOrder.getId(), YesOrNoEnum.NO.getCode());
            // Only TO_BE_AUDIT with AUDIT_ING is processed; a repeated or late callback after
            // approval, rejection or withdrawal fails here and changes nothing.
            if (!SgLossReportOrderBillStatusEnum.TO_BE_AUDIT.getCode().equals(sgLossReportOrder.getBillStatus()) ||
                    !SgLossReportOrderAuditStatusEnum.AUDIT_ING.getCode().equals(sgLossReportOrder.getAuditStatus())) {
                return ApiResponse.failed("报损单状态不满足");
            }
            // A result that is neither agree nor refuse matches neither branch, and the method
            // returns success with no change.
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                //流程通过，生成通知单
                SgPhyOutNoticesBillSaveDto saveDto = new SgPhyOutNoticesBillSaveDto();
                // Fills the notice request from the order header, every item and current SKU info;
                // a missing SKU throws into the rollback path.
                this.buildNoticeSaveDto(saveDto, sgLossReportOrder, itemList, userInfo);

                ApiResponse<SgPhyOutNoticesBillSaveVo> apiResponse = sgPhyOutNoticesSaveBiz.saveOutNotices(saveDto);
                SgLossReportOrder updateOrder = new SgLossReportOrder();
                updateOrder.setId(sgLossReportOrder.getId());
                // A failed notice save throws, so the catch block marks the transaction
                // rollback-only. The key list is still empty on this branch.
                if (!apiResponse.isSuccess()) {
                    //流程审批，单据生成失败
                    throw new BusinessException("SgLossReprotOrderBiz.oaCallback 出库通知单生成失败：" + apiResponse.getDesc());
                }
                // Status moves to TO_BE_DELIVERY / APPROVED with WMS status EXECUTING only when
                // the save returned content. With empty content the update carries only the
                // approver name and base values, so the order stays in AUDIT_ING.
                if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(apiResponse.getContent())) {
                    updateOrder.setSgPhyOutNoticesId(apiResponse.getContent().getId());
                    updateOrder.setSgPhyOutNoticesBillNo(apiResponse.getContent().getBillNo());
                    updateOrder.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_DELIVERY.getCode());
                    updateOrder.setAuditStatus(SgLossReportOrderAuditStatusEnum.APPROVED.getCode());
                    updateOrder.setAuditTime(new Date());
                    updateOrder.setToWmsStatus(SgLossReportOrderToWmsStatusEnum.EXECUTING.getCode());
                }
                // The approver is taken from the first OA operate record whose result text is the
                // agree value; if none matches, auditUserName stays null and the log entry below
                // gets a null name.
                OaProcessInstanceVO oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
                List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getOperateRecords();
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(operateRecords)) {
                    for (OaProcessInstanceRecordVO operationRecord : operateRecords) {
                        if (StringUtils.equals(operationRecord.getOperationResult(), "同意")) {
                            String operateUserName = operationRecord.getOperateUserName();
                            updateOrder.setAuditUserName(operateUserName);
                            break;
                        }
                    }
                }
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateOrder);
                sgLossReportOrderService.updateById(updateOrder);
                InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "审核通过", "sg_loss_report_order", null, "审批", updateOrder.getAuditUserName());

            } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                SgLossReportOrder updateOrder = new SgLossReportOrder();
                updateOrder.setId(sgLossReportOrder.getId());

                OaProcessInstanceVO oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
                List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getOperateRecords();
                // The reject reason and the rejecting user come from the first record whose result
                // text is the refuse value; without such a record the reason is written as an
                // empty string.
                String rejectReason = "";
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(operateRecords)) {
                    for (OaProcessInstanceRecordVO operationRecord : operateRecords) {
                        if (StringUtils.equals(operationRecord.getOperationResult(), "拒绝")) {
                            rejectReason = operationRecord.getRemark();
                            updateOrder.setAuditUserName(operationRecord.getOperateUserName());
                            break;
                        }
                    }
                }

                //作废发货单
                SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
                sgSendBillVoidDto.setSourceBillId(sgLossReportOrder.getId());
                sgSendBillVoidDto.setSourceBillNo(sgLossReportOrder.getBillNo());
                sgSendBillVoidDto.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());
                sgSendBillVoidDto.setServiceNode(ServiceNodeEnum.LOSS_REPORT_ORDER_REJECT.getCode());
                // Voids the send bill from submission under the reject service node, which
                // releases the occupied stock.
                ApiResponse<SgSendBillVoidVo> response = this.sgSendVoidBiz.voidSend(sgSendBillVoidDto);
                if (!response.isSuccess()) {
                    throw new BusinessException("SgLossReprotOrderBiz.oaCallback 作废逻辑发货单失败：" + response.getDesc());
                }
                // Collected so that a failure in the order update below also rolls back this
                // void's stock change.
                redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());

                updateOrder.setRejectReason(rejectReason);
                // TO_BE_SUBMITTED with REJECT is one of the states audit accepts, so a rejected
                // report can be edited and resubmitted.
                updateOrder.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
                updateOrder.setAuditStatus(SgLossReportOrderAuditStatusEnum.REJECT.getCode());
                updateOrder.setAuditTime(new Date());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateOrder);
                sgLossReportOrderService.updateById(updateOrder);
                InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "审核驳回", "sg_loss_report_order", null, "审批", updateOrder.getAuditUserName());
            }
        } catch (Exception ex) {
            log.error("SgLossReprotOrderBiz.oaCallback error:{}", ex);
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        } finally {
            // Runs on every exit from the try, including the early failure returns and the
            // exception path.
            redisLock.unlock();
        }
        return ApiResponse.success();
    }

    /**
     * 构建 生成通知单 BillSaveDto
     *
     * @param saveDto           Dto
     * @param sgLossReportOrder 报损单据
     * @param itemList          报损单据明细
     * @param userInfo          登录人
     */
    private void buildNoticeSaveDto(SgPhyOutNoticesBillSaveDto saveDto, SgLossReportOrder sgLossReportOrder, List<SgLossReportOrderItem> itemList, LoginUserInfo userInfo) {
        // The header points back to the loss report by source id, number and type, which is how
        // cancelAudit's void finds this notice again.
        SgPhyOutNoticesSaveDto main = new SgPhyOutNoticesSaveDto();
        //保存主单据
        main.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());
        main.setSourceBillId(sgLossReportOrder.getId());
        main.setSourceBillNo(sgLossReportOrder.getBillNo());

        main.setSgWarehouseId(sgLossReportOrder.getCpCPhyWarehouseId());
        main.setSgWarehouseCode(sgLossReportOrder.getCpCPhyWarehouseEcode());
        main.setSgWarehouseName(sgLossReportOrder.getCpCPhyWarehouseEname());

        main.setLogisticsId(sgLossReportOrder.getCpCLogisticsId());
        main.setLogisticsCode(sgLossReportOrder.getCpCLogisticsEcode());
        main.setLogisticsName(sgLossReportOrder.getCpCLogisticsEname());
        main.setLogisticNumber(sgLossReportOrder.getLogisticNumber());
        main.setRemark(sgLossReportOrder.getLossRemark());

        // Receiver contact and region fields are filled from the order's send* contact fields and
        // region names.
        main.setReceiverName(sgLossReportOrder.getSendName());
        main.setReceiverPhone(sgLossReportOrder.getSendPhone());
        main.setReceiverMobile(sgLossReportOrder.getSendMobile());
        main.setRegionProvinceName(sgLossReportOrder.getCpCRegionProvinceEname());
        main.setRegionCityName(sgLossReportOrder.getCpCRegionCityEname());
        main.setRegionAreaName(sgLossReportOrder.getCpCRegionAreaEname());
        // The goods owner is the owner code of the physical warehouse record read by the order's
        // warehouse id.
        SgWarehouse warehouse = sgWarehouseService.getById(sgLossReportOrder.getCpCPhyWarehouseId());
        main.setGoodsOwner(warehouse.getOwnerCode());
        // Every loss-report notice uses the large-goods out type.
        main.setOutType(OutEnum.OutTypeEnum.LARGE_GOODS.getValue());
        saveDto.setMain(main);
        //保存明细
        List<SgPhyOutNoticesItemSaveDto> itemSaveDtoList = new ArrayList<>();
        // SKU details are fetched once for the distinct SKU codes. A null map, or any item whose
        // code is missing from it, throws, and in oaCallback that leads to the rollback path.
        List<String> skuList = itemList.stream().map(SgLossReportOrderItem::getPsCSkuEcode).distinct().collect(Collectors.toList());
        Map<String, QueryInteriorSkuVO> skuVOMap = this.psAdapter.getSkuInfoMapByCode(skuList);
        if (skuVOMap == null) {
            throw new BusinessException("商品信息不存在");
        }
        for (SgLossReportOrderItem item : itemList) {
            SgPhyOutNoticesItemSaveDto itemSaveDto = new SgPhyOutNoticesItemSaveDto();
            QueryInteriorSkuVO skuVO = skuVOMap.get(item.getPsCSkuEcode());
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(skuVO)) {
                throw new BusinessException("商品信息不存在");
            }
            itemSaveDto.setSourceBillItemId(item.getId());
            itemSaveDto.setPsSkuId(item.getPsCSkuId());
            itemSaveDto.setPsSkuCode(item.getPsCSkuEcode());
            itemSaveDto.setPsSkuName(item.getPsCSkuEname());
            itemSaveDto.setPsProId(item.getPsCProId());
            itemSaveDto.setPsProCode(item.getPsCProEcode());
            itemSaveDto.setPsProName(item.getPsCProEname());
            itemSaveDto.setPsSpec1Id(item.getPsCSpec1Id());
            itemSaveDto.setPsSpec1Code(item.getPsCSpec1Ecode());
            itemSaveDto.setPsSpec1Name(item.getPsCSpec1Ename());
            itemSaveDto.setPsSpec2Id(item.getPsCSpec2Id());
            itemSaveDto.setPsSpec2Code(item.getPsCSpec2Ecode());
            itemSaveDto.setPsSpec2Name(item.getPsCSpec2Ename());
            itemSaveDto.setPsProClassify(item.getPsProClassify());
            itemSaveDto.setPsBrandId(item.getPsCBrandId());
            itemSaveDto.setPsBrandCode(item.getPsCBrandCode());
            itemSaveDto.setPsBrandName(item.getPsCBrandName());
            itemSaveDto.setPriceList(item.getPriceList());
            // The notice's cost price comes from the current SKU info, not from the loss cost
            // computed at submission.
            itemSaveDto.setPriceCost(skuVO.getCostPrice());
            itemSaveDto.setPriceSupply(item.getPriceSupply());
            // Outbound price is fixed at zero and SKU type at 0 for every line; the quantity is
            // the loss quantity.
            itemSaveDto.setPriceOut(BigDecimal.ZERO);
            itemSaveDto.setQty(item.getLossQty());
            itemSaveDto.setAmtList(item.getAmtList());
            itemSaveDto.setClassifyCode(item.getPsProClassify());
            itemSaveDto.setWmsThirdCode(item.getWmsThirdCode());
            itemSaveDto.setBarCode(item.getBarCode());
            itemSaveDto.setPsSkuType(0);

            itemSaveDtoList.add(itemSaveDto);
        }
        saveDto.setItemList(itemSaveDtoList);
        saveDto.setUserInfo(userInfo);

    }

    /**
     * 回写报损单WMS状态
     *
     * @param response
     */
    public void updateWmsStatus(ApiResponse<SgPhyOutNotices> response) {
        // The notice is read from the content on both success and failure, so the response must
        // always carry the notice in order to locate the order by its source bill id.
        SgPhyOutNotices outNotices = response.getContent();
        Long sourceBillId = outNotices.getSourceBillId();
        SgLossReportOrder updateEntity = new SgLossReportOrder();
        updateEntity.setId(sourceBillId);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
        // Success sets SUCCESS and failure sets FAIL; the response description is stored as the
        // reason in both cases.
        if (response.isSuccess()) {
            updateEntity.setToWmsStatus(SgLossReportOrderToWmsStatusEnum.SUCCESS.getCode());
            updateEntity.setToWmsFailReason(response.getDesc());
        } else {
            updateEntity.setToWmsStatus(SgLossReportOrderToWmsStatusEnum.FAIL.getCode());
            updateEntity.setToWmsFailReason(response.getDesc());
        }
        sgLossReportOrderService.updateById(updateEntity);
    }

    /**
     * 生成发货单
     *
     * @param sgLossReportOrder
     * @param itemList
     * @return
     */
    private ApiResponse<SgSendBillSaveVo> createSend(SgLossReportOrder sgLossReportOrder, List<SgLossReportOrderItem> itemList, LoginUserInfo userInfo) {
        // Stock-occupation request for the submission, keyed to the loss report by source id,
        // number and type.
        SgSendOccupyDto saveDto = new SgSendOccupyDto();
        SgSendOccupyDto.SgSendDto main = new SgSendOccupyDto.SgSendDto();
        main.setSourceBillId(sgLossReportOrder.getId());
        main.setSourceBillNo(sgLossReportOrder.getBillNo());
        main.setSourceBillType(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode());

        main.setRemark(sgLossReportOrder.getLossRemark());
        // The submit service node sets this send bill apart from the withdrawal, cancel and reject
        // voids, which use their own nodes.
        main.setServiceNode(ServiceNodeEnum.LOSS_REPORT_ORDER_SUBMIT.getCode());
        main.setSgWarehouseId(sgLossReportOrder.getCpCPhyWarehouseId());
        main.setSgWarehouseCode(sgLossReportOrder.getCpCPhyWarehouseEcode());
        main.setSgWarehouseName(sgLossReportOrder.getCpCPhyWarehouseEname());
        // The belong-company id and name are filled from the order's logistics id and name.
        main.setMdmBelongCompanyId(sgLossReportOrder.getCpCLogisticsId());
        main.setMdmBelongCompany(sgLossReportOrder.getCpCLogisticsEname());

        List<SgSendOccupyDto.SgSendItemDto> itemDtoList = new ArrayList<>();
        // One send line per loss item, with quantity equal to the loss quantity and bound to the
        // item's logical store, which audit has already checked against the warehouse.
        for (SgLossReportOrderItem item : itemList) {
            SgSendOccupyDto.SgSendItemDto itemDto = new SgSendOccupyDto.SgSendItemDto();
            itemDto.setSourceBillItemId(item.getId());
            itemDto.setSgStoreId(item.getCpCStoreId());
            itemDto.setPsSkuId(item.getPsCSkuId());
            itemDto.setPsSkuCode(item.getPsCSkuEcode());
            itemDto.setQty(item.getLossQty());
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
        // The returned VO's redis keys are what audit collects for rollback.
        return this.sgSendOccupyBiz.sendOccupy(saveDto);
    }

    /**
     * 创建OA审批单
     *
     * @return 审批单号
     */
    private String createNewWorkFlow(SgLossReportOrder sgLossReportOrder, List<SgLossReportOrderItem> itemList, LoginUserInfo userInfo) {
        SgLossReportOATemplateDTO sgLossReportOATemplateDTO = new SgLossReportOATemplateDTO();
        sgLossReportOATemplateDTO.setLossRemark(sgLossReportOrder.getLossRemark());
        // This first total uses the order's running total rounded up to 2 decimals and needs it to
        // be non-null; it is overwritten below by the sum of the rounded line amounts.
        sgLossReportOATemplateDTO.setTotLossPriceCost(sgLossReportOrder.getTotLossPriceCost().setScale(2, RoundingMode.CEILING).toPlainString());
        List<SgLossReportOATemplateDTO.SgLossReportItemOATemplate> itemOATemplates = new ArrayList<>();
        BigDecimal totLossPriceCost = BigDecimal.ZERO;
        for (SgLossReportOrderItem lossReportOrderItem : itemList) {
            SgLossReportOATemplateDTO.SgLossReportItemOATemplate itemOATemplate = new SgLossReportOATemplateDTO.SgLossReportItemOATemplate();
            BeanUtils.copyProperties(lossReportOrderItem, itemOATemplate);
            // Each line is rounded up (CEILING) to 2 decimals before summing. Example: 10.001 and
            // 5.004 become 10.01 and 5.01, for a total of 15.02, while rounding the unrounded sum
            // 15.005 would give 15.01.
            BigDecimal priceCost = Optional.ofNullable(lossReportOrderItem.getAmtLossPriceCost()).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.CEILING);
            itemOATemplate.setAmtLossPriceCost(priceCost);
            itemOATemplates.add(itemOATemplate);
            totLossPriceCost = totLossPriceCost.add(priceCost);
        }
        sgLossReportOATemplateDTO.setTotLossPriceCost(totLossPriceCost.setScale(2, RoundingMode.CEILING).toPlainString());
        sgLossReportOATemplateDTO.setItemOATemplateList(itemOATemplates);
        // Both phone fields default to the submitting user's phone.
        sgLossReportOATemplateDTO.setUserMobile(userInfo.getPhoneNumber());
        sgLossReportOATemplateDTO.setPhoneNumber(userInfo.getPhoneNumber());

        // A configured submit user id, when present, replaces both phone fields with that user's
        // phone from the user service. A non-numeric value makes Long.valueOf throw, which audit's
        // catch turns into a rollback.
        String submitUserID = mdmAdapter.selectMdmSystemConfig("LOSS_REOORT_ORDER_SUBMIT_USERID");
        if (StringUtils.isNotEmpty(submitUserID)) {
            ApiResponse<UserVO> userVOApiResponse = scAdapter.selectUserById(Long.valueOf(submitUserID));
            if (userVOApiResponse.isSuccess()) {
                sgLossReportOATemplateDTO.setUserMobile(userVOApiResponse.getContent().getPhone());
                sgLossReportOATemplateDTO.setPhoneNumber(userVOApiResponse.getContent().getPhone());
            }
        }

        // OA拓展字段信息
        String formJson = JSON.toJSONString(sgLossReportOATemplateDTO);

        // Checks the caller's own phone, even when the configured user's phone was used above. A
        // null phone throws IllegalArgumentException, which audit catches and rolls back.
        Assert.isTrue(ObjectUtil.isNotNull(userInfo.getPhoneNumber()), "用户钉钉电话不能为空");
        // Creates the OA instance from the JSON form under the loss-report template code; the
        // returned string becomes the order's OA id.
        return this.oaAdapter.createOaProcessConfig(formJson, "SG_LOSS_REPORT_TEMPLATE");
    }

    /**
     * 更新 审批单号
     */
    public void updateAuditCode() {
        // Orders in AUDIT_ING or APPROVED, fetched through the service's audit-code query for
        // these statuses.
        List<String> auditStatusList = new ArrayList<>();
        auditStatusList.add(SgLossReportOrderAuditStatusEnum.AUDIT_ING.getCode());
        auditStatusList.add(SgLossReportOrderAuditStatusEnum.APPROVED.getCode());
        List<SgLossReportOrder> list = sgLossReportOrderService.getAuditCodeNullList(auditStatusList);

        for (SgLossReportOrder order : list) {
            String oaId = order.getOaId();
            // Orders without an OA id are skipped.
            if (StringUtils.isNotEmpty(oaId)) {
                try {
                    // Each order is handled on its own: a failure is logged and the loop
                    // continues. The method is not transactional, so updates already written stay.
                    ProcessInstanceVO workFlowDetail = this.oaAdapter.getWorkFlowDetail(oaId);
                    String businessId = workFlowDetail.getBusinessId();
                    SgLossReportOrder updateEntity = new SgLossReportOrder();
                    updateEntity.setId(order.getId());
                    // The OA business id becomes the audit code; cancelAudit and withdrawal clear
                    // it again.
                    updateEntity.setAuditCode(businessId);
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
                    sgLossReportOrderService.updateById(updateEntity);
                } catch (Exception exception) {
                    log.error("报损单 更新审批单号失败：" + exception.getMessage());
                }
            }
        }
    }

    /**
     * 报损完成
     *
     * @param sgLossReportOrder
     * @param dto
     * @param userInfo
     * @return
     */
    @LogAnnotation
    public ApiResponse finish(SgLossReportOrder sgLossReportOrder, SgLossFinishBatchDto dto, LoginUserInfo userInfo) {
        // A null order fails before dto is read.
        if (sgLossReportOrder == null) {
            return ApiResponse.failed("查无报损单");
        }
        String billStatus = sgLossReportOrder.getBillStatus();
        // Only WAREHOUSE_ALL_DELIVERY, compared ignoring case, can be finished; the message names
        // the current status description.
        if (!StringUtils.equalsIgnoreCase(billStatus, SgLossReportOrderBillStatusEnum.WAREHOUSE_ALL_DELIVERY.getCode())) {
            return ApiResponse.failed(sgLossReportOrder.getBillNo()
                    + String.format(",[%s]的单据无法报损完成", SgLossReportOrderBillStatusEnum.getDesc(billStatus)));
        }
        // File names are joined with newlines into one path field, so [a.pdf, b.jpg] becomes
        // "a.pdf", a newline, then "b.jpg". With a null or empty list the path stays null.
        List<String> fileListName = dto.getFileListName();
        String lossDocumentPath = null;
        if (CollUtil.isNotEmpty(fileListName)) {
            lossDocumentPath = fileListName.stream().collect(Collectors.joining("\n"));
        }
        SgLossReportOrder updateEntity = new SgLossReportOrder();
        updateEntity.setId(sgLossReportOrder.getId());
        updateEntity.setLossAddress(dto.getLossAddress());
        updateEntity.setLossTime(dto.getLossTime());
        updateEntity.setLossReporter(dto.getLossReporter());
        updateEntity.setLossDocumentPath(lossDocumentPath);
        updateEntity.setFinishRemark(dto.getFinishRemark());
        // DOCUMENT_COMPLETED is set together with the finish details in one update. The method is
        // not transactional, so the update and the log entry are not rolled back together.
        updateEntity.setBillStatus(SgLossReportOrderBillStatusEnum.DOCUMENT_COMPLETED.getCode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
        sgLossReportOrderService.updateById(updateEntity);
        InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "报损完成", "sg_loss_report_order", null, "报损完成", userInfo.getFullName());
        return ApiResponse.success();
    }
}

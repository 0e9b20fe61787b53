/*
 * Decides whether an outbound notice should have its outbound result bill generated automatically,
 * and if so builds and saves that bill, then may confirm and audit it. Both decisions read a
 * comma-separated list of source bill type codes from MDM system config and check the notice's
 * source bill type against it. Creation also requires the notice's warehouse to be flagged for
 * auto-out. autoOutResult runs the steps in order: decide, create, decide on audit, confirm,
 * audit. Any exception along the way is caught and only logged, so callers of autoOutResult never
 * see a failure.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.in.SgCompensateTaskAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultConfirmBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 出库通知单 业务实现类
 * </p>
 */
@Service
public class SgPhyOutNoticesAutoOutResultBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesAutoOutResultBiz.class);

    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgWarehouseBiz sgWarehouseBiz;

    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    @Resource
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;
    @Resource
    private SgPhyOutResultConfirmBiz sgPhyOutResultConfirmBiz;
    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;
    @Resource
    SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private SgCompensateTaskAuditBiz sgCompensateTaskAuditBiz;


    /**
     * Parses the AUTO_OUT_RESULT_SOURCE_BILL_TYPE config into integers, so "1,3" gives [1, 3]. An
     * empty or null value gives an empty list. An entry Integer.valueOf cannot parse, such as " 3"
     * with a leading space, throws NumberFormatException.
     */
    public List<Integer> getAutoOutResultSourceBillTypeList() {
        List<Integer> sourceBillTypeList = new ArrayList<>();
        String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("AUTO_OUT_RESULT_SOURCE_BILL_TYPE");
        if (StringUtils.isNotEmpty(sourceBillTypeStr)) {
            String[] sourceBillTypeStrArray = sourceBillTypeStr.split(",");
            for (int i = 0; i < sourceBillTypeStrArray.length; i++) {
                sourceBillTypeList.add(Integer.valueOf(sourceBillTypeStrArray[i]));
            }
        }
        return sourceBillTypeList;
    }

    /**
     * Same parsing as the method above, but reads AUTO_AUDIT_OUT_RESULT_SOURCE_BILL_TYPE, which
     * governs the confirm-and-audit step instead of creation.
     */
    public List<Integer> getAutoAuditOutResultSourceBillTypeList() {
        List<Integer> sourceBillTypeList = new ArrayList<>();
        String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_OUT_RESULT_SOURCE_BILL_TYPE");
        if (StringUtils.isNotEmpty(sourceBillTypeStr)) {
            String[] sourceBillTypeStrArray = sourceBillTypeStr.split(",");
            for (int i = 0; i < sourceBillTypeStrArray.length; i++) {
                sourceBillTypeList.add(Integer.valueOf(sourceBillTypeStrArray[i]));
            }
        }
        return sourceBillTypeList;
    }


    /**
     * Loads the notice by id and delegates to the entity overload. A missing notice raises
     * BusinessException rather than returning false.
     */
    public boolean isAutoOutResult(Long sgPhyOutNoticesId) {
        SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(sgPhyOutNoticesId);
        if (sgPhyOutNotices == null) {
            throw new BusinessException("出库通知单信息不存在。入参：" + sgPhyOutNoticesId);
        }

        return isAutoOutResult(sgPhyOutNotices);
    }

    /**
     * Id-based entry point for the audit decision, with the same not-found rule as
     * isAutoOutResult(Long).
     */
    public boolean isAutoAuditOutResult(Long sgPhyOutNoticesId) {
        SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(sgPhyOutNoticesId);
        if (sgPhyOutNotices == null) {
            throw new BusinessException("出库通知单信息不存在。入参：" + sgPhyOutNoticesId);
        }

        return isAutoAuditOutResult(sgPhyOutNotices);
    }

    //是否自动生成出库单
    public boolean isAutoOutResult(SgPhyOutNotices sgPhyOutNotices) {
        // Returns true only when the notice's warehouse is flagged auto-out and its source bill
        // type is in the configured list. The warehouse lookup comes first, so an unknown
        // warehouse throws even when the config would have ruled the notice out.
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoOutResult 入参：" + JSON.toJSONString(sgPhyOutNotices));
        }

        // 初始化实体仓
        IdCodeNameDto dto = new IdCodeNameDto();
        dto.setId(sgPhyOutNotices.getSgWarehouseId());
        SgWarehouse sgWarehouse = sgWarehouseBiz.selectSgWarehouse(dto);
        if (sgWarehouse == null) {
            throw new BusinessException("实体仓信息不存在。入参：" + JSON.toJSONString(dto));
        }
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoOutResult 实体仓信息：" + JSON.toJSONString(sgWarehouse));
        }

        // The warehouse flag is checked before the config is read, so a warehouse not set to YES
        // returns false without any MDM config call.
        if (!OutEnum.AutoOutEnum.YES.getValue().equals(sgWarehouse.getIsAutoOut())) {
            return false;
        }

        List<Integer> autOutResultSourceBillTypeList = getAutoOutResultSourceBillTypeList();
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoOutResult 配置的自动出库的来源单据类型：" + JSON.toJSONString(autOutResultSourceBillTypeList));
        }
        // Example: config "1,3", warehouse flagged YES and notice source bill type 3 give true.
        // Type 2, or an empty config, gives false.
        if (CollectionUtils.isNotEmpty(autOutResultSourceBillTypeList) && autOutResultSourceBillTypeList.contains(sgPhyOutNotices.getSourceBillType())) {
            return true;
        }

        return false;
    }

    //是否自动审核出库单
    public boolean isAutoAuditOutResult(SgPhyOutNotices sgPhyOutNotices) {
        // Unlike isAutoOutResult, this decision ignores the warehouse auto-out flag. The warehouse
        // is looked up only to throw BusinessException when it does not exist and for debug
        // logging.
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoAuditOutResult 入参：" + JSON.toJSONString(sgPhyOutNotices));
        }

        // 初始化实体仓
        IdCodeNameDto dto = new IdCodeNameDto();
        dto.setId(sgPhyOutNotices.getSgWarehouseId());
        SgWarehouse sgWarehouse = sgWarehouseBiz.selectSgWarehouse(dto);
        if (sgWarehouse == null) {
            throw new BusinessException("实体仓信息不存在。入参：" + JSON.toJSONString(dto));
        }
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoAuditOutResult 实体仓信息：" + JSON.toJSONString(sgWarehouse));
        }

        List<Integer> autoOutResultSourceBillTypeList = getAutoAuditOutResultSourceBillTypeList();
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesAutoOutResultBiz.isAutoAuditOutResult 配置的自动审核出库的来源单据类型：" + JSON.toJSONString(autoOutResultSourceBillTypeList));
        }
        // Membership uses List.contains, so the notice's source bill type must equal one of the
        // configured Integer values.
        if (CollectionUtils.isNotEmpty(autoOutResultSourceBillTypeList) && autoOutResultSourceBillTypeList.contains(sgPhyOutNotices.getSourceBillType())) {
            return true;
        }
        return false;
    }


    /**
     * The audit decision is made only after creation succeeds, because confirm and audit need the
     * id of the newly saved result bill.
     */
    public void autoOutResult(Long sgPhyOutNoticesId) {
        try {
            boolean isAutoOutResult = this.isAutoOutResult(sgPhyOutNoticesId);

            if (!isAutoOutResult) {
                return;
            }

            //创建出库结果单
            Long outResultId = createOutResult(sgPhyOutNoticesId);

            //确认并审核出库结果单
            boolean isAutoAudit = this.isAutoAuditOutResult(sgPhyOutNoticesId);
            // Confirm must run before audit. If confirm throws, audit is skipped and the created
            // result bill stays unconfirmed.
            if (isAutoAudit) {
                confirmOutResult(outResultId);
                auditOutResult(outResultId);
            }
        } catch (Exception e) {
            // Catches every exception, including BusinessException from the helpers. Steps that
            // already succeeded stay in place. Only e.toString() is logged, without a stack trace.
            log.error("SgPhyOutNoticesAutoOutResultBiz.autoOutResult 自动出库异常：" + e.toString());
        }
    }

    /**
     * Audits the result bill as the WMS user, using the auto-submit service node. On failure it
     * records a compensation task with the bill's id, bill number and failure description, then
     * throws.
     */
    private void auditOutResult(Long outResultId) {
        SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto = new SgPhyOutResultBillAuditDto();
        sgPhyOutResultBillAuditDto.setId(outResultId);
        sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
        sgPhyOutResultBillAuditDto.setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
        ApiResponse api = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
        if (!api.isSuccess()) {
            // Re-reads the result bill to get its bill number for the compensation task.
            SgPhyOutResult phyOutResult = sgPhyOutResultService.getById(outResultId);
            sgCompensateTaskAuditBiz.saveResultCompensateTask(phyOutResult.getId(), phyOutResult.getBillNo(), api.getDesc(), "自动出库审核失败", StoragenumUtils.ResultTypeEnum.OUT_RESULT);
            throw new BusinessException("自动出库-审核失败：" + api.getDesc());
        }
    }

    /**
     * Confirms a single result bill by wrapping its id in a one-element id list. Unlike audit, a
     * failure here throws without recording a compensation task.
     */
    private void confirmOutResult(Long outResultId) {
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        List<Long> confirmIds = Lists.newArrayList();
        confirmIds.add(outResultId);
        sgBasicDeleteDto.setIds(confirmIds);

        ApiResponse api = sgPhyOutResultConfirmBiz.confirmOutResult(sgBasicDeleteDto);
        if (!api.isSuccess()) {
            throw new BusinessException("自动出库-确认失败：" + api.getDesc());
        }
    }

    /**
     * Builds a result bill from the notice. The header is copied from the notice. Each notice item
     * yields one result item, one delivery row and one effective row. The bill is saved as the
     * root user and the new bill's id is returned.
     */
    private Long createOutResult(Long sgPhyOutNoticesId) {

        SgPhyOutNotices outNotices = this.sgPhyOutNoticesService.getById(sgPhyOutNoticesId);
        // Items are queried before the header null check, so the item query runs even for a
        // missing notice.
        List<SgPhyOutNoticesItem> outNoticesItemList = this.sgPhyOutNoticesItemService.selectByParent(sgPhyOutNoticesId);

        if (outNotices == null) {
            throw new BusinessException("出库通知不存在。出库通知ID：" + sgPhyOutNoticesId);
        }

        // A notice with no items is rejected, so a result bill is never saved without lines.
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            throw new BusinessException("出库通知明细不存在。出库通知ID：" + sgPhyOutNoticesId);
        }

        SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = new SgPhyOutResultBillSaveDto();

        SgPhyOutResultSaveDto main = new SgPhyOutResultSaveDto();
        List<SgPhyOutResultItemSaveDto> outItemList = new ArrayList<>();
        List<SgPhyOutDeliverySaveDto> outDeliveryList = new ArrayList<>();
        List<SgPhyOutEffectiveSaveDto> sgPhyOutEffectiveSaveDtos = new ArrayList<>();

        // A fixed literal is used when the notice has no logistic number, so the header and every
        // delivery row below get a non-empty value.
        String logisticNumber = StringUtils.isNotEmpty(outNotices.getLogisticNumber()) ? outNotices.getLogisticNumber() : "123456789";

        // The header starts as a property copy of the notice. Its id is cleared so the save
        // creates a new record, and the source notice id and bill number are set explicitly.
        BeanUtils.copyProperties(outNotices, main);
        main.setId(null);
        main.setSgPhyOutNoticesId(outNotices.getId());
        main.setSgPhyOutNoticesBillNo(outNotices.getBillNo());
        main.setLogisticNumber(logisticNumber);
        // Flagged as the last result bill for the notice, since every notice item is copied into
        // this single bill.
        main.setIsLast(SgYesOrNoEnum.YES.getValue());
        for (SgPhyOutNoticesItem sgPhyOutNoticesItem : outNoticesItemList) {

            SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveDto = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(sgPhyOutNoticesItem, sgPhyOutResultItemSaveDto);
            // Ids are cleared so each row is inserted fresh, and the parent result id is left
            // unset. The notice item id is kept as the link back to the source line.
            sgPhyOutResultItemSaveDto.setId(null);
            sgPhyOutResultItemSaveDto.setSgPhyOutResultId(null);
            sgPhyOutResultItemSaveDto.setSgPhyOutNoticesItemId(sgPhyOutNoticesItem.getId());
            outItemList.add(sgPhyOutResultItemSaveDto);

            SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
            BeanUtils.copyProperties(sgPhyOutNoticesItem, sgPhyOutDeliverySaveDto);
            sgPhyOutDeliverySaveDto.setId(null);
            sgPhyOutDeliverySaveDto.setSgPhyOutResultId(null);
            // Delivery rows take their logistics fields from the header rather than the item, so
            // all rows of the bill share one carrier and one logistic number.
            sgPhyOutDeliverySaveDto.setLogisticNumber(main.getLogisticNumber());
            sgPhyOutDeliverySaveDto.setLogisticsId(main.getLogisticsId());
            sgPhyOutDeliverySaveDto.setLogisticsCode(main.getLogisticsCode());
            sgPhyOutDeliverySaveDto.setLogisticsName(main.getLogisticsName());
            outDeliveryList.add(sgPhyOutDeliverySaveDto);

            SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto = new SgPhyOutEffectiveSaveDto();
            BeanUtils.copyProperties(sgPhyOutNoticesItem, sgPhyOutEffectiveSaveDto);
            // Effective rows have only their own id cleared. All other fields come straight from
            // the notice item copy.
            sgPhyOutEffectiveSaveDto.setId(null);
            sgPhyOutEffectiveSaveDtos.add(sgPhyOutEffectiveSaveDto);

        }

        sgPhyOutResultBillSaveDto.setMain(main);
        sgPhyOutResultBillSaveDto.setItemList(outItemList);
        sgPhyOutResultBillSaveDto.setOutDeliveryList(outDeliveryList);
        sgPhyOutResultBillSaveDto.setUserInfo(CommonUtils.getRootUser());

        sgPhyOutResultBillSaveDto.setOutEffectiveList(sgPhyOutEffectiveSaveDtos);

        // A failed save becomes a BusinessException carrying the save description. On success the
        // new id is read from the returned content.
        ApiResponse<SgPhyOutResultBillSaveVo> apiResponse = sgPhyOutResultSaveBiz.saveOutResult(sgPhyOutResultBillSaveDto);
        if (!apiResponse.isSuccess()) {
            throw new BusinessException("自动出库-创建出库结果单失败：" + apiResponse.getDesc());
        }

        return apiResponse.getContent().getId();
    }
}

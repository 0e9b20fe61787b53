/*
 * Creates an inbound result bill from an inbound notice without user input, and can then confirm
 * and audit it. autoInResult drives the flow. It stops if the notice already has a result bill. It
 * also stops unless the notice's physical warehouse has its auto-in flag set to YES and the
 * notice's source bill type is in the AUTO_IN_RESULT_SOURCE_BILL_TYPE config list. Otherwise it
 * saves a result bill copied from the notice and its items. If the source type is also in the
 * AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE list, it confirms the bill and then audits it. Every step
 * signals failure by throwing BusinessException, and autoInResult catches and logs all exceptions,
 * so callers never see a failure.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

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
 * 入库通知-自动入库
 *
 */
@Service
public class SgPhyInNoticesAutoInResultBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyInNoticesAutoInResultBiz.class);
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgWarehouseBiz sgWarehouseBiz;
    @Resource
    private SgBPhyInNoticesService sgBPhyInNoticesService;
    @Resource
    private SgBPhyInNoticesItemService sgBPhyInNoticesItemService;
    @Resource
    private SgBPhyInResultPageSaveBiz phyInResultPageSaveBiz;
    @Resource
    private SgBPhyInResultSaveBiz phyInResultSaveBiz;
    @Resource
    private SgPhyInResultConfrimBiz sgPhyInResultConfrimBiz;
    @Resource
    private SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;
    @Resource
    private SgBPhyInResultService sgBPhyInResultService;
    @Resource
    private SgCompensateTaskAuditBiz sgCompensateTaskAuditBiz;

    /**
     * 判断入库通知单是否已存在入库结果单
     *
     * @param sgPhyInNoticesId
     * @return
     */
    public boolean isExistInResult(Long sgPhyInNoticesId) {
        // Both trailing filters are passed as null. Any positive count counts as an existing
        // result bill, and autoInResult then skips the notice so it does not create a second bill.
        int count = sgBPhyInResultService.selectCountByNoticeIdAndStatus(sgPhyInNoticesId, null, null);

        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * 获取自动入库的来源单据类型列表
     *
     * @return
     */
    public List<Integer> getAutoInResultSourceBillTypeList() {
        // The config value is a comma-separated list of integers, for example "1,3" gives [1, 3].
        // A null or empty value gives an empty list, which makes isAutoInResult return false.
        // Entries are not trimmed, so "1, 3" throws NumberFormatException from Integer.valueOf,
        // and that exception propagates to the caller.
        List<Integer> sourceBillTypeList = new ArrayList<Integer>();
        String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("AUTO_IN_RESULT_SOURCE_BILL_TYPE");
        if (StringUtils.isNotEmpty(sourceBillTypeStr)) {
            String[] sourceBillTypeStrArray = sourceBillTypeStr.split(",");
            for (int i = 0; i < sourceBillTypeStrArray.length; i++) {
                sourceBillTypeList.add(Integer.valueOf(sourceBillTypeStrArray[i]));
            }
        }

        return sourceBillTypeList;
    }

    /**
     * 获取自动审核入库单的来源单据类型列表
     *
     * @return
     */
    public List<Integer> getAutoAuditInResultSourceBillTypeList() {
        // Parsed the same way as the auto-in list but from its own config key. An empty or missing
        // value means no source type is audited automatically.
        List<Integer> sourceBillTypeList = new ArrayList<Integer>();
        String sourceBillTypeStr = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE");
        if (StringUtils.isNotEmpty(sourceBillTypeStr)) {
            String[] sourceBillTypeStrArray = sourceBillTypeStr.split(",");
            for (int i = 0; i < sourceBillTypeStrArray.length; i++) {
                sourceBillTypeList.add(Integer.valueOf(sourceBillTypeStrArray[i]));
            }
        }

        return sourceBillTypeList;
    }

    /**
     * 是否支持自动入库
     *
     * @param sgPhyInNoticesId
     * @return
     */
    public boolean isAutoInResult(Long sgPhyInNoticesId) {
        // A missing notice throws instead of returning false, so autoInResult logs it as an error
        // rather than as an ordinary skip.
        SgBPhyInNotices sgPhyInNotices = sgBPhyInNoticesService.getById(sgPhyInNoticesId);
        if (sgPhyInNotices == null) {
            throw new BusinessException("入库通知单信息不存在。入参：" + sgPhyInNoticesId);
        }
        return isAutoInResult(sgPhyInNotices);
    }

    /**
     * 是否支持自动入库
     *
     * @param sgPhyInNotices
     * @return
     */
    public boolean isAutoInResult(SgBPhyInNotices sgPhyInNotices) {
        // Expects a non-null notice; the id overload guarantees this.
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInNoticesAutoInResultBiz.isAutoInResult 入参：" + JSON.toJSONString(sgPhyInNotices));
        }

        // The warehouse is looked up by the notice's physical warehouse id, and its auto-in flag
        // decides the first gate. A missing warehouse throws.
        IdCodeNameDto dto = new IdCodeNameDto();
        dto.setId(sgPhyInNotices.getCpCPhyWarehouseId());
        SgWarehouse sgWarehouse = sgWarehouseBiz.selectSgWarehouse(dto);
        if (sgWarehouse == null) {
            throw new BusinessException("实体仓信息不存在。入参：" + JSON.toJSONString(dto));
        }
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInNoticesAutoInResultBiz.isAutoInResult 实体仓信息：" + JSON.toJSONString(sgWarehouse));
        }

        //实体仓能否自动入库
        if (InEnum.AutoInEnum.YES.getValue().equals(sgWarehouse.getIsAutoIn())) {
            // 入库通知单的来源单据类型在自动入库配置中是否支持
            List<Integer> autInResultSourceBillTypeList = getAutoInResultSourceBillTypeList();
            if (log.isDebugEnabled()) {
                log.debug("SgPhyInNoticesAutoInResultBiz.isAutoInResult 配置的自动入库的来源单据类型：" + JSON.toJSONString(autInResultSourceBillTypeList));
            }


            // Both gates must pass. Example: with the warehouse flag YES and config "1,3", a
            // notice with source type 3 returns true, and one with type 2 falls through to false.
            // With the flag not YES, the config is never read.
            if (CollectionUtils.isNotEmpty(autInResultSourceBillTypeList) &&
                    autInResultSourceBillTypeList.contains(sgPhyInNotices.getSourceBillType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否支持自动入库审核
     *
     * @param sgPhyInNoticesId
     * @return
     */
    public boolean isAutoAuditInResult(Long sgPhyInNoticesId) {
        SgBPhyInNotices sgPhyInNotices = sgBPhyInNoticesService.getById(sgPhyInNoticesId);
        if (sgPhyInNotices == null) {
            throw new BusinessException("入库通知单信息不存在。入参：" + sgPhyInNoticesId);
        }
        return isAutoAuditInResult(sgPhyInNotices);
    }

    /**
     * 是否支持自动入库审核
     *
     * @param sgPhyInNotices
     * @return
     */
    public boolean isAutoAuditInResult(SgBPhyInNotices sgPhyInNotices) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInNoticesAutoInResultBiz.isAutoAuditInResult 入参：" + JSON.toJSONString(sgPhyInNotices));
        }

        // Unlike isAutoInResult, this check ignores the warehouse's auto-in flag. The warehouse
        // only has to exist, and a missing one throws.
        IdCodeNameDto dto = new IdCodeNameDto();
        dto.setId(sgPhyInNotices.getCpCPhyWarehouseId());
        SgWarehouse sgWarehouse = sgWarehouseBiz.selectSgWarehouse(dto);
        if (sgWarehouse == null) {
            throw new BusinessException("实体仓信息不存在。入参：" + JSON.toJSONString(dto));
        }
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInNoticesAutoInResultBiz.isAutoAuditInResult 实体仓信息：" + JSON.toJSONString(sgWarehouse));
        }

        // 入库通知单的来源单据类型在自动审核入库配置中是否支持
        List<Integer> autInResultSourceBillTypeList = getAutoAuditInResultSourceBillTypeList();
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInNoticesAutoInResultBiz.isAutoAuditInResult 配置的自动审核入库的来源单据类型：" + JSON.toJSONString(autInResultSourceBillTypeList));
        }

        // Only the source bill type decides the result. For example, with config "3" a notice of
        // type 3 is audited and any other type is not.
        if (CollectionUtils.isNotEmpty(autInResultSourceBillTypeList) &&
                autInResultSourceBillTypeList.contains(sgPhyInNotices.getSourceBillType())) {
            return true;
        }

        return false;
    }


    /**
     * 自动入库处理
     */
    public void autoInResult(Long sgPhyInNoticesId) {
        // Entry point. The order is existence check, auto-in check, create, then optional confirm
        // and audit. If creation succeeds but a later step throws, the new bill stays saved, and
        // any later call returns at the existence check.
        try {
            // 判断是否已存在入库结果单，如果存在则不进行自动入库
            boolean isExistInResult = isExistInResult(sgPhyInNoticesId);
            if (isExistInResult) {
                log.info("SgPhyInNoticesAutoInResultBiz.autoInResult 已存在入库结果单，不在自动入库。入库通知单ID：" + sgPhyInNoticesId);
                return;
            }

            // 判断是否能自动入库
            boolean isAutoInResult = isAutoInResult(sgPhyInNoticesId);
            if (!isAutoInResult) {
                log.info("SgPhyInNoticesAutoInResultBiz.autoInResult 不支持自动入库。入库通知单ID：" + sgPhyInNoticesId);
                return;
            }

            // 创建入库结果单
            Long InResultId = createInResult(sgPhyInNoticesId);
            if (log.isDebugEnabled()) {
                log.debug("SgPhyInNoticesAutoInResultBiz.autoInResult 自动入库 创建入库结果单完成。入库结单ID：" + InResultId);
            }

            // 是否支持自动入库审核
            boolean isAutoAudit = isAutoAuditInResult(sgPhyInNoticesId);
            if (log.isDebugEnabled()) {
                log.debug("SgPhyInNoticesAutoInResultBiz.autoInResult 是否自动审核入库:" + isAutoAudit + "。入库结单ID：" + InResultId);
            }
            // 若需要自动入库审核，则进行确认及审核
            if (isAutoAudit) {
                // 确认
                confirmInResult(InResultId);
                // Reaching this line means confirmation succeeded, because confirmInResult throws
                // otherwise. The audit that follows therefore only runs on a confirmed bill.
                if (log.isDebugEnabled()) {
                    log.debug("SgPhyInNoticesAutoInResultBiz.autoInResult 自动入库 确认完成。入库结单ID：" + InResultId);
                }

                // 审核
                auditInResult(InResultId);
                if (log.isDebugEnabled()) {
                    log.debug("SgPhyInNoticesAutoInResultBiz.autoInResult 自动入库 审核完成。入库结单ID：" + InResultId);
                }
            }


        } catch (Exception e) {
            // Swallows every exception after logging it, including the BusinessException thrown by
            // each step. Callers get no return value or exception to tell success from failure.
            log.error("SgPhyInNoticesAutoInResultBiz.autoInResult 自动入库异常：", e);
        }
    }

    /**
     * 审核入库结果单
     *
     * @param InResultId 入库结果单主键
     */
    private void auditInResult(Long InResultId) {
        // The audit service takes a list of ids; a one-element list audits only the newly created
        // bill.
        List<Long> ids = new ArrayList<Long>();
        ids.add(InResultId);
        SgBPhyInResultBillAuditDto sgPhyInResultBillAuditDto = new SgBPhyInResultBillAuditDto();
        sgPhyInResultBillAuditDto.setIds(ids);

        ApiResponse api = sgBPhyInResultAuditBiz.aduitOrSaveSgResultBill(sgPhyInResultBillAuditDto);
        if (!api.isSuccess()) {
            // Reloads the bill to get its bill number for the compensation task record. This
            // assumes the bill just created can still be read by id.
            SgBPhyInResult inResult = sgBPhyInResultService.getById(InResultId);
            //保存任务补偿表
            sgCompensateTaskAuditBiz.saveInResultCompensateTask(inResult.getId(), inResult.getBillNo(), api.getDesc(),"自动入库审核失败");
            // Thrown after the compensation task is saved, so autoInResult logs the failure as
            // well.
            throw new BusinessException("自动入库-审核失败：" + api.getDesc());
        }
    }

    /**
     * 确认入库结果单
     *
     * @param InResultId 入库结果单主键
     */
    private void confirmInResult(Long InResultId) {
        // SgBasicDeleteDto serves only as an id carrier here. A one-element list limits
        // confirmation to the single new bill.
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        List<Long> confirmIds = Lists.newArrayList();
        confirmIds.add(InResultId);
        sgBasicDeleteDto.setIds(confirmIds);
        //调确认方法
        ApiResponse api = sgPhyInResultConfrimBiz.confrimInResult(sgBasicDeleteDto);
        if (!api.isSuccess()) {
            throw new BusinessException("自动入库-确认失败：" + api.getDesc());
        }
    }

    /**
     * 创建入库结果单
     *
     * @param sgPhyInNoticesId 入库通知单ID
     * @return 入库结果单主键
     */
    private Long createInResult(Long sgPhyInNoticesId) {
        // The items are loaded before the notice's null check. A missing notice or an empty item
        // list throws before anything is built.
        SgBPhyInNotices inNotices = sgBPhyInNoticesService.getById(sgPhyInNoticesId);
        List<SgBPhyInNoticesItem> InNoticesItemList = sgBPhyInNoticesItemService.selectByParent(sgPhyInNoticesId);
        if (inNotices == null) {
            throw new BusinessException("入库通知不存在。入库通知ID：" + sgPhyInNoticesId);
        }
        if (CollectionUtils.isEmpty(InNoticesItemList)) {
            throw new BusinessException("入库通知明细不存在。入库通知ID：" + sgPhyInNoticesId);
        }

        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveDto = new SgBPhyInResultBillSaveDto();
        SgBPhyInResultSaveDto main = new SgBPhyInResultSaveDto();
        List<SgBPhyInResultItemSaveDto> inItemList = new ArrayList<>();
        List<SgPhyInEffectiveSaveDto> inItemEffectiveList = new ArrayList<>();

        // copyProperties fills the header from same-named notice properties. The bill number and
        // status are then cleared so the new bill does not inherit the notice's values. The
        // notice's id and number are kept in the dedicated link fields instead.
        BeanUtils.copyProperties(inNotices, main);
        main.setSgBPhyInNoticesId(inNotices.getId());
        main.setBillNo(null);
        main.setBillStatus(null);
        main.setSgBPhyInNoticesId(inNotices.getId());
        main.setSgBPhyInNoticesNo(inNotices.getBillNo());

        // Each notice item yields exactly one result item and one effective row. The full notice
        // quantity is treated as received: a notice item with qty 10 gives qtyIn 10 on the result
        // item and qty 10 on the effective row.
        for (SgBPhyInNoticesItem sgPhyInNoticesItem : InNoticesItemList) {
            SgBPhyInResultItemSaveDto sgPhyInResultItemSaveDto = new SgBPhyInResultItemSaveDto();
            BeanUtils.copyProperties(sgPhyInNoticesItem, sgPhyInResultItemSaveDto);
            // Clears the id copied from the notice item so the save creates a new row. The link
            // back to the source item is kept in SgBPhyInNoticesItemId.
            sgPhyInResultItemSaveDto.setId(null);
            sgPhyInResultItemSaveDto.setSgBPhyInNoticesItemId(sgPhyInNoticesItem.getId());
            sgPhyInResultItemSaveDto.setQtyIn(sgPhyInNoticesItem.getQty());
            inItemList.add(sgPhyInResultItemSaveDto);

            SgPhyInEffectiveSaveDto sgPhyInEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
            BeanUtils.copyProperties(sgPhyInNoticesItem, sgPhyInEffectiveSaveDto);
            // The copied notice item id is cleared here too, so the effective row is saved as a
            // new record.
            sgPhyInEffectiveSaveDto.setId(null);
            sgPhyInEffectiveSaveDto.setQty(sgPhyInNoticesItem.getQty());
            //存在执行明细-交易数量=入库结果执行明细
            sgPhyInEffectiveSaveDto.setPsSkuCode(sgPhyInNoticesItem.getPsCSkuEcode());
            // The product, SKU, brand and spec fields have different names on the effective DTO
            // than on the notice item. copyProperties matches properties by name, so it skips them
            // and they are set one by one.
            sgPhyInEffectiveSaveDto.setPsSkuId(sgPhyInNoticesItem.getPsCSkuId());
            sgPhyInEffectiveSaveDto.setPsBrandId(sgPhyInNoticesItem.getPsCBrandId());
            sgPhyInEffectiveSaveDto.setPsBrandName(sgPhyInNoticesItem.getPsCBrandName());
            sgPhyInEffectiveSaveDto.setPsSpec1Code(sgPhyInNoticesItem.getPsCSpec1Ecode());
            sgPhyInEffectiveSaveDto.setPsSpec1Id(sgPhyInNoticesItem.getPsCSpec1Id());
            sgPhyInEffectiveSaveDto.setPsSpec1Name(sgPhyInNoticesItem.getPsCSpec1Ename());
            sgPhyInEffectiveSaveDto.setPsProClassify(sgPhyInNoticesItem.getClassifyCode());
            sgPhyInEffectiveSaveDto.setPsProCode(sgPhyInNoticesItem.getPsCProEcode());
            sgPhyInEffectiveSaveDto.setPsProId(sgPhyInNoticesItem.getPsCProId());
            sgPhyInEffectiveSaveDto.setPsProName(sgPhyInNoticesItem.getPsCProEname());
            sgPhyInEffectiveSaveDto.setBarCode(sgPhyInNoticesItem.getBarCode());
            inItemEffectiveList.add(sgPhyInEffectiveSaveDto);
        }

        // The header, items and effective rows are saved in one request. The two lists line up
        // one-to-one by notice item.
        sgPhyInResultBillSaveDto.setMain(main);
        sgPhyInResultBillSaveDto.setItemList(inItemList);
        sgPhyInResultBillSaveDto.setInEffectiveList(inItemEffectiveList);
        // A failed save throws with the service's description, which stops autoInResult before
        // confirm and audit.
        ApiResponse<SgBStoInResultBillSaveVo> apiResponse = phyInResultSaveBiz.saveInResult(sgPhyInResultBillSaveDto);
        if (!apiResponse.isSuccess()) {
            throw new BusinessException("自动入库-创建入库结果单失败：" + apiResponse.getDesc());
        }

        // The id of the new result bill from the response content. autoInResult passes it to both
        // confirm and audit.
        return apiResponse.getContent().getId();
    }

}

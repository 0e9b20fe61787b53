/*
 * Builds and saves an inbound result bill from a page request, either creating one from an inbound
 * notice or editing an existing one. For a new bill, checkParamsByPage loads and vets the notice,
 * then each notice line becomes a result line and an effective-date line, with the page's quantity
 * replacing the line's difference quantity when one is given. For an edit, the page's lines are
 * converted as sent; an unchecked bill is saved through the audit service and returned there,
 * while any other status falls through, like a new bill, to the shared save service. The objId or
 * id on the request picks the path and, with objId taking precedence, names the bill.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemPageSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultPageSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 页面新增入库结果单保存逻辑
 *
 */
@Service
public class SgBPhyInResultPageSaveBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultPageSaveBiz.class);

    @Resource
    SgBPhyInNoticesService inNoticesService;
    @Resource
    SgBPhyInNoticesItemService inNoticesItemService;
    /**
     * Does the final save for new bills and for edits of bills that are not unchecked, receiving
     * the assembled header, lines and effective-date lines.
     */
    @Resource
    SgBPhyInResultSaveBiz phyInResultSaveBiz;
    @Resource
    SkuApi skuApi;
    /**
     * Loads the existing result bill in the edit path, for its status and bill number.
     */
    @Resource
    SgBPhyInResultService phyInResultService;
    /**
     * Takes over edits of unchecked bills and is called with the isSave flag set.
     */
    @Resource
    SgBPhyInResultAuditBiz phyInResultAuditBiz;
    /**
     * Used by checkParamsByPage to check the notice's physical warehouse.
     */
    @Resource
    SgWarehouseBiz sgWarehouseBiz;



    /**
     * Returns the save service's response, or, for an edited unchecked bill, a response holding
     * the bill id and number; validation and audit-save failures come back as failed responses
     * carrying their description.
     */
    public ApiResponse<SgBStoInResultBillSaveVo> saveInResultByNotice(SgBPhyInResultPageSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInResultPageSaveBiz.saveInResult:param={}", JSONObject.toJSONString(dto));
        }

        SgBPhyInResultBillSaveDto resultBillSaveDto = new SgBPhyInResultBillSaveDto();
        SgBPhyInResultSaveDto main = new SgBPhyInResultSaveDto();

        //新增
        if (Objects.isNull(dto.getObjId()) && Objects.isNull(dto.getId())) {
            //校验入参
            ApiResponse<SgBPhyInNotices> checkResponse = checkParamsByPage(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            SgBPhyInNotices notice = checkResponse.getContent();

            //构造入库结果单信息
            BeanUtils.copyProperties(notice, main);
            // Page values are copied after the notice's, so a property present on both ends up
            // with the page's value.
            BeanUtils.copyProperties(dto, main);

            // A missing in-time or bill date falls back to the current time.
            main.setInTime(Objects.isNull(dto.getInTime()) ? new Date() : dto.getInTime());
            main.setBillDate(Objects.isNull(dto.getBillDate()) ? new Date() : dto.getBillDate());
            main.setIsLast(dto.getIsLast());
            main.setSgBPhyInNoticesNo(notice.getBillNo());
            main.setSgBPhyInNoticesId(notice.getId());
            // The total quantity is the notice's, not a sum of the line quantities chosen below.
            main.setTotQty(notice.getTotQty());

            List<SgBPhyInResultItemSaveDto> inResultItemSaveDtos = Lists.newArrayList();
            List<SgPhyInEffectiveSaveDto> inItemEffectiveList = new ArrayList<>();

            //查询入库通知单明细数据,常规
            List<SgBPhyInNoticesItem> noticesItems = inNoticesItemService.selectByParent(notice.getId());
            // The full notice line list is passed on, including lines the loop below skips.
            resultBillSaveDto.setNoticesItems(noticesItems);
            //页面传来的相关数据
            Map<String, SgBPhyInResultItemPageSaveDto> inResultItemPageSaveDtoMap = Maps.newHashMap();
            if (!CollectionUtils.isEmpty(dto.getItemList())) {
                // Page lines are matched to notice lines by spec1 code, not by SKU; two page lines
                // with the same spec1 code make Collectors.toMap throw IllegalStateException.
                inResultItemPageSaveDtoMap = dto.getItemList().stream().collect(Collectors.toMap(SgBPhyInResultItemPageSaveDto::getPsCSpec1Ecode, Function.identity()));
            }

            for (SgBPhyInNoticesItem item : noticesItems) {
                SgBPhyInResultItemSaveDto itemSaveDto = new SgBPhyInResultItemSaveDto();
                BeanUtils.copyProperties(item, itemSaveDto);
                //仅考虑实际入库数量为正数的情况
                BigDecimal qtyIn = item.getQtyDiff();
                SgBPhyInResultItemPageSaveDto pageItem = inResultItemPageSaveDtoMap.get(item.getPsCSpec1Ecode());
                if (pageItem != null && pageItem.getQtyIn() != null) {
                    qtyIn = pageItem.getQtyIn();
                }
                // Only notice lines with a positive quantity in become result lines. A line with
                // quantity in of 0 or less is skipped entirely, effective-date row included.
                if (qtyIn.compareTo(BigDecimal.ZERO) <= 0) {
                    continue;
                }
                //默认为差异数量的值
                itemSaveDto.setQtyIn((qtyIn.compareTo(BigDecimal.ZERO) > 0) ? qtyIn : item.getQtyDiff());
                // Settlement price is purchase price times quantity in, e.g. 12.50 × 4 = 50.00;
                // with no purchase price it is not set here.
                if (itemSaveDto.getPurchasePrice() != null) {
                    itemSaveDto.setSettlementPrice(
                            itemSaveDto.getPurchasePrice().multiply(itemSaveDto.getQtyIn())
                    );
                }
                inResultItemSaveDtos.add(itemSaveDto);
                // The same list object is set on each pass; if every line is skipped, neither this
                // list nor the effective-date list is ever set on the bill.
                resultBillSaveDto.setItemList(inResultItemSaveDtos);
                //构造入库结果单商品有效期和生成日期明细
                SgPhyInEffectiveSaveDto sgPhyInEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                BeanUtils.copyProperties(item, sgPhyInEffectiveSaveDto);
                // The id copied from the notice line is cleared, so the effective-date line does
                // not carry the notice line's id.
                sgPhyInEffectiveSaveDto.setId(null);
                // Its quantity is the notice line's quantity, not the quantity in chosen above.
                sgPhyInEffectiveSaveDto.setQty(item.getQty());
                sgPhyInEffectiveSaveDto.setPsSkuCode(item.getPsCSkuEcode());
                sgPhyInEffectiveSaveDto.setPsSkuId(item.getPsCSkuId());
                sgPhyInEffectiveSaveDto.setPsBrandId(item.getPsCBrandId());
                sgPhyInEffectiveSaveDto.setPsBrandName(item.getPsCBrandName());
                sgPhyInEffectiveSaveDto.setPsSpec1Code(item.getPsCSpec1Ecode());
                sgPhyInEffectiveSaveDto.setPsSpec1Id(item.getPsCSpec1Id());
                sgPhyInEffectiveSaveDto.setPsSpec1Name(item.getPsCSpec1Ename());
                sgPhyInEffectiveSaveDto.setPsProClassify(item.getClassifyCode());
                sgPhyInEffectiveSaveDto.setPsProCode(item.getPsCProEcode());
                sgPhyInEffectiveSaveDto.setPsProId(item.getPsCProId());
                sgPhyInEffectiveSaveDto.setPsProName(item.getPsCProEname());
                sgPhyInEffectiveSaveDto.setBarCode(item.getBarCode());
                inItemEffectiveList.add(sgPhyInEffectiveSaveDto);
                resultBillSaveDto.setInEffectiveList(inItemEffectiveList);
            }

        }else {

            //编辑
            SgBPhyInResult inResult = phyInResultService.getById(Objects.isNull(dto.getObjId()) ? dto.getId() : dto.getObjId());

            // In the edit path, page lines are taken as sent, with no quantity filtering and no
            // notice lookup.
            List<SgBPhyInResultItemSaveDto> inResultItemSaveDtos = BeanConvertUtil.convertList(dto.getItemList(), SgBPhyInResultItemSaveDto.class);
            List<SgPhyInEffectiveSaveDto> inItemEffectiveList = new ArrayList<>();

            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dto.getItemEffectiveList())) {
                inItemEffectiveList = BeanConvertUtil.convertList(dto.getItemEffectiveList(), SgPhyInEffectiveSaveDto.class);
            }

            // Only unchecked bills go to the audit service; that path returns here and never
            // reaches the shared save below.
            if (StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() == inResult.getBillStatus()) {

                SgBPhyInResultBillAuditDto aduitOrSaveDto = new SgBPhyInResultBillAuditDto();
                aduitOrSaveDto.setIsSave(true);
                aduitOrSaveDto.setItemList(inResultItemSaveDtos);
                aduitOrSaveDto.setItemEffectiveList(inItemEffectiveList);
                aduitOrSaveDto.setId(Objects.isNull(dto.getObjId()) ? dto.getId() : dto.getObjId());

                //保存
                ApiResponse<Void> result = phyInResultAuditBiz.aduitOrSaveSgResultBill(aduitOrSaveDto);
                if (!result.isSuccess()) {
                    return ApiResponse.failed(result.getDesc());
                }
                // The reply carries the request's id and the stored bill number.
                SgBStoInResultBillSaveVo vo = new SgBStoInResultBillSaveVo();
                vo.setId(Objects.isNull(dto.getObjId()) ? dto.getId() : dto.getObjId());
                vo.setBillNo(inResult.getBillNo());
                return ApiResponse.success(vo);
            } else {
                // Other statuses get a header built from the page alone, with none of the
                // notice-derived defaults of the new-bill path.
                BeanUtils.copyProperties(dto, main);
                resultBillSaveDto.setItemList(inResultItemSaveDtos);
                resultBillSaveDto.setInEffectiveList(inItemEffectiveList);
            }
        }
        // For a new bill both ids are null, so objId is null here.
        resultBillSaveDto.setObjId(Objects.isNull(dto.getObjId())? dto.getId() : dto.getObjId());
        resultBillSaveDto.setMain(main);
        //保存入库结果单信息
        return phyInResultSaveBiz.saveInResult(resultBillSaveDto);
    }



    /**
     * Returns a failed response when the notice is missing or its status is in-all or void;
     * otherwise it returns a success carrying the loaded notice, from which the caller builds the
     * header.
     */
    public ApiResponse<SgBPhyInNotices> checkParamsByPage(SgBPhyInResultPageSaveDto noticeDto) {

        //检验通知单状态和实体店信息
        SgBPhyInNotices notice = inNoticesService.getById(noticeDto.getNoticeId());

        if (notice == null) {
            return ApiResponse.failed("入库通知单不存在!");
        }

        if (notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode()) || notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())) {
            return ApiResponse.failed("入库通知单状态不允许新增入库结果单!");
        }

        Long cpCPhyWarehouseId = notice.getCpCPhyWarehouseId();
        // 查询是否wms管控仓
        sgWarehouseBiz.checkIsWmsControlWarehouse(cpCPhyWarehouseId);
        return ApiResponse.success(notice);


    }


}

/*
 * Records what actually left the warehouse against an outbound notice, saving a result bill header
 * with its lines, delivery rows, expiry rows and packing lines, either as a new bill or as an
 * update to one still in the confirm status. The page-facing entry points check the notice's
 * status and each SKU's remaining difference quantity, then call back through the Spring proxy
 * into saveOutResult, insertOutResult or updateOutResult, so their transactional annotations
 * apply. For new bills, buildSgPhyOutResultParams turns a request into entities with generated ids
 * and totals, stored in a JSONObject under the keys main, items, deliveries and effectives, and
 * the five-argument insertOutResult writes them. Updates recompute line amounts and then take
 * header totals from the lines as stored. saveOutResult holds a Redis lock per source bill while
 * it works, and updatePriceCostActual rewrites actual cost on checked bills and queues cost
 * adjustment tasks.
 */
package com.valsalin.sg.warehouse.service.out.result;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.adapter.common.RcAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.utils.BigDecimalUtils;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StorageUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveForPageDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSavePageDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultPackingItem;
import com.valsalin.sg.warehouse.service.SgPhyOutDeliveryService;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultPackingItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustSyncTaskBiz;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * Spring bean whose fields are all injected collaborators, so calls keep their working data in
 * locals and share only those services.
 */
@Component
public class SgPhyOutResultSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultSaveBiz.class);

    /**
     * Fills the system columns of an entity just before it is written, through
     * initialInsertBaseDaoSystemValue for new rows and initialUpdateBaseDaoSystemValue for changed
     * ones.
     */
    @Resource
    private BaseDaoInitialService initialService;
    /**
     * Ids are drawn per entity class before saving, so a header id can be set on its lines,
     * deliveries and expiry rows before the header row itself is written.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Supplies the bill number of each new result bill through getOutResultOrderNo, called once
     * per bill that is built.
     */
    @Resource
    private SgOrderNoBiz orderNoBiz;
    @Resource
    private SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private SgPhyOutResultItemService sgPhyOutResultItemService;
    @Resource
    private SgPhyOutResultPackingItemService sgPhyOutResultPackingItemService;
    @Resource
    private SgPhyOutDeliveryService sgPhyOutDeliveryService;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    /**
     * Used here only to look up a logistics company by its third code when a request carries no
     * logistics name.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgWarehouseBiz sgWarehouseBiz;
    @Resource
    private SgPhyOutEffectiveService sgPhyOutEffectiveService;
    /**
     * Looked up by the bill's mdmBelongCompanyId; its isCalculateCosts flag decides whether actual
     * cost prices are kept or set to zero.
     */
    @Resource
    private SgGoodsOwnerService goodsOwnerService;
    /**
     * Receives a cost adjustment task once actual costs have been edited in updatePriceCostActual.
     */
    @Resource
    private RcAdapter rcAdapter;
    /**
     * Gives the exchange rate and currency for an audit time, company and brand, used when actual
     * costs are edited.
     */
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;
    /**
     * Rebuilds the cost totals of result headers after their lines' actual costs have changed.
     */
    @Resource
    private SgHelper sgHelper;
    /**
     * Stores one cost adjust sync task for each line whose actual cost is edited.
     */
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

    /**
     * 页面分页保存：有id时整单保存，否则按出库通知单新增
     * @param dto 整单数据，当前页明细数据
     * @return 返回新增的单据id以及出库结果单编号
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResultForPage(SgPhyOutResultBillSavePageDto dto) {
        // The prefix is the class name plus the name of this method, taken from the top frame of a
        // fresh stack trace, and is used only in the debug log.
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(dto));
        }
        Long id = dto.getId();
        // Calls made on this proxy rather than on this go through Spring, so the target methods'
        // @Transactional and @LogAnnotation take effect; a plain self-call would skip them.
        SgPhyOutResultSaveBiz bean =  ApplicationContextHelper.getBean(SgPhyOutResultSaveBiz.class);
        // Any id of zero or more counts as an existing bill and goes through the full save with
        // the page's header and lines; a null or negative id creates a new bill from the notice.
        if (id != null && id >= 0) {
            SgPhyOutResultBillSaveDto outResultBillSaveDto = new SgPhyOutResultBillSaveDto();
            outResultBillSaveDto.setMain(dto.getMain());
            outResultBillSaveDto.setItemList(dto.getItemList());
            outResultBillSaveDto.setUserInfo(dto.getUserInfo());
            return bean.saveOutResult(outResultBillSaveDto);
        }
        // A new bill built this way copies every line of the notice at its full notice quantity,
        // not the remaining difference.
        return bean.insertOutResult(dto);
    }

    /**
     * 新增明细分页用
     * @param pageDto 明细行集合
     * @return 新增结果
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResultItem(SgPhyOutResultBillSaveForPageDto pageDto) {
        // Appends page lines to a bill that already exists; only line rows are written, and the
        // header row and its totals are left as they are.
        Long outResultId = pageDto.getObjId();
        List<SgPhyOutResultItemSaveDto> itemList = pageDto.getItemList();

        // A negative id is refused in the same way as a missing one.
        if (outResultId == null || outResultId < 0) {
            return ApiResponse.failed("出库结果单Id为空");
        }

        SgPhyOutResult outResult = sgPhyOutResultService.getById(outResultId);
        if (outResult == null) {
            return ApiResponse.failed("出库结果单不存在."+"出库结果单Id:"+outResultId);
        }
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed("明细不能为空");
        }

        // Stored lines are read once, and every incoming line is compared with this snapshot
        // rather than with lines added earlier in the same request.
        List<SgPhyOutResultItem> outResultItemList = sgPhyOutResultItemService.selectByParent(outResultId);
        List<SgPhyOutResultItem> insertList = new ArrayList<>();
        // With no stored lines, every incoming DTO becomes a new line and no duplicate check is
        // made, not even among the incoming DTOs themselves.
        if (CollectionUtils.isEmpty(outResultItemList)) {
            for (SgPhyOutResultItemSaveDto outResultItemSaveDto : itemList) {
                insertItemList(outResultItemSaveDto, outResultId, insertList);
            }
        } else {
            for (SgPhyOutResultItemSaveDto outResultItemSaveDto : itemList) {
                // Each incoming DTO's notice line id, or its id when none is given, is taken as a
                // notice line id. If an existing line
                // already points at that notice line, the whole call fails. Lines are only saved
                // after the loop, so nothing from this request is written.
                Long noticesItemId = outResultItemSaveDto.getSgPhyOutNoticesItemId() != null ? outResultItemSaveDto.getSgPhyOutNoticesItemId() : outResultItemSaveDto.getId();
                List<SgPhyOutResultItem> existOfOutResultItemList = outResultItemList.stream().filter(obj -> obj.getSgPhyOutNoticesItemId().equals(noticesItemId)).collect(Collectors.toList());
                if(CollectionUtils.isNotEmpty(existOfOutResultItemList)) {
                    // The failure message lists the distinct SKU codes of the stored lines that
                    // already use that notice line, joined by commas.
                    List<String> stringList = existOfOutResultItemList.stream().map(SgPhyOutResultItem::getPsSkuCode).distinct().collect(Collectors.toList());;
                    return ApiResponse.failed("明细已经存在。"+"规格编码："+Strings.join(stringList,','));
                }
                if (CollectionUtils.isEmpty(existOfOutResultItemList)) {
                    insertItemList(outResultItemSaveDto, outResultId, insertList);
                }
            }
        }
        // Lines are written in chunks through batchSaveOutResultItems only after all incoming DTOs
        // have passed the check.
        if (CollectionUtils.isNotEmpty(insertList)) {
            batchSaveOutResultItems(insertList);
        }
        return ApiResponse.successMsg("新增成功");
    }


    /**
     * Turns one incoming DTO into an unsaved line, appends it to the caller's list and writes
     * nothing itself.
     */
    public void insertItemList(SgPhyOutResultItemSaveDto outResultItemSaveDto,Long outResultId,List<SgPhyOutResultItem> insertList){
            SgPhyOutResultItem outResultItem = new SgPhyOutResultItem();
            // The DTO's own id is copied here too but is replaced by a generated id on the next
            // line.
            BeanUtils.copyProperties(outResultItemSaveDto, outResultItem);
            outResultItem.setId(idSequenceGenerator.generateId(SgPhyOutResultItem.class));
            // The notice line link uses the DTO id unless the DTO carries an explicit notice line
            // id: DTO id 11 with no notice line id links to 11, while a notice line id of 22 wins
            // over it.
            outResultItem.setSgPhyOutNoticesItemId(outResultItemSaveDto.getId());
            if (outResultItemSaveDto.getSgPhyOutNoticesItemId()!=null) { //传入了通知单明细id时优先使用
                outResultItem.setSgPhyOutNoticesItemId(outResultItemSaveDto.getSgPhyOutNoticesItemId());
            }
            outResultItem.setSgPhyOutResultId(outResultId);
            insertList.add(outResultItem);
    }

    /**
     * pageDto包含整个通知单信息以及分页的明细
     * @param pageDto 方法参数
     * @return 新增或更新后的出库结果单Id和单据编号
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResultForPageAll2(SgPhyOutResultBillSaveForPageDto pageDto) {
        // Validates the notice and the incoming lines, then either updates an existing bill and
        // rebuilds its delivery rows, or builds a new bill from the notice, filling in lines,
        // deliveries and expiry rows that the request leaves out.
        SgPhyOutResultSaveDto outResultSaveDto = pageDto.getMain();
        List<SgPhyOutResultItemSaveDto> itemList = pageDto.getItemList();
        if (log.isDebugEnabled()) {
            log.debug("saveOutResultForPageAll2:"+JSON.toJSONString(pageDto));
        }

        if (outResultSaveDto == null) {
            return ApiResponse.failed("出库结果单信息不能为空");
        }

        Long sgPhyOutNoticesId = outResultSaveDto.getSgPhyOutNoticesId();
        if (sgPhyOutNoticesId == null) {
            return ApiResponse.failed("出库通知单Id为空");
        }

        SgPhyOutNotices outNotices = sgPhyOutNoticesService.getById(sgPhyOutNoticesId);
        if (outNotices == null) {
            return ApiResponse.failed("出库通知单信息不存在");
        }

        // Notices that are void or fully shipped are refused; every other notice status may take a
        // result bill.
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode()==outNotices.getBillStatus().intValue() ||
                OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode()==outNotices.getBillStatus().intValue()
        ) {
            return ApiResponse.failed("出库通知单已作废或全部出库，不能新增出库结果单。");
        }
        // The notice's warehouse is checked before anything is read or written for the bill.
        sgWarehouseBiz.checkIsWmsControlWarehouse(outNotices.getSgWarehouseId());
        if (CollectionUtils.isNotEmpty(itemList) && outNotices != null) {
            // The notice lines are grouped by SKU id so that each incoming line can be compared
            // with the total remaining quantity of its SKU.
            List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(outNotices.getId());
            //通知单明细按sku分组
            Map<Long, List<SgPhyOutNoticesItem>> skuOutNoticesItemMap = outNoticesItemList.stream().collect(Collectors.groupingBy(SgPhyOutNoticesItem::getPsSkuId));
            //结果单明细批量新增验证
           for(SgPhyOutResultItemSaveDto item:itemList){
               //1.数量大于0
               if(item.getQty()==null || item.getQty().compareTo(BigDecimal.ZERO)<=0){
                   String msg = "规格"+item.getPsSkuCode()+"出库数量不能为空或小于等于0";
                   return ApiResponse.failed(msg);
               }
               List<SgPhyOutNoticesItem> outNoticesItems = skuOutNoticesItemMap.get(item.getPsSkuId());
               if(CollectionUtils.isEmpty(outNoticesItems)){
                   String msg = "规格"+item.getPsSkuCode()+"在出库通知单的明细中不存在";
                   return ApiResponse.failed(msg);
               };

               //出库通知单明细的差异数量
               BigDecimal outNoticeItemQtyDiff = outNoticesItems.stream().map(SgPhyOutNoticesItem::getQtyDiff).reduce(BigDecimal.ZERO,BigDecimal::add);
               // The limit is the sum of qtyDiff over all notice lines with the same SKU: lines
               // with 3 and 2 give 5, so a quantity of 5 passes and 6 fails. Each incoming line is
               // compared with that total on its own.
               if(outNoticeItemQtyDiff.compareTo(item.getQty())<0){
                   String msg = "规格"+item.getPsSkuCode()+"不能大于出库通知单的差异数量"+outNoticeItemQtyDiff;
                   return ApiResponse.failed(msg);
               }
           }

        }
        // The proxy is needed so that updateOutResult and insertOutResult run with their
        // transactional and logging annotations.
        SgPhyOutResultSaveBiz bean =  ApplicationContextHelper.getBean(SgPhyOutResultSaveBiz.class);
        Long outResultId = outResultSaveDto.getId();
        // An id of zero or more is treated as an existing bill, which must be found and must still
        // be in the confirm status.
        if (outResultId != null && outResultId >= 0) {
            SgPhyOutResult existOutResult = sgPhyOutResultService.getById(outResultId);
            if (existOutResult == null) {
                return ApiResponse.failed("出库结果单不存在!");
            }
            // The failure message names the current status through StatusEnum.getName.
            if (!existOutResult.getBillStatus().equals(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许保存!", StoragenumUtils.StatusEnum.getName(existOutResult.getBillStatus().intValue())));
            }
            //先删除结果单下原有的快递信息
            sgPhyOutDeliveryService.deleteByOutResultId(outResultId);

            // One delivery row is built per incoming line from the line's properties, with the
            // logistics fields and post cost then taken from the header request. With no incoming
            // lines the old rows stay deleted and none are added.
            List<SgPhyOutDelivery> outDeliveryList = new ArrayList<>();
            if (outResultSaveDto != null && CollectionUtils.isNotEmpty(itemList)) {
                for (SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveDto : itemList) {
                    SgPhyOutDelivery sgPhyOutDelivery = new SgPhyOutDelivery();
                    // Copying from the line brings along the line's own id, which is replaced by a
                    // fresh generated id further down.
                    BeanUtils.copyProperties(sgPhyOutResultItemSaveDto, sgPhyOutDelivery);

                    sgPhyOutDelivery.setLogisticNumber(outResultSaveDto.getLogisticNumber());
                    sgPhyOutDelivery.setLogisticsId(outResultSaveDto.getLogisticsId());
                    sgPhyOutDelivery.setLogisticsCode(outResultSaveDto.getLogisticsCode());
                    sgPhyOutDelivery.setLogisticsName(outResultSaveDto.getLogisticsName());
                    sgPhyOutDelivery.setPostCost(outResultSaveDto.getPostCost());
                    // An empty logistic number is replaced by the fixed literal 123456789.
                    if (StringUtils.isEmpty(outResultSaveDto.getLogisticNumber())) {
                        sgPhyOutDelivery.setLogisticNumber("123456789");
                    }
                    // When no logistics name is given, the company found by the third code
                    // yf_default_wl supplies id, code and name; if the lookup returns null, the
                    // row keeps whatever the request held.
                    if (StringUtils.isEmpty(outResultSaveDto.getLogisticsName())) {
                        //使用默认物流信息
                        LogisticsCompanyVO logisticsCompanyVO = getLogisticsCompanyDetailByThirdCode("yf_default_wl");
                        if (logisticsCompanyVO != null) {
                            sgPhyOutDelivery.setLogisticsId(logisticsCompanyVO.getId());
                            sgPhyOutDelivery.setLogisticsCode(logisticsCompanyVO.getThirdCode());
                            sgPhyOutDelivery.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
                        }
                    }
                    sgPhyOutDelivery.setId(idSequenceGenerator.generateId(SgPhyOutDelivery.class));
                    sgPhyOutDelivery.setSgPhyOutResultId(outResultId);
                    outDeliveryList.add(sgPhyOutDelivery);
                }
                // Delivery rows are written here directly, because the request passed on to
                // updateOutResult carries no delivery list, so its delivery update loop does
                // nothing.
                batchSaveOutResultDelivery(outDeliveryList);
            }
            //根据结果单id，走整单更新
            SgPhyOutResultBillSaveDto request = new SgPhyOutResultBillSaveDto();
            request.setMain(outResultSaveDto);
            request.setItemList(itemList);
            request.setUserInfo(pageDto.getUserInfo());
            // The existing bill is passed along so that updateOutResult can take the bill number,
            // exchange rate, notice id and owning company from the stored row.
            return bean.updateOutResult(request,existOutResult);
        }

        if (outResultSaveDto == null) {
            return ApiResponse.failed("出库结果单main为空");
        }

        // New bill path: the header starts from the notice's fields. Id, bill number and status
        // are left for buildSgPhyOutResultParams to replace.
        SgPhyOutResultBillSaveDto dto = new SgPhyOutResultBillSaveDto();
        //初始化出库通知单和参数信息
        SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
        // Every property whose name matches on the notice is copied, including its id, so the id
        // is cleared right after; a fresh id is generated during the build.
        BeanUtils.copyProperties(outNotices, sgPhyOutResult);
        sgPhyOutResult.setId(null);
        sgPhyOutResult.setSgPhyOutNoticesId(outNotices.getId());
        sgPhyOutResult.setSgPhyOutNoticesBillNo(outNotices.getBillNo());
        sgPhyOutResult.setLogisticsCode(outResultSaveDto.getLogisticsCode());
        sgPhyOutResult.setLogisticsName(outResultSaveDto.getLogisticsName());
        sgPhyOutResult.setLogisticsId(outResultSaveDto.getLogisticsId());
        sgPhyOutResult.setLogisticNumber(outResultSaveDto.getLogisticNumber());
        sgPhyOutResult.setRemark(outResultSaveDto.getRemark());
        sgPhyOutResult.setIsLast(outResultSaveDto.getIsLast());
        sgPhyOutResult.setActualWeight(outResultSaveDto.getActualWeight());
        sgPhyOutResult.setTheoreticalWeight(outResultSaveDto.getTheoreticalWeight());
        sgPhyOutResult.setOutTime(outResultSaveDto.getOutTime());
        sgPhyOutResult.setPostCost(outResultSaveDto.getPostCost());

        // The header entity is copied into a save DTO, because buildSgPhyOutResultParams reads its
        // input from a DTO.
        SgPhyOutResultSaveDto main = new SgPhyOutResultSaveDto();
        BeanUtils.copyProperties(sgPhyOutResult, main);

        // The same defaults as in the update path: the fixed logistic number when empty, and the
        // company found by third code yf_default_wl when no name is given.
        if (StringUtils.isEmpty(main.getLogisticNumber())) {
            main.setLogisticNumber("123456789");
        }
        if (StringUtils.isEmpty(main.getLogisticsName())) {
            //使用默认物流信息
            LogisticsCompanyVO logisticsCompanyVO = getLogisticsCompanyDetailByThirdCode("yf_default_wl");
            // A null lookup result leaves the logistics fields as they came from the request.
            if (logisticsCompanyVO != null) {
                main.setLogisticsId(logisticsCompanyVO.getId());
                main.setLogisticsCode(logisticsCompanyVO.getThirdCode());
                main.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
            }
        }

        dto.setMain(main);
        dto.setUserInfo(pageDto.getUserInfo());

        //新增明细
        List<SgPhyOutNoticesItem> sgPhyOutNoticesItemList = sgPhyOutNoticesItemService.selectByParent(outNotices.getId());
        // With no lines in the request, one line is made per notice line whose qtyDiff is above
        // zero, so the bill covers what is still outstanding on the notice.
        if (CollectionUtils.isEmpty(itemList)) {
           List<SgPhyOutResultItemSaveDto> newItemList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(sgPhyOutNoticesItemList)) {
                List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemList.stream().filter(obj -> obj.getQtyDiff().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(outNoticesItemList)) {
                    for (SgPhyOutNoticesItem temp : outNoticesItemList) {
                        SgPhyOutResultItemSaveDto outResultItemSaveDto = new SgPhyOutResultItemSaveDto();
                        BeanUtils.copyProperties(temp, outResultItemSaveDto);
                        outResultItemSaveDto.setSgPhyOutNoticesItemId(temp.getId());
                        outResultItemSaveDto.setAmtCostOut(temp.getAmtCost());
                        //差异数量不为0时，按差异数量生成出库数量和成本金额
                        if (temp.getQtyDiff().compareTo(BigDecimal.ZERO) != 0) {
                            // Quantity becomes the remaining difference and cost becomes priceOut
                            // times that quantity: qtyDiff 4 with priceOut 2.5 gives qty 4 and
                            // amtCostOut 10.
                            outResultItemSaveDto.setQty(temp.getQtyDiff());
                            outResultItemSaveDto.setAmtCostOut(outResultItemSaveDto.getPriceOut().multiply(outResultItemSaveDto.getQty()));
                        }

                        newItemList.add(outResultItemSaveDto);

                    }
                }
            }
            itemList = newItemList;
        }


        //初始化明细和快递信息
        List<SgPhyOutDeliverySaveDto> outDeliveryList = new ArrayList<>();
        // Each line also yields a delivery DTO that carries the header's logistics values and an
        // expiry DTO that carries lot and dates from the notice.
        List<SgPhyOutEffectiveSaveDto> effectiveList =   new ArrayList<>();

        if (main != null && CollectionUtils.isNotEmpty(itemList)) {
            for (SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveDto : itemList) {
                SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                // The delivery DTO takes its remaining fields from the line by property name.
                BeanUtils.copyProperties(sgPhyOutResultItemSaveDto, sgPhyOutDeliverySaveDto);

                //设置快递单号
                sgPhyOutDeliverySaveDto.setLogisticNumber(main.getLogisticNumber());
                sgPhyOutDeliverySaveDto.setLogisticsId(main.getLogisticsId());
                sgPhyOutDeliverySaveDto.setLogisticsCode(main.getLogisticsCode());
                sgPhyOutDeliverySaveDto.setLogisticsName(main.getLogisticsName());
                sgPhyOutDeliverySaveDto.setPostCost(main.getPostCost());

                outDeliveryList.add(sgPhyOutDeliverySaveDto);

                //设置有效期
                SgPhyOutEffectiveSaveDto  effectiveSaveDto = new SgPhyOutEffectiveSaveDto();
                BeanUtils.copyProperties(sgPhyOutResultItemSaveDto, effectiveSaveDto);
                //按sku取出库通知单明细的批次和效期

                SgPhyOutNoticesItem  noticesItem = sgPhyOutNoticesItemList.stream().filter(x-> Objects.equals(x.getPsSkuId(),effectiveSaveDto.getPsSkuId())).findFirst().orElse(null);
                // Lot and dates come from the first notice line with the same SKU id, so several
                // lines of one SKU all get the first line's lot. A line whose SKU is not on the
                // notice gets no expiry row and is only logged.
                if(noticesItem!=null){
                    effectiveSaveDto.setBatchCode(noticesItem.getBatchCode());
                    effectiveSaveDto.setProductDate(noticesItem.getProductDate());
                    effectiveSaveDto.setExpireDate(noticesItem.getExpireDate());

                    effectiveList.add(effectiveSaveDto);
                }else{
                    log.error("PhyOutNoticesItemList.NotFound.PsSkuId={};OutNoticeBillNo={}",effectiveSaveDto.getPsSkuId(),dto.getOutNoticesBillNo());
                }
            }
        }

        // The lines written are either the request's lines or the ones generated from the notice
        // above.
        dto.setItemList(itemList);
        dto.setOutDeliveryList(outDeliveryList);
        // The import flag only chooses which text insertOutResult writes to the business log.
        dto.setIsImport(pageDto.getIsImport());
        dto.setOutEffectiveList(effectiveList);

        //这里不需要重新验证出库通知单的单据状态，直接走新增即可
        ApiResponse<SgPhyOutResultBillSaveVo> apiRes = bean.insertOutResult(dto,outNotices.getOutType().intValue());

        // The notice's outType is passed on; this path goes straight to insertOutResult, not
        // through saveOutResult, so no Redis lock is taken and checkParams is not run.
        return apiRes;
    }


    /**
     * 可为新增或编辑
     * @param dto 保存的整个对象
     * @return 新增后的出库结果单Id和Id编码
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResultForPageAll(SgPhyOutResultBillSaveDto dto) {
        // Checks the notice and quantities, replaces the header with notice data when the bill is
        // new, and hands the request to saveOutResult for locking, parameter checks and the write.
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(dto));
        }

        // A missing header is refused before anything else is read.
        SgPhyOutResultSaveDto outResultSaveDto = dto.getMain();
        if (outResultSaveDto == null) {
            return ApiResponse.failed("出库结果单main为空");
        }
        Long outResultId = outResultSaveDto.getId();
        Long sgPhyOutNoticesId = outResultSaveDto.getSgPhyOutNoticesId();
        if (sgPhyOutNoticesId == null) {
            return ApiResponse.failed("出库通知单Id为空");
        }

        SgPhyOutNotices outNotices = sgPhyOutNoticesService.getById(sgPhyOutNoticesId);
        if (outNotices == null) {
            return ApiResponse.failed("出库通知单信息不存在");
        }
        // Void or fully shipped notices are refused; other statuses pass.
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode()==outNotices.getBillStatus().intValue() ||
                OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode()==outNotices.getBillStatus().intValue()
        ) {
            return ApiResponse.failed("出库通知单已作废或全部出库，不能新增出库结果单。");
        }

        // The notice lines are read and grouped by SKU id, so each incoming line can be checked
        // against its SKU's total remaining quantity.
        List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(outNotices.getId());
        Map<Long, List<SgPhyOutNoticesItem>>   skuOutNoticesItemMap = outNoticesItemList.stream().collect(Collectors.groupingBy(SgPhyOutNoticesItem::getPsSkuId));
        List<SgPhyOutResultItemSaveDto> itemList = dto.getItemList();
        if (CollectionUtils.isNotEmpty(itemList)) {
            for(SgPhyOutResultItemSaveDto item:itemList){
                List<SgPhyOutNoticesItem> outNoticesItems = skuOutNoticesItemMap.get(item.getPsSkuId());
                if(CollectionUtils.isEmpty(outNoticesItems)){
                    String msg = "规格"+item.getPsSkuCode()+"在出库通知单的明细中不存在";
                    return ApiResponse.failed(msg);
                };

                // Remaining quantity is summed per SKU as in saveOutResultForPageAll2. A null
                // quantity skips this check here and is refused later by checkParams.
                BigDecimal outNoticeItemQtyDiff = outNoticesItems.stream().map(SgPhyOutNoticesItem::getQtyDiff).reduce(BigDecimal.ZERO,BigDecimal::add);
                if(item.getQty() != null && outNoticeItemQtyDiff.compareTo(item.getQty())<0){
                    String msg = "规格"+item.getPsSkuCode()+"不能大于出库通知单的差异数量"+outNoticeItemQtyDiff;
                    return ApiResponse.failed(msg);
                }
            }
        }
        // The proxy carries the transactional and logging annotations into saveOutResult.
        SgPhyOutResultSaveBiz bean =  ApplicationContextHelper.getBean(SgPhyOutResultSaveBiz.class);

        // For a new bill the request header is replaced outright, so only the notice's fields and
        // the logistics, remark, isLast, weight and out time values copied below reach the saved
        // header.
        if (outResultId == null || outResultId < 0) {
            //初始化出库通知单和参数信息
            SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
            // The notice's id comes along in the copy and is cleared, so that a new id is
            // generated later.
            BeanUtils.copyProperties(outNotices, sgPhyOutResult);
            sgPhyOutResult.setId(null);
            sgPhyOutResult.setSgPhyOutNoticesId(outNotices.getId());
            sgPhyOutResult.setSgPhyOutNoticesBillNo(outNotices.getBillNo());
            sgPhyOutResult.setLogisticsCode(outResultSaveDto.getLogisticsCode());
            sgPhyOutResult.setLogisticsName(outResultSaveDto.getLogisticsName());
            sgPhyOutResult.setLogisticsId(outResultSaveDto.getLogisticsId());
            sgPhyOutResult.setLogisticNumber(outResultSaveDto.getLogisticNumber());
            sgPhyOutResult.setRemark(outResultSaveDto.getRemark());
            sgPhyOutResult.setIsLast(outResultSaveDto.getIsLast());
            sgPhyOutResult.setActualWeight(outResultSaveDto.getActualWeight());
            sgPhyOutResult.setTheoreticalWeight(outResultSaveDto.getTheoreticalWeight());
            sgPhyOutResult.setOutTime(outResultSaveDto.getOutTime());

            SgPhyOutResultSaveDto main = new SgPhyOutResultSaveDto();
            BeanUtils.copyProperties(sgPhyOutResult, main);

            // The replaced header is what saveOutResult reads the lock key's source bill number
            // and type from.
            dto.setMain(main);
        }
        // saveOutResult runs checkParams, so an empty line list or a quantity of zero or less is
        // still refused at that point.
        return bean.saveOutResult(dto);
    }

    /**
     * 按出库通知单明细新增出库结果单，返回不带明细
     * @param dto 新增使用
     * @return 新增后的出库结果单Id和Id编码
     * 仅供新增时使用
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> insertOutResult(SgPhyOutResultBillSavePageDto dto){
        // Creates a bill that mirrors the notice: one line per notice line at the full notice
        // quantity, and a header built by initOutResult. Only a void notice is refused here; a
        // fully shipped notice is accepted.
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(dto));
        }
        // A missing notice id is refused before anything is read.
        Long outNoticesId = dto.getOutNoticesId();
        if (outNoticesId == null) {
            return ApiResponse.failed("出库通知单ID不能为空");
        }

        SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(outNoticesId);
        List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(outNoticesId);
        // The notice and its lines are both read first, and the bill is refused if either is
        // missing.
        if (sgPhyOutNotices == null) {
            return ApiResponse.failed("出库通知单不存在");
        }
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            return ApiResponse.failed("出库通知单明细不存在");
        }

        // Only the void status is checked on this path.
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode()==sgPhyOutNotices.getBillStatus().intValue() ) {
            return ApiResponse.failed("出库通知单已作废，无法新增出库结果单");
        }
        // The id is drawn before the lines are built so that each line can point at a header that
        // is saved afterwards.
        Long id = idSequenceGenerator.generateId(SgPhyOutResult.class);
        String billNo = orderNoBiz.getOutResultOrderNo();

        //初始化明细表
        List<SgPhyOutResultItem> sgPhyOutResultItemList = new ArrayList<>(outNoticesItemList.size());
        // Each notice line becomes one result line, keeping the order of the notice lines.
        for (SgPhyOutNoticesItem outNoticesItem : outNoticesItemList) {
            Long itemId = idSequenceGenerator.generateId(SgPhyOutResultItem.class);
            SgPhyOutResultItem outResultItem = new SgPhyOutResultItem();
            // The copy also brings over the notice line's id, which is replaced by a generated
            // line id; the notice line's id is kept as the link instead.
            BeanUtils.copyProperties(outNoticesItem, outResultItem);
            initialService.initialInsertBaseDaoSystemValue(outResultItem);
            outResultItem.setId(itemId);
            outResultItem.setSgPhyOutResultId(id);
            outResultItem.setSgPhyOutNoticesItemId(outNoticesItem.getId());
            outResultItem.setQty(outNoticesItem.getQty());
            sgPhyOutResultItemList.add(outResultItem);
        }
        // These lines go out in a single saveBatch call, not in the chunks used elsewhere.
        sgPhyOutResultItemService.saveBatch(sgPhyOutResultItemList);

        //初始化出库通知单和参数信息
        SgPhyOutResult sgPhyOutResult = initOutResult(sgPhyOutNotices, id, billNo);
        // The header is saved after its lines, inside the same transaction.
        sgPhyOutResultService.save(sgPhyOutResult);

        // The response carries the new id and bill number together with the notice's id and bill
        // number.
        SgPhyOutResultBillSaveVo outResultBillSaveVo = new SgPhyOutResultBillSaveVo();
        outResultBillSaveVo.setId(id);
        outResultBillSaveVo.setBillNo(billNo);
        outResultBillSaveVo.setOutNoticesBillNo(sgPhyOutNotices.getBillNo());
        outResultBillSaveVo.setOutNoticesId(sgPhyOutNotices.getId());
        return ApiResponse.success(outResultBillSaveVo,"保存成功");
    }

    /**
     * 初始化出库结果单
     *
     * @param sgPhyOutNotices 基础数据
     * @param outResultId     结果单id
     * @param outResultBillNo 结果单单号
     * @return 实体
     */
    private SgPhyOutResult initOutResult(SgPhyOutNotices sgPhyOutNotices, Long outResultId, String outResultBillNo) {
        // Builds an unsaved header from the notice. Properties with matching names come over, then
        // the id, bill number, current date, notice links and confirm status are set, and the
        // total out quantity becomes the notice's total quantity.
        SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
        // Any other total fields are only filled if the notice has properties of the same name.
        BeanUtils.copyProperties(sgPhyOutNotices, sgPhyOutResult);
        initialService.initialInsertBaseDaoSystemValue(sgPhyOutResult);
        sgPhyOutResult.setId(outResultId);
        sgPhyOutResult.setBillNo(outResultBillNo);
        sgPhyOutResult.setBillDate(new Date());
        sgPhyOutResult.setSgPhyOutNoticesId(sgPhyOutNotices.getId());
        sgPhyOutResult.setSgPhyOutNoticesBillNo(sgPhyOutNotices.getBillNo());
        // New bills start in the confirm status, the only status in which checkParams and
        // saveOutResultForPageAll2 accept later saves.
        sgPhyOutResult.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode());
        // totQtyOut is the notice's totQty, which matches the lines built in insertOutResult
        // because each of them carries its full notice quantity.
        sgPhyOutResult.setTotQtyOut(sgPhyOutNotices.getTotQty());
        return sgPhyOutResult;
    }

    public LogisticsCompanyVO getLogisticsCompanyDetailByThirdCode(String logisticCode) {
        // Returns null when the lookup fails or finds nothing; any exception is logged and
        // swallowed, so callers keep the request's logistics values instead of failing.
        LogisticsCompanyVO logisticsCompanyVO = null;
        try {
            logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetailByThirdCode(logisticCode);//读取主数据
            if (log.isInfoEnabled()) {
                log.info("获取物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
            }
        } catch (Exception e) {
            // The exception is passed as the argument for the placeholder, so its text appears in
            // the message.
            log.error(this.getClass().getName() + ", {}", e);
        }
        return logisticsCompanyVO;
    }

    /**
     * 保存出库结果单
     *
     * @param dto 保存结果单DTO
     * @return 保存后的VO
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResult(SgPhyOutResultBillSaveDto dto) {
        // Runs checkParams, then holds a Redis lock for the source bill while it inserts or
        // updates, so saves for one source bill run one at a time.
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(dto));
        }

        //参数校验
        ApiResponse<SgPhyOutResult> checkRes = checkParams(dto);
        // A failed check returns before any lock is taken.
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }

        // The key is built from the header's source bill number and source bill type; requests
        // that differ in either get separate locks.
        String lockKey = SgRedisKey.getOutResultRedisKey(dto.getMain().getSourceBillNo(), dto.getMain().getSourceBillType());
        // The lock is taken outside the try block, but every path after it reaches the finally
        // block that releases it.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

        try {
            // The proxy lets insertOutResult and updateOutResult join this transaction with their
            // annotations applied.
            SgPhyOutResultSaveBiz bean = ApplicationContextHelper.getBean(SgPhyOutResultSaveBiz.class);
            SgPhyOutResult sgPhyOutResult = checkRes.getContent();
            Long objId = dto.getMain().getId();
            // A null or negative id creates a new bill; any other id updates the bill that
            // checkParams loaded.
            if (objId == null || objId < 0) {
                // With no outType on the request, 2 is passed.
                Integer outType = dto.getOutType() != null ? dto.getOutType().intValue() : 2;
                ApiResponse<SgPhyOutResultBillSaveVo> responseResult = bean.insertOutResult(dto, outType.intValue());
                if (!responseResult.isSuccess()) {
                    return ApiResponse.failed(responseResult.getDesc());
                }
                return ApiResponse.success(responseResult.getContent(), "新增结果单成功");
            }
            // checkParams has already confirmed that this bill exists and is in the confirm
            // status.
            return bean.updateOutResult(dto, sgPhyOutResult);
        } catch (Exception e) {
            // The exception is caught here, so Spring would not roll back on its own; marking the
            // transaction rollback-only undoes the writes while a failed response is still
            // returned.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            // The lock is released on success, on failure and on the early failed-insert return
            // alike.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * 更新出库结果单及明细、快递信息
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> updateOutResult(SgPhyOutResultBillSaveDto request, SgPhyOutResult sgPhyOutResult) {
        // Saves the incoming lines (new or changed), recomputes their amounts, then sets the
        // header totals from every stored line of the bill and writes the header.
        Long objId = sgPhyOutResult.getId();

        BigDecimal actualWeight = BigDecimal.ZERO;
        BigDecimal theoreticalWeight = BigDecimal.ZERO;
        // The stored bill's payment exchange rate converts cost to foreign currency; a missing
        // rate counts as zero, which gives zero foreign amounts.
        BigDecimal exchangeRate = Optional.ofNullable(sgPhyOutResult.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
        // The notice lines are read once and used to look up each line's notice cost by SKU code.
        List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(sgPhyOutResult.getSgPhyOutNoticesId());
        // A goods owner that cannot be found counts as calculating costs; only an isCalculateCosts
        // value of 1 keeps actual cost.
        boolean isCalculateCostsFlag = Optional.ofNullable(goodsOwnerService.getById(sgPhyOutResult.getMdmBelongCompanyId())).map(goodsOwner -> goodsOwner.getIsCalculateCosts()==1).orElse(true);

        if (CollectionUtils.isNotEmpty(request.getItemList())) {
            // A line with an id starts from its stored row, so its prices come from the database
            // and only the quantity is taken from the request.
            for (SgPhyOutResultItemSaveDto item : request.getItemList()) {
                SgPhyOutResultItem outResultItem = new SgPhyOutResultItem();
                if (item.getId() != null) {
                    SgPhyOutResultItem sgPhyOutResultItem = sgPhyOutResultItemService.getById(item.getId());
                    BeanUtils.copyProperties(sgPhyOutResultItem, outResultItem);
                } else {
                    BeanUtils.copyProperties(item, outResultItem);
                }

                // The quantity is always taken from the request, even for a stored line.
                outResultItem.setQty(item.getQty());

                BigDecimal qty = Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO);
                BigDecimal amtCostOut = BigDecimal.ZERO;
                // The notice cost is taken only when the quantity equals the qty of the first
                // notice line with the same SKU code: a notice line with qty 10 and amtCost 55
                // gives 55 at qty 10, while qty 8 with priceOut 6 falls back to 48.
                if (CollectionUtils.isNotEmpty(outNoticesItemList)) {
                    List<SgPhyOutNoticesItem> skuCodeOutNoticesItemList = outNoticesItemList.stream().filter(obj -> obj.getPsSkuCode().equals(item.getPsSkuCode())).collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(skuCodeOutNoticesItemList)) {
                        SgPhyOutNoticesItem sgPhyOutNoticesItem = skuCodeOutNoticesItemList.get(0);
                        if (qty.compareTo(sgPhyOutNoticesItem.getQty()) == 0) {
                            amtCostOut = sgPhyOutNoticesItem.getAmtCost();
                        }
                    }
                }
                // Zeroing the unit price first makes the actual cost amount below come out as
                // zero.
                if(!isCalculateCostsFlag){
                    outResultItem.setPriceCostActual(BigDecimal.ZERO);
                }

                // A missing price counts as zero, so its amount is zero.
                BigDecimal amtListOut = Optional.ofNullable(outResultItem.getPriceList()).orElse(BigDecimal.ZERO).multiply(qty);
                BigDecimal amtPriceCost = Optional.ofNullable(outResultItem.getPriceCost()).orElse(BigDecimal.ZERO).multiply(qty);
                BigDecimal amtPriceCostActual = Optional.ofNullable(outResultItem.getPriceCostActual()).orElse(BigDecimal.ZERO).multiply(qty);
                // A notice cost of zero also falls back to priceOut times quantity.
                if (amtCostOut.compareTo(BigDecimal.ZERO) == 0) {
                    amtCostOut = Optional.ofNullable(outResultItem.getPriceOut()).orElse(BigDecimal.ZERO).multiply(qty);
                }

                outResultItem.setAmtCostOut(amtCostOut);
                outResultItem.setAmtListOut(amtListOut);
                outResultItem.setAmtPriceCost(amtPriceCost);
                outResultItem.setAmtPriceCostActual(amtPriceCostActual);
                // The foreign amount is the cost amount times the bill's rate: 48 at a rate of 7
                // gives 336.
                BigDecimal forexAmtCostOut = Optional.ofNullable(outResultItem.getAmtCostOut()).orElse(BigDecimal.ZERO).multiply(exchangeRate);
                outResultItem.setForexAmtCostOut(forexAmtCostOut);
                // The update system values are set on every line; new lines also get the insert
                // values below.
                initialService.initialUpdateBaseDaoSystemValue(outResultItem);

                // Lines without an id become new rows of this bill.
                if (outResultItem.getId() == null) {
                    outResultItem.setId(idSequenceGenerator.generateId(SgPhyOutResultItem.class));
                    outResultItem.setSgPhyOutResultId(objId);
                    initialService.initialInsertBaseDaoSystemValue(outResultItem);
                    sgPhyOutResultItemService.save(outResultItem);
                } else {
                    // The update matches on both line id and bill id, so a line id that belongs to
                    // another bill changes no row.
                    UpdateWrapper<SgPhyOutResultItem> updateWrapper = new UpdateWrapper<SgPhyOutResultItem>();
                    SgPhyOutResultItem updateParam = new SgPhyOutResultItem();
                    updateParam.setSgPhyOutResultId(objId);
                    updateParam.setId(outResultItem.getId());
                    updateWrapper.setEntity(updateParam);
                    sgPhyOutResultItemService.update(outResultItem, updateWrapper);
                }
            }
        }

        // Header totals are the sums over all stored lines of the bill.
        List<SgPhyOutResultItem> savedItemList = sgPhyOutResultItemService.selectByParent(objId);
        // Stored lines that are not in this request still count toward the header totals.
        BigDecimal totQtyOut = sumItems(savedItemList, SgPhyOutResultItem::getQty);
        BigDecimal totAmtListOut = sumItems(savedItemList, SgPhyOutResultItem::getAmtListOut);
        BigDecimal totAmtCostOut = sumItems(savedItemList, SgPhyOutResultItem::getAmtCostOut);
        BigDecimal totForexAmtCostOut = sumItems(savedItemList, SgPhyOutResultItem::getForexAmtCostOut);
        BigDecimal totAmtPriceCostActual = sumItems(savedItemList, SgPhyOutResultItem::getAmtPriceCostActual);
        BigDecimal totAmtPriceCost = sumItems(savedItemList, SgPhyOutResultItem::getAmtPriceCost);

        // Each delivery is updated by its id together with this bill's id; unknown ids change
        // nothing and no delivery rows are added here.
        if (!CollectionUtils.isEmpty(request.getOutDeliveryList())) {
            request.getOutDeliveryList().forEach(item -> {
                SgPhyOutDelivery sgPhyOutDelivery = new SgPhyOutDelivery();
                BeanUtils.copyProperties(item, sgPhyOutDelivery);
                initialService.initialUpdateBaseDaoSystemValue(sgPhyOutDelivery);
                UpdateWrapper<SgPhyOutDelivery> updateWrapper = new UpdateWrapper<SgPhyOutDelivery>();
                SgPhyOutDelivery updateParam = new SgPhyOutDelivery();
                updateParam.setSgPhyOutResultId(objId);
                updateParam.setId(item.getId());
                updateWrapper.setEntity(updateParam);
                sgPhyOutDeliveryService.update(sgPhyOutDelivery, updateWrapper);
            });
        }

        // Header fields come from the request first, then the id and the recomputed totals
        // override them.
        SgPhyOutResult updateOutResult = new SgPhyOutResult();
        if (request.getMain() != null) {
            BeanUtils.copyProperties(request.getMain(), updateOutResult);
            updateOutResult.setId(objId);
        }

        updateOutResult.setId(objId);
        updateOutResult.setTotQtyOut(totQtyOut);
        updateOutResult.setTotAmtListOut(totAmtListOut);
        updateOutResult.setTotAmtCostOut(totAmtCostOut);
        updateOutResult.setTotAmtPriceCostActual(totAmtPriceCostActual);
        updateOutResult.setTotAmtPriceCost(totAmtPriceCost);
        updateOutResult.setTotForexAmtCostOut(totForexAmtCostOut);
        initialService.initialUpdateBaseDaoSystemValue(updateOutResult);
        sgPhyOutResultService.updateById(updateOutResult);

        // The bill number comes from the stored bill, not from the request.
        SgPhyOutResultBillSaveVo vo = new SgPhyOutResultBillSaveVo();
        vo.setBillNo(sgPhyOutResult.getBillNo());
        vo.setId(objId);
        InnerLog.addLog(objId, "更新出库结果单", "sg_phy_out_result", null, "更新");
        return ApiResponse.success(vo, "更新成功");
    }

    private BigDecimal sumItems(List<SgPhyOutResultItem> itemList, Function<SgPhyOutResultItem, BigDecimal> getter) {
        // A null list gives zero and null values are skipped: 3, null and 2 add up to 5.
        return CollectionUtils.emptyIfNull(itemList).stream().map(getter).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public void setOutResultTot(Long objId, SgPhyOutResult outResult) {
        // Sets the quantity and list amount totals on the given header from the summed row
        // returned by selectSumAmt, without saving it.
        SgPhyOutResultItem outResultItem = sgPhyOutResultItemService.selectSumAmt(objId);
        BigDecimal totQtyOut = BigDecimal.ZERO;
        BigDecimal totAmtListOut = BigDecimal.ZERO;
        // With no summed row both totals become zero; a summed row with null fields passes those
        // nulls on.
        if (outResultItem != null) {
            totQtyOut = outResultItem.getQty();
            totAmtListOut = outResultItem.getAmtListOut();
        }
        outResult.setTotQtyOut(totQtyOut);
        outResult.setTotAmtListOut(totAmtListOut);
    }

    /**
     * 批量新增出库结果单
     *
     * @param paramsMap 组装好的参数
     * @param err       错误信息
     * @return 新增结果
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<HashMap<Long, JSONObject>> batchInsertOutResult(HashMap<SgPhyOutResult, JSONObject> paramsMap, HashMap<String, String> err, int outType) {
        // Saves many prepared bills in one transaction, with a savepoint around each one, so a
        // failing bill is undone alone while the bills saved before it stay.
        if (log.isInfoEnabled()) {
            log.info("batchInsertOutResult 批量保存出库结果单 start");
        }

        // Successful bills are keyed by source bill id, so two bills with the same source id leave
        // only the later one in the result.
        HashMap<Long, JSONObject> data = Maps.newHashMap();
        boolean flag = false;
        for (Iterator<Map.Entry<SgPhyOutResult,JSONObject>> iterator = paramsMap.entrySet().iterator();iterator.hasNext();){
            Map.Entry<SgPhyOutResult, JSONObject> next = iterator.next();
            SgPhyOutResult result = next.getKey();
            JSONObject value = next.getValue();
            if (log.isInfoEnabled()) {
                log.info("batchInsertOutResult 单个保存出库结果单:{} 明细:{}", JSONObject.toJSONString(result), JSONObject.toJSONString(value));
            }

            // currentTransactionStatus needs the transaction that the proxy opened for this
            // method; calling it without one throws.
            Object savepoint = TransactionAspectSupport.currentTransactionStatus().createSavepoint();
            try {
                // The lists are read back from the map built by buildSgPhyOutResultParams; a
                // missing key gives null, and the insert then skips that part.
                List<SgPhyOutResultItem> resultItems = (List<SgPhyOutResultItem>) value.get("items");
                List<SgPhyOutResultPackingItem> resultPackingItems = (List<SgPhyOutResultPackingItem>) value.get("packingItems");
                List<SgPhyOutDelivery> deliveries = (List<SgPhyOutDelivery>) value.get("deliveries");
                List<SgPhyOutEffective> effectives = (List<SgPhyOutEffective>) value.get("effectives");
                insertOutResult(result, resultItems, resultPackingItems, deliveries,effectives);
                flag = true;

                JSONObject dataObj = new JSONObject();
                dataObj.put("result", result);
                dataObj.put("items",resultItems);
                dataObj.put("deliveries", deliveries);
                // The returned data per source bill holds the header, lines and deliveries, but
                // not the expiry rows.
                data.put(result.getSourceBillId(), dataObj);
            } catch (Exception e) {
                // Rolling back to the savepoint undoes only this bill's rows; the error is stored
                // under the notice bill number, so two failures for one notice keep only the last
                // message.
                TransactionAspectSupport.currentTransactionStatus().rollbackToSavepoint(savepoint);
                String messageExtra = "batchInsertOutResult:来源单据id[" + result.getSourceBillId()+ "],"+ "出库结果单新增失败！";
                log.error(messageExtra, e);
                err.put(result.getSgPhyOutNoticesBillNo(), messageExtra);
            }
        }

        ApiResponse apiResponse;
        // The call fails only if no bill at all was saved; partial success returns the saved ones,
        // with the rest described in err.
        if (!flag) {
            apiResponse =  ApiResponse.failed("wmsToPhyOutResult-batchSaveOutResult:批量新增出库结果单失败!");
        }else {
            apiResponse =  ApiResponse.success(data);
        }
        return apiResponse;
    }

    /**
     * 出库结果单保存
     *
     * @param dto 保存结果单参数
     * @return 保存结果
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> insertOutResult(SgPhyOutResultBillSaveDto dto, int outType) {
        // Builds the entities, writes them and records a business log entry that reads as an
        // import or as a new bill; a failed build returns its message and writes nothing.
        ApiResponse<JSONObject> apiResponse = buildSgPhyOutResultParams(dto, outType);
        if (apiResponse.isSuccess()) {
            JSONObject content = apiResponse.getContent();
            SgPhyOutResult result = (SgPhyOutResult) content.get("main");
            List<SgPhyOutResultItem> resultItems = (List<SgPhyOutResultItem>) content.get("items");
            List<SgPhyOutResultPackingItem> resultPackingItems = (List<SgPhyOutResultPackingItem>) content.get("packingItems");
            List<SgPhyOutDelivery> deliveries = (List<SgPhyOutDelivery>) content.get("deliveries");
            List<SgPhyOutEffective> effectives = (List<SgPhyOutEffective>) content.get("effectives");
            insertOutResult(result, resultItems, resultPackingItems, deliveries,effectives);
            SgPhyOutResultBillSaveVo vo = new SgPhyOutResultBillSaveVo();
            vo.setBillNo(result.getBillNo());
            vo.setId(result.getId());
            vo.setOutNoticesBillNo(result.getSgPhyOutNoticesBillNo());
            // The log reads as an import only when isImport equals the YES value; anything else,
            // null included, logs a normal new bill.
            if (ObjectUtil.isNotNull(dto.getIsImport()) && SgYesOrNoEnum.YES.getValue().equals(dto.getIsImport())) {
                InnerLog.addLog(result.getId(), "导入出库结果单", "sg_phy_out_result", null, "导入");

            } else {
                InnerLog.addLog(result.getId(), "新增出库结果单", "sg_phy_out_result", null, "新增");
            }

            return ApiResponse.success(vo);
        } else {
            return ApiResponse.failed(apiResponse.getDesc());
        }
    }

    /**
     * 结果单+明细保存
     * @param result 结果单
     * @param resultItems 明细
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertOutResult(SgPhyOutResult result, List<SgPhyOutResultItem> resultItems, List<SgPhyOutResultPackingItem> resultPackingItems, List<SgPhyOutDelivery> deliveries,List<SgPhyOutEffective> effectives){
        // Writes the header first and then each non-empty child list in order: lines, deliveries,
        // packing lines, expiry rows.
        String billNo = result.getSgPhyOutNoticesBillNo();
        // A false return from save is turned into an exception so the transaction rolls back.
        boolean saveResult = sgPhyOutResultService.save(result);
        if(!saveResult){
            throw  new RuntimeException("通知单"+billNo+",出库结果单新增失败！");
        }
        //明细
        if (CollectionUtils.isNotEmpty(resultItems)) {
            // Each child list is written through its helper, which calls saveBatch once per
            // non-empty chunk.
            batchSaveOutResultItems(resultItems);
        }
        if(CollectionUtils.isNotEmpty(deliveries)){
            batchSaveOutResultDelivery(deliveries);
        }
        if(CollectionUtils.isNotEmpty(resultPackingItems)){
            batchSaveOutResultPackingItems(resultPackingItems);
        }
        //有效期&生产日期
        if(CollectionUtils.isNotEmpty(effectives)){
            batchSaveOutResultEffective(effectives);
        }
    }

    /**
     * 批量保存物流信息
     * @param deliveries 物流信息
     */
    public void batchSaveOutResultDelivery(List<SgPhyOutDelivery> deliveries) {
        // The list is split with StorageUtils.averageAssign and a size of 200, and saveBatch runs
        // once per non-empty chunk.
        List<List<SgPhyOutDelivery>> baseModelPageList = StorageUtils.averageAssign(deliveries, 200);
        for (List<SgPhyOutDelivery> pageList : baseModelPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }
            sgPhyOutDeliveryService.saveBatch(pageList);
        }
    }

    /**
     * 批量保存结果单明细
     *
     * @param resultItems result items
     */
    private void batchSaveOutResultItems(List<SgPhyOutResultItem> resultItems) {
        // Same chunking as for deliveries: averageAssign with 200, then saveBatch once per
        // non-empty chunk.
        List<List<SgPhyOutResultItem>> baseModelPageList = StorageUtils.averageAssign(resultItems, 200);
        for (List<SgPhyOutResultItem> pageList : baseModelPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }

            sgPhyOutResultItemService.saveBatch(pageList);
        }
    }

    private void batchSaveOutResultPackingItems(List<SgPhyOutResultPackingItem> resultPackingItems) {
        // Packing lines are written in the same chunked way as the other child rows.
        List<List<SgPhyOutResultPackingItem>> baseModelPageList = StorageUtils.averageAssign(resultPackingItems, 200);
        for (List<SgPhyOutResultPackingItem> pageList : baseModelPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }

            sgPhyOutResultPackingItemService.saveBatch(pageList);
        }
    }


    /**
     * 组装批量新增数据
     * @param requestList 组装批量新增数据
     * @param err 错误
     * @return 组装后的批量新增参数
     */
    public ApiResponse<HashMap<SgPhyOutResult,JSONObject>> getBatchSaveParams(List<SgPhyOutResultBillSaveDto> requestList,HashMap<String, String> err,int outType){
        // Builds the save data for each request separately, so one bad request does not stop the
        // rest.
        HashMap<SgPhyOutResult,JSONObject> data = Maps.newHashMap();

        // Each request gets its own header id and bill number from buildSgPhyOutResultParams, even
        // if that bill is never saved later.
        for (SgPhyOutResultBillSaveDto request : requestList) {
            ApiResponse<JSONObject> resResult = buildSgPhyOutResultParams(request, outType);
            if (resResult.isSuccess()) {
                JSONObject content = resResult.getContent();
                SgPhyOutResult result = (SgPhyOutResult) content.get("main");
                List<SgPhyOutResultItem> resultItems = (List<SgPhyOutResultItem>) content.get("items");
                List<SgPhyOutDelivery> deliveries = (List<SgPhyOutDelivery>) content.get("deliveries");
                List<SgPhyOutResultPackingItem> packingItems = (List<SgPhyOutResultPackingItem>) content.get("packingItems");
                // The built header entity is the map key and the full built content is the value,
                // in the form batchInsertOutResult reads.
                data.put((SgPhyOutResult)content.get("main"),content);
            } else {
                // Failures are stored under the request's notice bill number; a later failure for
                // the same notice replaces the earlier message.
                err.put(request.getMain().getSgPhyOutNoticesBillNo(), resResult.getDesc());
            }
        }

        ApiResponse apiResponse;
        // Only when nothing could be built is a failure returned, and it carries the error map as
        // its data.
        if(MapUtils.isEmpty(data)){
            apiResponse = ApiResponse.failed(err,"组装结果单新增数据异常");
        }else {
            apiResponse = ApiResponse.success(data);
        }
        return apiResponse;
    }

    /**
     * 构建结果单新增参数
     *
     * @param request 请求参数
     * @return 构建后的参数
     */
    public ApiResponse<JSONObject> buildSgPhyOutResultParams(SgPhyOutResultBillSaveDto request, int outType) {
        // Builds an unsaved bill from a request: header with new id, bill number and defaults,
        // lines with amounts and totals, delivery rows with weights and logistic numbers, and
        // expiry rows. Any exception becomes a failed response that names the notice bill number.
        SgPhyOutResultSaveDto outResultRequest = request.getMain();
        LoginUserInfo userInfo = request.getUserInfo();
        String billno = outResultRequest.getSgPhyOutNoticesBillNo();
        try {
            SgPhyOutResult outResult = new SgPhyOutResult();
            // Header fields come from the request by property name before the generated and
            // default values below override them.
            BeanUtils.copyProperties(outResultRequest, outResult);
            // A new id and bill number are drawn on every call, even when the request already
            // holds an id.
            Long objId = idSequenceGenerator.generateId(SgPhyOutResult.class);
            outResult.setId(objId);
            String billNo = orderNoBiz.getOutResultOrderNo();
            outResult.setBillNo(billNo);
            // A bill date in the request is kept; only a missing one becomes now.
            outResult.setBillDate(Optional.ofNullable(outResult.getBillDate()).orElse(new Date()));
            // Every built bill starts in the confirm status.
            outResult.setBillStatus(OutEnum.OutResultStatusEnum.CONFIRM.getCode());
            initialService.initialInsertBaseDaoSystemValue(outResult);
            // 没有出库人时取当前用户，否则直接用传递过来的对应字段
            if (outResult.getOutId() == null && userInfo != null) {
                // The current user fills the out person only when both the out id is empty and
                // user info is present.
                outResult.setOutId(userInfo.getUserId());
                outResult.setOutName(userInfo.getName());
            }
            // A missing out time becomes now.
            if (outResult.getOutTime() == null) {
                outResult.setOutTime(new Date());
            }

            List<String> logisticNumberList = new ArrayList<>();

            List<SgPhyOutResultItem> resultItems = Lists.newArrayList();
            //累计合计数量与金额
            BigDecimal totQtyOut = BigDecimal.ZERO;
            // The totals are summed line by line and set on the header only when the request has
            // lines.
            BigDecimal totAmtListOut = BigDecimal.ZERO;
            BigDecimal totAmtCostOut = BigDecimal.ZERO;
            BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
            BigDecimal totAmtPriceCost = BigDecimal.ZERO;
            BigDecimal actualWeight = BigDecimal.ZERO;
            BigDecimal theoreticalWeight = BigDecimal.ZERO;

            //公司上的是否参与成本计算参数，查不到公司时默认为是
            boolean isCalculateCostsFlag = Optional.ofNullable(goodsOwnerService.getById(outResult.getMdmBelongCompanyId())).map(goodsOwner -> goodsOwner.getIsCalculateCosts()==1).orElse(true);

            // Each request line becomes a new line of this bill with a generated id.
            if (CollectionUtils.isNotEmpty(request.getItemList())) {
                for (SgPhyOutResultItemSaveDto itemSaveRequest : request.getItemList()) {
                    // A null quantity throws in the multiplications below, and the whole build
                    // then returns a failure.
                    BigDecimal qty = itemSaveRequest.getQty();
                    SgPhyOutResultItem outResultItem = new SgPhyOutResultItem();
                    BeanUtils.copyProperties(itemSaveRequest, outResultItem);
                    outResultItem.setId(idSequenceGenerator.generateId(SgPhyOutResultItem.class));
                    outResultItem.setSgPhyOutResultId(objId);
                    //出库数量等于通知单数量时取通知单成本金额，否则按出库单价计算
                    SgPhyOutNoticesItem sgPhyOutNoticesItem = sgPhyOutNoticesItemService.getById(outResultItem.getSgPhyOutNoticesItemId());
                    // The notice line found by id supplies its cost amount only when its qty
                    // equals this line's quantity: notice qty 10 with amtCost 55 gives 55 at qty
                    // 10.
                    if (sgPhyOutNoticesItem!=null){
                        BigDecimal outNoticesItemQty = sgPhyOutNoticesItem.getQty();
                        if (outNoticesItemQty.compareTo(qty)==0){
                            outResultItem.setAmtCostOut(sgPhyOutNoticesItem.getAmtCost());
                        }
                    }
                    // Without a matching notice cost, or with a zero one, cost becomes priceOut
                    // times quantity: priceOut 6 at qty 8 gives 48.
                    if (outResultItem.getAmtCostOut()==null || outResultItem.getAmtCostOut().compareTo(BigDecimal.ZERO)==0){
                        BigDecimal amtCostOut = Optional.ofNullable(itemSaveRequest.getPriceOut()).orElse(BigDecimal.ZERO).multiply(qty);
                        outResultItem.setAmtCostOut(amtCostOut);
                    }

                    // List and cost amounts are the request's unit prices times quantity, with
                    // missing prices counting as zero.
                    BigDecimal amtListOut = Optional.ofNullable(itemSaveRequest.getPriceList()).orElse(BigDecimal.ZERO).multiply(qty);
                    BigDecimal amtPriceCost = Optional.ofNullable(itemSaveRequest.getPriceCost()).orElse(BigDecimal.ZERO).multiply(qty);
                    outResultItem.setAmtListOut(amtListOut);
                    outResultItem.setAmtPriceCost(amtPriceCost);
                    //如果公司上的是否参与成本计算核算参数=0不参与成本计算时，成本单价、成本金额为0
                    if(!isCalculateCostsFlag){
                        // When the owner does not calculate costs, both the actual cost price and
                        // its amount are zero no matter what the request sent.
                        outResultItem.setPriceCostActual(BigDecimal.ZERO);
                        outResultItem.setAmtPriceCostActual(BigDecimal.ZERO);
                    }else{
                        BigDecimal amtPriceCostActual = Optional.ofNullable(itemSaveRequest.getPriceCostActual()).orElse(BigDecimal.ZERO).multiply(qty);
                        outResultItem.setAmtPriceCostActual(amtPriceCostActual);
                    }
                    outResultItem.setItemOrderLines(itemSaveRequest.getItemOrderLines());
                    initialService.initialInsertBaseDaoSystemValue(outResultItem);
                    resultItems.add(outResultItem);
                    // The totals add up what is set on each line, so a line whose quantity is null
                    // has already failed above.
                    totQtyOut = totQtyOut.add(outResultItem.getQty());
                    totAmtListOut = totAmtListOut.add(outResultItem.getAmtListOut());
                    totAmtCostOut = totAmtCostOut.add(outResultItem.getAmtCostOut());
                    totAmtPriceCostActual = totAmtPriceCostActual.add(outResultItem.getAmtPriceCostActual());
                    totAmtPriceCost = totAmtPriceCost.add(outResultItem.getAmtPriceCost());
                }
                // Foreign cost totals are not computed here.
                outResult.setTotQtyOut(totQtyOut);
                outResult.setTotAmtListOut(totAmtListOut);
                outResult.setTotAmtCostOut(totAmtCostOut);
                outResult.setTotAmtPriceCostActual(totAmtPriceCostActual);
                outResult.setTotAmtPriceCost(totAmtPriceCost);
            }
            // Each delivery DTO becomes a row of this bill, and its weight and logistic number
            // feed the header.
            List<SgPhyOutDelivery> deliveries = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(request.getOutDeliveryList())){
                for (SgPhyOutDeliverySaveDto delivery : request.getOutDeliveryList()) {
                    SgPhyOutDelivery outDelivery = new SgPhyOutDelivery();
                    BeanUtils.copyProperties(delivery, outDelivery);
                    outDelivery.setId(idSequenceGenerator.generateId(SgPhyOutDelivery.class));
                    outDelivery.setSgPhyOutResultId(objId);
                    initialService.initialInsertBaseDaoSystemValue(outDelivery);
                    deliveries.add(outDelivery);

                    // Each delivery's weight is added to both weights: 1.2 and 0.8 make 2.0 for
                    // actual and for theoretical weight.
                    BigDecimal weight = Optional.ofNullable(delivery.getWeight()).orElse(BigDecimal.ZERO);
                    actualWeight = actualWeight.add(weight);
                    theoreticalWeight = theoreticalWeight.add(weight);

                    if(StringUtils.isNotEmpty(delivery.getLogisticNumber())){
                        logisticNumberList.add(delivery.getLogisticNumber());
                    }
                }
            }

            List<SgPhyOutEffective> effectives = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(request.getOutEffectiveList())){
                for (SgPhyOutEffectiveSaveDto effective : request.getOutEffectiveList()) {
                    SgPhyOutEffective sgPhyOutEffective = new SgPhyOutEffective();
                    BeanUtils.copyProperties(effective, sgPhyOutEffective);
                    sgPhyOutEffective.setId(idSequenceGenerator.generateId(SgPhyOutEffective.class));
                    sgPhyOutEffective.setSgPhyOutResultId(objId);
                    initialService.initialInsertBaseDaoSystemValue(sgPhyOutEffective);
                    effectives.add(sgPhyOutEffective);
                }
            }

            // Summed weights are used only when the request gave no actual weight; the theoretical
            // weight follows that same check.
            if(outResult.getActualWeight() == null){
                outResult.setActualWeight(actualWeight);
                outResult.setTheoreticalWeight(theoreticalWeight);
            }
            // With no header logistic number, the distinct numbers of the deliveries are joined by
            // commas in first-seen order, so A, B and A give "A,B".
            if(StringUtils.isEmpty(outResult.getLogisticNumber()) && CollectionUtils.isNotEmpty(logisticNumberList)){
                logisticNumberList = logisticNumberList.stream().distinct().collect(Collectors.toList());
                outResult.setLogisticNumber(String.join(",", logisticNumberList));
            }

            // Callers read these keys back, and the batch insert also reads a packingItems key.
            JSONObject dataObj = new JSONObject();
            dataObj.put("main", outResult);
            dataObj.put("items", resultItems);
            dataObj.put("deliveries", deliveries);
            dataObj.put("effectives", effectives);
            return ApiResponse.success(dataObj);
        } catch (Exception e) {
            // The message names the notice bill number, so batch callers can report which notice
            // failed.
            String messageExtra = "通知单" + billno + ",组装结果单新增数据异常!";
            log.error(messageExtra, e);
            return ApiResponse.failed(messageExtra);
        }
    }

    /**
     * 参数校验
     *
     * @param dto 前端保存参数
     * @return 校验结果，成功时携带已存在的出库结果单
     */
    public ApiResponse<SgPhyOutResult> checkParams(SgPhyOutResultBillSaveDto dto) {

        // Checks a save request and, when it names an existing bill, returns that bill for the
        // update path; for a new bill the content is null.
        SgPhyOutResultSaveDto mainDto = dto.getMain();
        List<SgPhyOutResultItemSaveDto> itemListDto = dto.getItemList();

        // 参数判空
        boolean validate = mainDto != null && CollectionUtils.isNotEmpty(itemListDto);
        // Both the header and at least one line are required.
        if (!validate) {
            return ApiResponse.failed("主表、明细不能为空!");
        }

        // 查询出库结果单
        SgPhyOutResult sgPhyOutResult = null;
        // With an id present, the bill must exist and still be in the confirm status.
        if (mainDto.getId() != null) {
            sgPhyOutResult = sgPhyOutResultService.getById(mainDto.getId());
            if (sgPhyOutResult == null) {
                return ApiResponse.failed("出库结果单不存在!");
            }
            if (!sgPhyOutResult.getBillStatus().equals(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许保存!", StoragenumUtils.StatusEnum.getName(sgPhyOutResult.getBillStatus().intValue())));
            }
        }

        // 判断出库明细数量
        boolean anyMatch = itemListDto.stream().anyMatch(itemDto -> itemDto.getQty() == null || itemDto.getQty().compareTo(BigDecimal.ZERO) <= 0);
        // Every line needs a quantity above zero; a single null or non-positive quantity fails the
        // whole request.
        if (anyMatch) {
            return ApiResponse.failed("出库结果单明细中的出库数量不能小于等于0");
        }

        // The returned content is the bill that updateOutResult will use as its stored state.
        return ApiResponse.success(sgPhyOutResult);
    }


    public void batchSaveOutResultEffective(List<SgPhyOutEffective> effectives) {
        // Expiry rows are split with averageAssign and a size of 200 and saved one non-empty chunk
        // at a time.
        List<List<SgPhyOutEffective>> baseModelPageList = StorageUtils.averageAssign(effectives, 200);
        for (List<SgPhyOutEffective> pageList : baseModelPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }
            sgPhyOutEffectiveService.saveBatch(pageList);
        }
    }

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> updatePriceCostActual(SgPhyOutResultBillSaveForPageDto pageDto){
        // Rewrites actual cost price and amount on lines of a checked bill, writes their foreign
        // values, logs each change, queues adjustment tasks and recomputes the header's cost
        // totals.
        Long outResultId = pageDto.getObjId();
        List<SgPhyOutResultItemSaveDto> itemList = pageDto.getItemList();
        //1.检查当前单据状态是否允许操作
        if(outResultId==null || outResultId<0){
            return ApiResponse.failed("出库结果单Id为空");
        }
        SgPhyOutResult outResult = sgPhyOutResultService.getById(outResultId);
        if (outResult == null) {
            return ApiResponse.failed("出库结果单不存在."+"出库结果单Id:"+outResultId);
        }
        // Only bills in the checked status may have their actual cost changed.
        if (StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode() != outResult.getBillStatus().intValue()) {
            return ApiResponse.failed("当前单据状态不允许操作！");
        }
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed("明细不能为空");
        }

        // 常规参数校验

        SgGoodsOwner sgGoodsOwner = goodsOwnerService.getById(outResult.getMdmBelongCompanyId());
        // Assert failures throw IllegalArgumentException, and @Transactional rolls back every
        // write made up to that point.
        Assert.notNull(sgGoodsOwner, "所属财务主体不存在");
        // The owning company must calculate costs; a company that doesn't cannot have its outbound
        // cost edited.
        Assert.isTrue(SgYesOrNoEnum.YES.getValue().equals(sgGoodsOwner.getIsCalculateCosts()), "该仓库的财务主体不参与成本计算不可修改出库成本金额");

		//查出修改前的明细
		List<Long> itemIds = itemList.stream().map(SgPhyOutResultItemSaveDto::getId).collect(Collectors.toList());
		// The stored lines are loaded before any change, both to check which bill they belong to
		// and to log the old price.
		List<SgPhyOutResultItem> orgSgPhyOutResultItems = sgPhyOutResultItemService.listByIds(itemIds);
		// Keyed by line id, so each incoming DTO can find its stored line.
		Map<Long, SgPhyOutResultItem> orgItemMap = orgSgPhyOutResultItems.stream().collect(Collectors.toMap(SgPhyOutResultItem::getId, Function.identity()));
		for (SgPhyOutResultItemSaveDto itemSaveDto : itemList) {
			SgPhyOutResultItem orgItem = orgItemMap.get(itemSaveDto.getId());
			// Every incoming line must exist and belong to this bill before anything is written.
			Assert.isTrue(orgItem != null && Objects.equals(orgItem.getSgPhyOutResultId(), outResultId), "明细不属于当前出库结果单！");
		}

        List<SgPhyOutResultItem> list = Lists.newArrayListWithExpectedSize(itemList.size());
		for (SgPhyOutResultItemSaveDto itemSaveDto : itemList) {
            // The rate depends on the bill's audit time, its company and the line's brand, so
            // lines of different brands may get different rates.
            ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(outResult.getAuditTime(), outResult.getMdmBelongCompanyId(), itemSaveDto.getPsBrandId());
            // Price, amount and quantity are all required for each line.
            Assert.notNull(itemSaveDto.getPriceCostActual(), "成本单价不能为空！");
            Assert.notNull(itemSaveDto.getAmtPriceCostActual(), "成本金额不能为空！");
            Assert.notNull(itemSaveDto.getQty(), "出库数量不能为空！");

            SgPhyOutResultItem item = new SgPhyOutResultItem();
            item.setId(itemSaveDto.getId());
            item.setExchangeRate(foreignInfoDTO.getExchangeRate());
            item.setCurrency(foreignInfoDTO.getCurrency());
            item.setAmtPriceCostActual(itemSaveDto.getAmtPriceCostActual());
            item.setPriceCostActual(itemSaveDto.getPriceCostActual());
            // Foreign price and amount are the edited values times the rate, computed through
            // BigDecimalUtils.multiplyScale8.
            item.setForexPriceCost(BigDecimalUtils.multiplyScale8(itemSaveDto.getPriceCostActual(), foreignInfoDTO.getExchangeRate()));
            item.setForexAmtCost(BigDecimalUtils.multiplyScale8(itemSaveDto.getAmtPriceCostActual(), foreignInfoDTO.getExchangeRate()));
            //单价x数量=金额
            Assert.isTrue(itemSaveDto.getPriceCostActual().multiply(itemSaveDto.getQty()).compareTo(itemSaveDto.getAmtPriceCostActual())==0, "当前单价与金额不匹配，请确认！");
            // Price times quantity must equal the amount by compareTo, so scale does not matter:
            // 2.50 times 4 matches 10.0, while 2.50 times 4 against 10.01 fails.
            initialService.initialUpdateBaseDaoSystemValue(item);
            list.add(item);

			// The business log records each SKU's actual cost price before and after the change.
			SgPhyOutResultItem orgItem = orgItemMap.get(itemSaveDto.getId());
			if (orgItem != null) {
				InnerLog.addLog(outResultId, CharSequenceUtil.format("修改成本金额,规格编码：{},修改前：{},修改后：{}", orgItem.getPsSkuCode(), orgItem.getPriceCostActual(), item.getPriceCostActual()), "sg_phy_out_result", null, "修改");
			}

			// One task per edited line covers only the bill's audit time, for the line's SKU and
			// the bill's company, with the new price as the end cost.
			SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
			costAdjustSyncTask.setBeginTime(outResult.getAuditTime());
			costAdjustSyncTask.setEndTime(outResult.getAuditTime());
			costAdjustSyncTask.setPsCSkuEcode(itemSaveDto.getPsSkuCode());
			costAdjustSyncTask.setMdmBelongCompanyId(outResult.getMdmBelongCompanyId());
			costAdjustSyncTask.setCostEnd(itemSaveDto.getPriceCostActual());
			costAdjustSyncTask.setSgPhyOutResultIds(outResult.getId().toString());
			sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);

        }
		// All line changes are written together after every line has passed its checks.
		sgPhyOutResultItemService.updateBatchById(list);

		List<SgPhyOutResult> updateCostOutResultList = Lists.newArrayList();
		updateCostOutResultList.add(outResult);
		// The header's cost totals are rebuilt by sgHelper from the updated lines and then saved.
		List<SgPhyOutResult> updateOutResultList = sgHelper.getUpdateCostOutSgPhyOutResults(updateCostOutResultList);
		sgPhyOutResultService.updateBatchById(updateOutResultList);
		// A cost adjustment task spanning from the bill's audit time to now is handed to
		// rcAdapter.
		rcAdapter.addCostAdjustTask(outResult.getAuditTime(), new Date());
        return ApiResponse.success();
    }
}

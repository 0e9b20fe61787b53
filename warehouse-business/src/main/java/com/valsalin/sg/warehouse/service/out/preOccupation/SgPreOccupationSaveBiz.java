/*
 * Saves a pre-occupation order and its item rows, either as a new bill or as an edit of a stored
 * one. save takes a Redis lock when editing and runs checkParam, which validates the header and
 * items and rewrites the DTO in place: warehouse code and name, customer codes, de-duplicated
 * items, sort numbers, SKU details and totals. The DTO is then copied onto the order entity, list
 * fields are joined into comma strings, and sender data is filled from the warehouse. New bills
 * get an id, a bill number and to-be-submitted statuses; edits compare warehouse names and may
 * merge back stored rows the caller did not send. Item ids, parent ids and unused quantities are
 * then set, and one call persists the header with its items.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.cus.CusAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.itface.model.dto.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationSaveDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationtItemSaveDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 预占单 保存biz -- 新增+编辑 合并
 */
@Slf4j
@Service
public class SgPreOccupationSaveBiz {

    /**
     * Generates the header id for a new bill and an id for each item row that reaches the save
     * loop without one.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Fills system columns before insert or update. It is applied to the header and to every item
     * row in the save loop.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies the bill number. It is called only for new bills.
     */
    @Resource
    private SgOrderNoBiz orderNoBiz;

    /**
     * Reads the stored header for the status check and the warehouse-change log. At the end of
     * save it also persists the header and items in one call.
     */
    @Resource
    private SgPreOccupationOrderService sgPreOccupationOrderService;
    /**
     * Reads the stored items of a bill. Both the item check and the warehouse-change merge call
     * getByParentId with YesOrNoEnum.NO as the second argument.
     */
    @Resource
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;

    /**
     * Resolves the warehouse whose code and name the main check writes onto the DTO.
     */
    @Resource
    private SgWarehouseBiz sgPhyWarehouseBiz;

    /**
     * Looks up SKU details by code for every kept item row.
     */
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private SgStoreService sgStoreService;
    /**
     * Used only by queryShopByBusinessType. It first reads a configured shop name and then looks
     * up the shop by that name.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    /**
     * Looks up customers by id so the main check can rebuild the customer codes.
     */
    @Resource
    private CusAdapter cusAdapter;
    /**
     * Read by buidSendArg to copy the sender contact and region fields onto the header.
     */
    @Resource
    private SgWarehouseService sgWarehouseService;

    /**
     * Reads the selected warehouse's storage rows for the requested SKUs. These rows supply gbcode
     * and the spec2 fields.
     */
    @Resource
    private SgBPhyStorageService sgBPhyStorageService;

    /**
     * Gives the warehouse call type and owner code, which choose the WMS third-party code for each
     * SKU.
     */
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;

    /**
     * 仓库修改记录日志
     * @param preOccupationSaveDTO
     * @return 仓库是否变更
     */
    private boolean saveWarehouseChangeLog(SgPreOccupationSaveDTO preOccupationSaveDTO) {
        // Only the warehouse name is compared. A log entry is written only when it differs.
        boolean change = false;
        // The stored row is read before savePreOccupationInfo runs, so it still holds the old
        // warehouse name.
        SgPreOccupationOrder oldTransfer = sgPreOccupationOrderService.getById(preOccupationSaveDTO.getObjId() );
        if (!StrUtil.equals(preOccupationSaveDTO.getCpCPhyWarehouseEname(),oldTransfer.getCpCPhyWarehouseEname())) {
            // The entry records the old name and then the new one. It is filed under the order id
            // against table sg_pre_occupation_order.
            InnerLog.addLog(preOccupationSaveDTO.getObjId(), StrUtil.format("修改前实体仓[{}]，修改后[{}]", oldTransfer.getCpCPhyWarehouseEname(), preOccupationSaveDTO.getCpCPhyWarehouseEname()),
                    "sg_pre_occupation_order", null, "变更仓库");
            // The true result makes save merge back stored items that the request did not resend.
            change = true;
        }
        return change;
    }


    /**
     * 保存预占单（新增或编辑）
     */
    public String save(SgPreOccupationSaveDTO preOccupationSaveDTO, boolean isItemInsert, boolean isCheckAll, boolean fromImport) {
        // For an edit, validation runs after the lock is taken. It also changes the DTO: it drops duplicate
        // rows, fills defaults, and sets totals, warehouse names and customer codes. The copy
        // below relies on those changes.
        String lockKey = null;
        // A new bill has no objId to key a lock, so no lock is taken. lock then stays null and the
        // finally block skips the unlock.
        RedisReentrantLock lock = null;
        if (preOccupationSaveDTO.getObjId() != null) {
            // The key combines the bill id with the pre-occupation source bill type code.
            // Concurrent saves of the same bill therefore run one after another.
            lockKey = SgRedisKey.getPreOccupationOrderRedisKey(preOccupationSaveDTO.getObjId(), SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
            lock = SgRedisLockUtils.lock(lockKey);
        }
        try {
            this.checkParam(preOccupationSaveDTO, isItemInsert, isCheckAll);
            SgPreOccupationOrder preOccupation = new SgPreOccupationOrder();
            // Copies the header fields that match by name. joinList then sets the comma-joined
            // string fields from the DTO's list fields.
            BeanConvertUtil.copyProperties(preOccupationSaveDTO,preOccupation);
            //处理多个,字符串拼接
            this.joinList(preOccupationSaveDTO,preOccupation);
            // 处理发件人相关
            this.buidSendArg(preOccupation);
            // By this point checkItemParam has filtered and sorted the list and filled in SKU
            // details.
            List<SgPreOccupationtItemSaveDTO> itemList = preOccupationSaveDTO.getItemSaveDTOList();
            // On an edit that changes the warehouse, stored rows are appended to this converted
            // list below, so it must stay a mutable list.
            List<SgPreOccupationOrderItem> preOccupationItems = BeanConvertUtil.convertList(itemList,SgPreOccupationOrderItem.class);
            // A null objId means a new bill. Anything else is an edit of an existing one.
            if(preOccupationSaveDTO.getObjId() == null) {
                //新增
                Long id = idSequenceGenerator.generateId(SgPreOccupationOrder.class);
                // The generated id is also used for the creation log and, in the item loop, as
                // every item's parent id.
                preOccupation.setId(id);
                //获取预占单单据编号
                preOccupation.setBillNo(orderNoBiz.getPreOccupationOrderNo());
                // New bills start with both the bill status and the audit status set to
                // to-be-submitted.
                preOccupation.setBillStatus(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
                preOccupation.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
                // Sets the insert-time system columns on the new header.
                baseDaoInitialService.initialInsertBaseDaoSystemValue(preOccupation);
                // Imports skip the per-bill log entry, both here and on edit.
                if (!fromImport) {
                    InnerLog.addLog(id, "新增预占单", "sg_pre_occupation_order", null, "新增");
                }
            }else {
                // 编辑
                preOccupation.setId(preOccupationSaveDTO.getObjId());
                // Sets the update-time system columns; the id comes from objId.
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(preOccupation);
                // This must run before the save, because it compares the stored warehouse name
                // with the one resolved during validation. StrUtil.equals treats two nulls as
                // equal.
                boolean changeFlag = this.saveWarehouseChangeLog(preOccupationSaveDTO);
                //更换仓库时 未提交的老明细也一并保存
                if(changeFlag) {
                    //查询老数据
                    List<SgPreOccupationOrderItem> oldItems = sgPreOccupationOrderItemService.getByParentId(preOccupationSaveDTO.getId(), YesOrNoEnum.NO.getCode());
                    // Keying by item id lets each request row that references a stored id remove
                    // that row directly.
                    Map<Long,SgPreOccupationOrderItem> itemMap = new HashMap<>(oldItems.size());
                    for(SgPreOccupationOrderItem item : oldItems){
                        itemMap.put(item.getId(),item);
                    }
                    // Example: stored rows 11, 12 and 13, and a request holding row 12 and one new
                    // row. The new row is skipped, 12 is removed, and 11 and 13 remain to be
                    // appended.
                    for(SgPreOccupationOrderItem  item: preOccupationItems) {
                        if(item.getId() == null) {
                            continue;
                        }else { //已提交的老数据从map中移除
                            itemMap.remove(item.getId());
                        }
                    }
                    //剩下未修改的老数据
                    for (Map.Entry<Long, SgPreOccupationOrderItem> entry : itemMap.entrySet()) {
                        SgPreOccupationOrderItem value = entry.getValue();
                        // Appended stored rows then go through the loop below like any other row:
                        // update system values, unused quantity and parent id.
                        preOccupationItems.add(value);
                    }
                }
                if (!fromImport) {
                    // The edit log passes the same action label as the creation log.
                    InnerLog.addLog(preOccupationSaveDTO.getObjId(), "保存预占单", "sg_pre_occupation_order", null, "新增");
                }
            }

            // This sum replaces the unused total that checkItemParam computed and that was copied
            // onto the entity.
            BigDecimal unUsedQty = BigDecimal.ZERO;
            for(SgPreOccupationOrderItem o : preOccupationItems){
                // A null id marks a row to insert. checkItemParam reset its marker -1 back to
                // null, so new request rows arrive here with null.
                if(o.getId() == null){
                    o.setId(idSequenceGenerator.generateId(SgPreOccupationOrderItem.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                }else{
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
                }
                //待提交/驳回需要更新明细的可用数
                if (SgPreOccupationOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode().equals(preOccupation.getBillStatus()) ||
                        SgPreOccupationOrderAuditStatusEnum.REJECT.getCode().equals(preOccupation.getBillStatus())
                ) {
                    o.setUnusedQty(o.getQty());
                }
                // BigDecimal.add throws on null. Request rows had a null unused quantity defaulted
                // to zero by checkItemParam.
                unUsedQty = unUsedQty.add(o.getUnusedQty());
                // The parent id is taken from the header. For new bills it was generated above, so
                // this must stay after the id is assigned.
                o.setSgPreOccupationOrderId(preOccupation.getId());
            }
            //总可用数
            preOccupation.setTotUnusedQty(unUsedQty);

            // The header and the full item list, including merged stored rows, are persisted
            // together. The service's return value is what save returns.
            return sgPreOccupationOrderService.savePreOccupationInfo(preOccupation,preOccupationItems);
        } catch (BusinessException e) {
            // A BusinessException, such as a missing warehouse in buidSendArg, is logged and
            // rethrown as IllegalArgumentException carrying only its message.
            log.error("preOccupation.SgTransferSaveBiz.saveTransfer BusinessException:", e);
            // 业务异常转成 IllegalArgumentException
            throw new IllegalArgumentException(e.getMessage());
        } catch (Exception e) {
            // Spring Assert failures are already IllegalArgumentException and are rethrown without
            // an error log. Any other exception is logged and then rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("preOccupation.SgTransferSaveBiz.saveTransfer Error:", e);
            }
            throw e;
        }finally {
            // Runs on success and on failure alike, but only when a lock was taken.
            if (null != lock) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }

    }

    /**
     * 多个参数字符串拼接 ,
     * @param preOccupationSaveDTO
     * @param preOccupation
     */
    private void joinList(SgPreOccupationSaveDTO preOccupationSaveDTO, SgPreOccupationOrder preOccupation) {
        // Each list is joined only when it is non-empty. For example ["7","9"] becomes "7,9". An
        // empty or null list leaves whatever the bean copy put into the entity field.
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanCauseDeptId())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanCauseDeptId().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanCauseDeptId(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanCauseDeptCode())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanCauseDeptCode().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanCauseDeptCode(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanCauseDeptName())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanCauseDeptName().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanCauseDeptName(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanDeptId())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanDeptId().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanDeptId(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanDeptCode())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanDeptCode().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanDeptCode(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanDeptName())){
            String joinStr = preOccupationSaveDTO.getOrgSalesmanDeptName().stream().collect(Collectors.joining(","));
            preOccupation.setOrgSalesmanDeptName(joinStr);
        }
        // The customer ids are joined as the caller sent them.
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getCusCustomerId())){
            String joinStr = preOccupationSaveDTO.getCusCustomerId().stream().collect(Collectors.joining(","));
            preOccupation.setCusCustomerId(joinStr);
        }
        // These codes are the ones checkMainParam rebuilt from the customer service, not the codes
        // the caller sent.
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getCusCustomerCode())){
            String joinStr = preOccupationSaveDTO.getCusCustomerCode().stream().collect(Collectors.joining(","));
            preOccupation.setCusCustomerCode(joinStr);
        }
        if(CollUtil.isNotEmpty(preOccupationSaveDTO.getCusCustomerName())){
            String joinStr = preOccupationSaveDTO.getCusCustomerName().stream().collect(Collectors.joining(","));
            preOccupation.setCusCustomerName(joinStr);
        }
    }

    /**
     * Reads the warehouse by the entity's cpCPhyWarehouseId, so it must run after the bean copy
     * has set that id.
     */
    public void buidSendArg(SgPreOccupationOrder preOccupation) {
        // Public so that other flows can fill sender data. Every sender and region field is
        // overwritten, including with nulls the warehouse may hold.
        SgWarehouse warehouse = sgWarehouseService.getById(preOccupation.getCpCPhyWarehouseId());
        // ObjectUtil.isEmpty is true for null, so a missing warehouse stops the save with a
        // BusinessException.
        if(ObjectUtil.isEmpty(warehouse)){
            throw new BusinessException("实体仓不存在");
        }
        // The warehouse contact fills the send name, mobile and phone. Its seller province, city,
        // area, address and zip fill the region and send fields.
        preOccupation.setSendName(warehouse.getContactName());
        preOccupation.setSendMobile(warehouse.getMobilePhoneNum());
        preOccupation.setSendPhone(warehouse.getPhoneNum());
        preOccupation.setCpCRegionProvinceId(warehouse.getSellerProvinceId());
        preOccupation.setCpCRegionProvinceEcode(warehouse.getSellerProvinceCode());
        preOccupation.setCpCRegionProvinceEname(warehouse.getSellerProvinceName());
        preOccupation.setCpCRegionCityId(warehouse.getSellerCityId());
        preOccupation.setCpCRegionCityEcode(warehouse.getSellerCityCode());
        preOccupation.setCpCRegionCityEname(warehouse.getSellerCityName());
        preOccupation.setCpCRegionAreaId(warehouse.getSellerAreaId());
        preOccupation.setCpCRegionAreaEcode(warehouse.getSellerAreaCode());
        preOccupation.setCpCRegionAreaEname(warehouse.getSellerAreaName());
        preOccupation.setSendAddress(warehouse.getSendAddress());
        preOccupation.setSendZip(warehouse.getSellerZip());
    }

    /**
     * The main check must run first. It resets the header totals to zero and fills the warehouse
     * code and name, and the item check then adds onto those totals and reads the warehouse id.
     */
    private void checkParam(SgPreOccupationSaveDTO preOccupationSaveDTO, boolean isItemInsert, boolean isCheckAll) {
        Long id = preOccupationSaveDTO.getObjId();
        //主表和明细校验
        this.checkMainParam(preOccupationSaveDTO);
        this.checkItemParam(preOccupationSaveDTO);
    }

    /**
     * 校验明细 组装 dto参数
     *
     * @param preOccupationSaveDTO dto
     */
    private void checkItem(SgPreOccupationSaveDTO preOccupationSaveDTO) {
        // 去除明细中重复的 sku
        List<SgPreOccupationtItemSaveDTO> itemList = preOccupationSaveDTO.getItemSaveDTOList();
        // The filtered list keeps the first row for each SKU and store key, in the request's
        // order.
        List<SgPreOccupationtItemSaveDTO> filterItemList = new ArrayList<>(itemList.size());

        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totUsedQty = BigDecimal.ZERO;
        BigDecimal totUnusedQty = BigDecimal.ZERO;
        BigDecimal totReleaseQty = BigDecimal.ZERO;
        BigDecimal totAutoReleaseQty = BigDecimal.ZERO;
        BigDecimal totManualReleaseQty = BigDecimal.ZERO;

        final ArrayList<String> skuCodeList = Lists.newArrayList();
        final ArrayList<String> selectSkuCodeList = Lists.newArrayList();
        for (SgPreOccupationtItemSaveDTO dto : itemList) {
            // Each row needs either a SKU code or a WMS code, a quantity, and a positive whole
            // quantity. Any failure throws IllegalArgumentException with the given message.
            Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()) || CharSequenceUtil.isNotBlank(dto.getWmsThirdCode()), "规格编码和wms编码不能同时为空！");
            Assert.notNull(dto.getQty(), "预占数量不能为空！");
            Assert.isTrue(dto.getQty().stripTrailingZeros().scale() <= 0, "预占数量必须为整数！");
            Assert.isTrue(dto.getQty().compareTo(BigDecimal.ZERO) > 0, "预占数量必须为大于0的整数！");

            //该sku在当前单据中进行过滤，但不影响其他单
            String key = dto.getPsCSkuEcode() + "_" + dto.getCpCStoreId();
            // Later duplicates are dropped before defaulting, so their quantities are never added
            // to the totals.
            if (skuCodeList.contains(key)) {
                continue;
            }

            skuCodeList.add(key);
            filterItemList.add(dto);
            selectSkuCodeList.add(dto.getPsCSkuEcode());
            // Null amounts and quantities default to zero so the totals can add them.
            if (dto.getAmtListOut() == null) {
                dto.setAmtListOut(BigDecimal.ZERO);
            }
            if (dto.getUsedQty() == null) {
                dto.setUsedQty(BigDecimal.ZERO);
            }
            if (dto.getUnusedQty() == null) {
                dto.setUnusedQty(BigDecimal.ZERO);
            }
            if (dto.getReleaseQty() == null) {
                dto.setReleaseQty(BigDecimal.ZERO);
            }
            if (dto.getAutoReleaseQty() == null) {
                dto.setAutoReleaseQty(BigDecimal.ZERO);
            }
            if (dto.getManualReleaseQty() == null) {
                dto.setManualReleaseQty(BigDecimal.ZERO);
            }

            totQty = totQty.add(dto.getQty());
            totUsedQty = totUsedQty.add(dto.getUsedQty());
            totUnusedQty = totUnusedQty.add(dto.getUnusedQty());
            totReleaseQty = totReleaseQty.add(dto.getReleaseQty());
            totAutoReleaseQty = totAutoReleaseQty.add(dto.getAutoReleaseQty());
            totManualReleaseQty = totManualReleaseQty.add(dto.getManualReleaseQty());
        }
        // 过滤相同sku
        itemList = filterItemList;
        preOccupationSaveDTO.setItemSaveDTOList(itemList);
        //信息组装
        this.assignSkuInfo(preOccupationSaveDTO, itemList, skuCodeList);

        // The totals are written only after assignSkuInfo succeeds.
        preOccupationSaveDTO.setTotQty(totQty);
        preOccupationSaveDTO.setTotUsedQty(totUsedQty);
        preOccupationSaveDTO.setTotUnusedQty(totUnusedQty);
        preOccupationSaveDTO.setTotReleaseQty(totReleaseQty);
        preOccupationSaveDTO.setTotAutoReleaseQty(totAutoReleaseQty);
        preOccupationSaveDTO.setTotManualReleaseQty(totManualReleaseQty);
    }


    private void checkItemParam(SgPreOccupationSaveDTO preOccupationSaveDTO) {
        List<SgPreOccupationtItemSaveDTO> itemList = preOccupationSaveDTO.getItemSaveDTOList();
        // An empty or null item list is rejected before any lookup.
        Assert.notEmpty(itemList,"预占单明细不能为空！");

        Long id = preOccupationSaveDTO.getId();
        //当前最大序号
        Long maxSourt = 0L;
        // Stored items of the bill, looked up by preOccupationSaveDTO.getId().
        List<SgPreOccupationOrderItem> oldItem = sgPreOccupationOrderItemService.getByParentId(preOccupationSaveDTO.getId(), YesOrNoEnum.NO.getCode());
        // Ids of the request rows. Rows without an id contribute null, which matches no stored id.
        List<Long> ids = itemList.stream().map(SgPreOccupationtItemSaveDTO::getId).collect(Collectors.toList());
        //已经存在的数据明细
        List<String> oldSkuIds = Lists.newArrayList();
        Set<Long> sortSet = new HashSet<>();
        if(CollUtil.isNotEmpty(oldItem)) {
            // Stored rows that are resubmitted in the request are removed here. What remains is
            // the rows the caller did not send. Their SKUs, sort numbers and quantities are still
            // counted, so the resubmitted rows are not counted twice.
            oldItem = oldItem.stream().filter(o-> !ids.contains(o.getId())).collect(Collectors.toList());
            // Each stored row the caller did not resend adds its key to oldSkuIds. This lets the
            // main loop drop request rows that would duplicate it.
            for(SgPreOccupationOrderItem item : oldItem) {
                oldSkuIds.add(item.getPsCSkuEcode() + "_" + item.getCpCStoreId());
                maxSourt = Long.max(item.getSort(),maxSourt);
                sortSet.add(item.getSort());
            }
        }
        //遍历最大的序号
        for(SgPreOccupationtItemSaveDTO item : itemList) {
            // Example: unsent stored sorts 1 and 2 and request sorts 3 and null give maxSourt 3.
            // The null-sort row then gets 4 in the main loop.
            if(item.getSort() != null) {
                maxSourt = Long.max(item.getSort(),maxSourt);
                sortSet.add(item.getSort());
            }
        }

        // 去除明细中重复的 sku
        List<SgPreOccupationtItemSaveDTO> filterItemList = new ArrayList<>(itemList.size());
        final ArrayList<String> skuCodeList = Lists.newArrayList();
        final ArrayList<String> selectSkuCodeList = Lists.newArrayList();

        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totUsedQty = BigDecimal.ZERO;
        BigDecimal totUnusedQty = BigDecimal.ZERO;
        BigDecimal totReleaseQty = BigDecimal.ZERO;
        BigDecimal totAutoReleaseQty = BigDecimal.ZERO;
        BigDecimal totManualReleaseQty = BigDecimal.ZERO;
        //无id的明细临时设为-1
        for(SgPreOccupationtItemSaveDTO dto : itemList) {
            // Rows without an id get -1 so the comparator below never meets null.
            if(dto.getId() == null) {
                dto.setId(-1L);
            }
        }
        //按id倒序排列
        Collections.sort(itemList,(x,y) -> (y.getId().compareTo(x.getId())));
        // After the descending sort, rows with ids above -1 come before new rows. When a new row
        // and an existing row share a key, the existing row is kept.
        for (SgPreOccupationtItemSaveDTO dto : itemList) {
            Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()) || CharSequenceUtil.isNotBlank(dto.getWmsThirdCode()), "规格编码和wms编码不能同时为空！");
            Assert.notNull(dto.getQty(), "预占数量不能为空！");
            // The quantity must be a whole number. For example, 3.00 strips to scale 0 and passes,
            // and 1E+1 has scale -1 and passes, but 2.5 has scale 1 and is rejected. Zero and
            // negative values fail on the next line.
            Assert.isTrue(dto.getQty().stripTrailingZeros().scale() <= 0, "预占数量必须为整数！");
            Assert.isTrue(dto.getQty().compareTo(BigDecimal.ZERO) > 0, "预占数量必须为大于0的整数！");

            //该sku在当前单据中进行过滤，但不影响其他单
            String key = dto.getPsCSkuEcode() + "_" + dto.getCpCStoreId();
            // Duplicates within the request are skipped, and only the first row after sorting has
            // its quantities totalled.
            if (skuCodeList.contains(key)) {
                continue;
            }

            // A key held by an unsent stored row is skipped as well. For example, a stored A_1
            // that was not resent plus a new A_1 leaves only the stored row.
            if(oldSkuIds.contains(key)) {
                continue;
            }
            // A sort number is assigned only after the duplicate checks, so dropped rows never use
            // up a number.
            if(dto.getSort() == null) {
                maxSourt = maxSourt+1;
                dto.setSort(maxSourt);
            }

            // Only rows that pass both duplicate checks are kept, queued for SKU lookup and
            // totalled.
            skuCodeList.add(key);
            filterItemList.add(dto);
            selectSkuCodeList.add(dto.getPsCSkuEcode());
            // Missing amounts and quantities default to zero so the totals below can add them
            // without a null check.
            if (dto.getAmtListOut() == null) {
                dto.setAmtListOut(BigDecimal.ZERO);
            }
            if (dto.getUsedQty() == null) {
                dto.setUsedQty(BigDecimal.ZERO);
            }
            if (dto.getUnusedQty() == null) {
                dto.setUnusedQty(BigDecimal.ZERO);
            }
            if (dto.getReleaseQty() == null) {
                dto.setReleaseQty(BigDecimal.ZERO);
            }
            if (dto.getAutoReleaseQty() == null) {
                dto.setAutoReleaseQty(BigDecimal.ZERO);
            }
            if (dto.getManualReleaseQty() == null) {
                dto.setManualReleaseQty(BigDecimal.ZERO);
            }

            totQty = totQty.add(dto.getQty());
            totUsedQty = totUsedQty.add(dto.getUsedQty());
            totUnusedQty = totUnusedQty.add(dto.getUnusedQty());
            totReleaseQty = totReleaseQty.add(dto.getReleaseQty());
            totAutoReleaseQty = totAutoReleaseQty.add(dto.getAutoReleaseQty());
            totManualReleaseQty = totManualReleaseQty.add(dto.getManualReleaseQty());
        }
        //然后再次设置-1为null
        for (SgPreOccupationtItemSaveDTO dto : itemList) {
            // The marker is reverted on every row, including skipped ones. save then sees null ids
            // on new rows and generates real ones.
            if(dto.getId().compareTo(-1L) == 0) {
                dto.setId(null);
            }
        }

        // 过滤相同sku
        itemList = filterItemList;
        // From here on, the DTO's item list is the filtered, id-descending list.
        preOccupationSaveDTO.setItemSaveDTOList(itemList);
        //信息组装
        this.assignSkuInfo(preOccupationSaveDTO, itemList, selectSkuCodeList);
        //需要添加之前已经存在的数量
        for(SgPreOccupationOrderItem item :oldItem){
            totQty = totQty.add(item.getQty());
            totUsedQty = totUsedQty.add(item.getUsedQty());
            totUnusedQty = totUnusedQty.add(item.getUnusedQty());
            totReleaseQty = totReleaseQty.add(item.getReleaseQty());
            totAutoReleaseQty = totAutoReleaseQty.add(item.getAutoReleaseQty());
            totManualReleaseQty = totManualReleaseQty.add(item.getManualReleaseQty());
        }
        // These setters replace the zero totals that checkMainParam set earlier.
        preOccupationSaveDTO.setTotQty(totQty);
        preOccupationSaveDTO.setTotUsedQty(totUsedQty);
        preOccupationSaveDTO.setTotUnusedQty(totUnusedQty);
        preOccupationSaveDTO.setTotReleaseQty(totReleaseQty);
        preOccupationSaveDTO.setTotAutoReleaseQty(totAutoReleaseQty);
        preOccupationSaveDTO.setTotManualReleaseQty(totManualReleaseQty);
    }


    /**
     * Fails when the product lookup returns nothing, or when any item's SKU is absent from it.
     * Storage rows are keyed by SKU code, and Collectors.toMap throws IllegalStateException if two
     * rows share a code.
     */
    private void assignSkuInfo(SgPreOccupationSaveDTO preOccupationSaveDTO, List<SgPreOccupationtItemSaveDTO> itemList, ArrayList<String> skuCodeList) {
        // One call fetches every requested SKU. A null or empty result fails the next assert.
        Map<String, QueryInteriorSkuVO> skuInfoMapByCode = psAdapter.getSkuInfoMapByCode(skuCodeList);
        Assert.notEmpty(skuInfoMapByCode,"商品信息不存在，请确认！");

        //实体仓库存
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.selectByWarehouseIdAndSku(preOccupationSaveDTO.getCpCPhyWarehouseId(), skuCodeList);
        // Storage rows are keyed by SKU code.
        Map<String, SgBPhyStorage> sgBPhyStorageMap = sgBPhyStorages.stream().collect(Collectors.toMap(SgBPhyStorage::getPsCSkuEcode, Function.identity()));
        // Used only when the warehouse has no call type.
        String thirdPartyType = "2";
        // A second warehouse lookup, through the adapter, supplies the call type and owner code
        // for choosing the WMS code.
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(preOccupationSaveDTO.getCpCPhyWarehouseId());
        Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + preOccupationSaveDTO.getCpCPhyWarehouseId());
        if (sgWarehouse.getCallType() != null) {
            // A non-null call type replaces the default third-party type with its toString text.
            thirdPartyType = sgWarehouse.getCallType().toString();
        }
        for (SgPreOccupationtItemSaveDTO item : itemList) {
            // The row's SKU code is used for the lookup before it is overwritten below. A row sent
            // with only a WMS code still needs a SKU code that the lookup returned.
            QueryInteriorSkuVO skuVO = skuInfoMapByCode.get(item.getPsCSkuEcode());
            Assert.notNull(skuVO, "商品信息不存在，请确认！");

            item.setPsCBrandCode(skuVO.getBrandCode());
            item.setPsCBrandId(skuVO.getPsBrandId());
            item.setPsCBrandName(skuVO.getPsBrandName());

            item.setPsCProEcode(skuVO.getSpuCode());
            item.setPsCProEname(skuVO.getSpuName());
            item.setPsCProId(skuVO.getSpuId());

            // The SKU code is replaced with the one returned by the product service.
            item.setPsCSkuEcode(skuVO.getSkuCode());
            item.setPsCSkuEname(skuVO.getSkuName());
            item.setPsCSkuId(skuVO.getSkuId());

            // The spec1 fields take the SKU's own code, name and id.
            item.setPsCSpec1Ecode(skuVO.getSkuCode());
            item.setPsCSpec1Ename(skuVO.getSkuName());
            item.setPsCSpec1Id(skuVO.getSkuId());
            item.setPsProClassify(skuVO.getClassify());
            item.setBarCode(skuVO.getBarCode());
            // The WMS code is chosen by third-party type and owner code, and it replaces any WMS
            // code the request sent.
            item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
            item.setPriceList(skuVO.getCounterPrice());
            item.setPriceSupply(skuVO.getSupplyPrice());
            // The storage lookup uses the SKU code just taken from the product service, so it must
            // match the code on the storage rows.
            SgBPhyStorage sgBPhyStorage = sgBPhyStorageMap.get(item.getPsCSkuEcode());
            // Storage-based fields are set only when the warehouse has a storage row for this SKU.
            // Otherwise they keep whatever the request sent.
            if (sgBPhyStorage != null) {
                // Storage fills gbcode and the spec2 code, name and id.
                item.setGbcode(sgBPhyStorage.getGbcode());
                item.setPsCSpec2Ecode(sgBPhyStorage.getPsCSpec2Ecode());
                item.setPsCSpec2Ename(sgBPhyStorage.getPsCSpec2Ename());
                item.setPsCSpec2Id(sgBPhyStorage.getPsCSpec2Id());
            }


        }
    }

    /**
     * 按业务类型查询配置的店铺
     */
    public MdmPlatformShopVO queryShopByBusinessType(String BusinessType) {
        // Returns null when no shop name is configured for the business type.
        String shopName = mdmAdapter.selectMdmSystemConfig(BusinessType);
        // StringUtils.isEmpty is true for both null and "", and either one makes the method return
        // null.
        if (!StringUtils.isEmpty(shopName)) {
            return mdmAdapter.queryShopByName(shopName);
        }
        return null;
    }

    private void checkMainParam(SgPreOccupationSaveDTO preOccupationSaveDTO) {
        // When editing, the stored bill must exist and still be in to-be-submitted status. Any
        // other status blocks the edit.
        if(preOccupationSaveDTO.getId() != null) {
            //编辑 查询主表
            SgPreOccupationOrder preOccupation = sgPreOccupationOrderService.getById(preOccupationSaveDTO.getId());
            // The edit path loads the stored header by getId().
            Assert.notNull(preOccupation,"当前记录已不存在，请刷新！");
            Assert.isTrue(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(preOccupation.getBillStatus()),"当前单据状态不允许编辑！");

        }
        // Each of these asserts throws IllegalArgumentException with its message when the field is
        // null.
        Assert.notNull(preOccupationSaveDTO, "参数不能为空！");
        Assert.notNull(preOccupationSaveDTO.getBillDate(), "单据日期不能为空！");
        Assert.notNull(preOccupationSaveDTO.getCpCPhyWarehouseId(), "实体仓不能为空！");
        Assert.notNull(preOccupationSaveDTO.getBusinessType(), "业务类型不能为空！");
        // A retail bill needs a shop and a sale bill needs at least one customer id. Other
        // business types have no extra rule here.
        if (SupplyStrategyBusinessTypeEnum.RETAIL.getValue().equals(preOccupationSaveDTO.getBusinessType())) {
            Assert.isTrue(preOccupationSaveDTO.getCpCShopId() != null, "店铺不能为空！");
        } else if (SupplyStrategyBusinessTypeEnum.SALE.getValue().equals(preOccupationSaveDTO.getBusinessType())) {
            // CollUtil.isNotEmpty is false for null, so a missing or empty customer list fails for
            // sale bills.
            Assert.isTrue(CollUtil.isNotEmpty(preOccupationSaveDTO.getCusCustomerId()), "客户不能为空！");
        } else if (SupplyStrategyBusinessTypeEnum.DISTRIBUTION.getValue().equals(preOccupationSaveDTO.getBusinessType())) {
            //经销 不做额外校验
        }
        // At least one division id is always required.
        Assert.isTrue(CollUtil.isNotEmpty(preOccupationSaveDTO.getOrgSalesmanCauseDeptId()), "事业部不能为空！");
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totUsedQty = BigDecimal.ZERO;
        BigDecimal totUnusedQty = BigDecimal.ZERO;
        BigDecimal totReleaseQty = BigDecimal.ZERO;
        BigDecimal totAutoReleaseQty = BigDecimal.ZERO;
        BigDecimal totManualReleaseQty = BigDecimal.ZERO;
        // Totals start at zero here. The item check adds the real sums afterwards, so this must
        // run before it.
        preOccupationSaveDTO.setTotQty(totQty);
        preOccupationSaveDTO.setTotUsedQty(totUsedQty);
        preOccupationSaveDTO.setTotUnusedQty(totUnusedQty);
        preOccupationSaveDTO.setTotReleaseQty(totReleaseQty);
        preOccupationSaveDTO.setTotAutoReleaseQty(totAutoReleaseQty);
        preOccupationSaveDTO.setTotManualReleaseQty(totManualReleaseQty);

        // Only the id is set on the query object used to find the warehouse.
        IdCodeNameDto param = new IdCodeNameDto();
        param.setId(preOccupationSaveDTO.getCpCPhyWarehouseId());
        SgWarehouse destWarehouse = sgPhyWarehouseBiz.selectSgWarehouse(param);
        Assert.notNull(destWarehouse, "实体仓不存在！");
        // The warehouse code and name always come from the stored warehouse. The later change log
        // compares this name.
        preOccupationSaveDTO.setCpCPhyWarehouseEcode(destWarehouse.getCode());
        // These values are copied onto the entity by the bean copy in save.
        preOccupationSaveDTO.setCpCPhyWarehouseEname(destWarehouse.getName());


        List<String> cusCustomerIds = preOccupationSaveDTO.getCusCustomerId();
        // Customer codes are rebuilt from the customer service and replace any codes the caller
        // sent.
        List<CustomerVO> customerVOS = cusAdapter.queryCustomerByIds(cusCustomerIds);
        // One code is produced per customer the service returns. Ids with no match yield no code,
        // so the code list can be shorter than the id list.
        List<String> customerCodes = customerVOS.stream().map(CustomerVO::getCustomerCode).collect(Collectors.toList());
        // The rebuilt list later becomes the entity's comma-joined customer codes in joinList.
        preOccupationSaveDTO.setCusCustomerCode(customerCodes);
    }
}

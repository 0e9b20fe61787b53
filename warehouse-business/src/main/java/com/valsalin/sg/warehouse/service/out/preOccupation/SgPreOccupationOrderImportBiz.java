/*
 * Imports pre-occupation orders from a parsed spreadsheet. The inherited import engine calls
 * saveEntity with the parsed rows. saveEntity groups the rows by a hash of their header fields, so
 * each group becomes one order with its own item list. verifyAndBuildOrderInfo checks every row
 * against warehouse, shop, customer, salesman, store and SKU data and the user's data permissions,
 * and builds the order and item entities. Only when no row reports an error are the orders saved,
 * one transactional saveBusiness call per order, which goes through the Spring proxy so each save
 * commits or rolls back on its own.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.cus.CusAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBusinessTypeEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderImportDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderInfoDTO;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.warehouse.service.utils.Md5Util;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring component plugged into AbstractExcelImportEngine. The engine supplies the parsed
 * ImportEntity rows and expects a list of per-row error messages back.
 */
@Component
@RequiredArgsConstructor
@Slf4j
public class SgPreOccupationOrderImportBiz extends AbstractExcelImportEngine {

    @NonNull
    private StorageFileHelper storageFileHelper;
    @NonNull
    private MdmAdapter mdmAdapter;
    @NonNull
    private CusAdapter cusAdapter;
    @NonNull
    private PsAdapter psAdapter;
    @Resource
    @NonNull
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgPreOccupationSaveBiz sgPreOccupationSaveBiz;
    @Resource
    private SgOrderNoBiz orderNoBiz;
    @Resource
    private SgPreOccupationOrderBiz sgPreOccupationOrderBiz;
    @Resource
    private SgPreOccupationOrderService sgPreOccupationOrderService;
    @Resource
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;

    public SgPreOccupationOrderImportBiz getSgPreOccupationOrderImport() {
        return ApplicationContextHelper.getBean(SgPreOccupationOrderImportBiz.class);
    }

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        // Supplies the engine with the file helper it uses for storing files.
        return storageFileHelper;
    }

    /**
     * importTableConfig主表配置(单表导入时 只需要当前的配置   多表导入时（主子表第一个参数为主表 后面为子表）
     * entityList excel解析的数据
     */
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig importTableConfig, List<ImportTableConfig> importTableConfigList, List<ImportEntity> entityList) {
        // The JSON dump of every parsed row is only built when debug logging is on, since
        // serializing a large sheet is costly.
        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationOrderImportBiz.start.entityList:{}", JSON.toJSONString(entityList));
        }
        // The importing user's info travels inside the table config as JSON and is turned back
        // into a LoginUserInfo here. Both the permission lookups and the save use it.
        LoginUserInfo loginUserInfo = JSONObject.toJavaObject(importTableConfig.getUserInfo(), LoginUserInfo.class);
        // 构建预占单handler数据
        List<SgPreOccupationOrderInfoDTO> orderInfoList = new ArrayList<>();
        // Rows with the same warehouse, shop, dates, customer, salesman and business type fall
        // under one key, so two rows that differ only in SKU or store end up as two items of one
        // order.
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // 按主单字段的MD5分组，每组生成一张预占单
        Map<String, List<ImportEntity>> groupImportEntities = entityList.stream()
                .collect(Collectors.groupingBy(
                        t -> {
                            SgPreOccupationOrderImportDTO dto = JSON.toJavaObject(t.getMasterTable(), SgPreOccupationOrderImportDTO.class);
                            return getUniCode(dto);
                        }));
        // Fills orderInfoList and errorMsgList in place. A true result means at least one row
        // failed; nothing is then saved and the full per-row list is returned.
        boolean isError = verifyAndBuildOrderInfo(importTableConfig, groupImportEntities, orderInfoList, errorMsgList, loginUserInfo);
        // All-or-nothing at validation level: a single bad row blocks every order in the file.
        if (isError) {
            return errorMsgList;
        }
        // Save failures are collected separately because validation already passed. An order that
        // fails to save does not undo orders saved before it, since each runs in its own
        // transaction.
        List<ImportErrorMsgDto> saveErrorMsgList = new ArrayList<>();

        // 校验通过，保存预占单
        orderInfoList.forEach(orderInfoDTO -> {
            try {
                // Goes through the proxied bean so each order is saved in its own transaction.
                getSgPreOccupationOrderImport().saveBusiness(loginUserInfo, orderInfoDTO);
            } catch (Exception e) {
                log.error("OcOrderImportHandler.saveEntity.Error.零售发货单导入业务存储异常, {}", e);
                ImportErrorMsgDto saveErrorMsgDto = new ImportErrorMsgDto();
                // A save error is reported at the row and sheet of the group's first row, because
                // the order DTO only keeps those.
                saveErrorMsgDto.setRowNo(orderInfoDTO.getRowNo());
                saveErrorMsgDto.setSheetNo(orderInfoDTO.getSheetNo());
                saveErrorMsgDto.setErrorMsg(e.getMessage());
                saveErrorMsgList.add(saveErrorMsgDto);
            }
        });
        // Empty when every order saved; otherwise holds one entry per failed order.
        return saveErrorMsgList;
    }

    /**
     * Runs in one transaction, so an exception in any step rolls back both the order header and
     * its items. The caller turns that exception into an error entry.
     */
    @LogAnnotation
    @Transactional
    public void saveBusiness(LoginUserInfo loginUserInfo, SgPreOccupationOrderInfoDTO orderInfoDTO) throws Exception {
        // The order and items were fully built and given ids during validation; this method only
        // enriches and persists them.
        SgPreOccupationOrder preOccupation = orderInfoDTO.getOrder();
        sgPreOccupationSaveBiz.buidSendArg(preOccupation);
        // 匹配事业部和部门
        sgPreOccupationOrderBiz.matchDivisionAndDept(preOccupation);
        // 计算预占单数量
        sgPreOccupationOrderBiz.comuteQty(preOccupation, orderInfoDTO.getItemList());
        // 保存预占单
        sgPreOccupationOrderService.save(preOccupation);
        // 保存预占单明细
        sgPreOccupationOrderItemService.saveBatch(orderInfoDTO.getItemList());

        // 记录单据日志
        InnerLog.addLog(preOccupation.getId(), "导入预占单", "sg_pre_occupation_order", null, "导入");
    }

    /**
     * Builds the grouping key by joining the eight header fields without separators and hashing
     * the result with Md5Util. A field that is null is appended as the text "null", so rows with
     * that field missing still group together.
     */
    private String getUniCode(SgPreOccupationOrderImportDTO dto) {
        StringBuilder sb = new StringBuilder();
        sb.append(dto.getCpCPhyWarehouseEcode())
                .append(dto.getCpCShopCode())
                .append(dto.getEffectiveTime())
                .append(dto.getExpiringTime())
                .append(dto.getBillDate())
                .append(dto.getCusCustomerCode())
                .append(dto.getOrgSalesmanName())
                .append(dto.getBusinessType());
        return Md5Util.encrypt(sb.toString());
    }

    /**
     * Builds one order per group and one item per row, collecting all problems in a row into a
     * single message. The order's reference fields are overwritten by each row of the group.
     * Because grouping used those same input fields, the rows of a group look up the same values.
     * Returns true if any row produced a message.
     */
    private boolean verifyAndBuildOrderInfo(ImportTableConfig importTableConfig,
                                            Map<String, List<ImportEntity>> groupImportEntities,
                                            List<SgPreOccupationOrderInfoDTO> orderInfoList,
                                            List<ImportErrorMsgDto> errorMsgList,
                                            LoginUserInfo loginUserInfo) {
        // 拿到仓库的数据权限并转换为Map
        Map<String, String> warehouseMap = DataPermissionUtil.getPermissionDataIdMap(loginUserInfo.getUserId(), "sg_warehouse_pre");
        // 拿到逻辑仓的数据权限并转换为Map
        Map<String, String> storeMap = DataPermissionUtil.getPermissionDataIdMap(loginUserInfo.getUserId(), "sg_store_pre");
        // Becomes true at the first row that ends with a non-blank message and stays true.
        boolean isError = false;
        for (String k : groupImportEntities.keySet()) {
            List<ImportEntity> entityList = groupImportEntities.get(k);
            // The first row of the group supplies the header fields copied onto the order and the
            // row and sheet numbers used for save errors.
            SgPreOccupationOrderImportDTO importInfoDTO = JSONObject.toJavaObject(entityList.get(0).getMasterTable(), SgPreOccupationOrderImportDTO.class);
            // 构建预占主单数据
            SgPreOccupationOrder order = new SgPreOccupationOrder();
            BeanUtils.copyProperties(importInfoDTO, order);
            // A new bill number and id are drawn for every group during validation, even if the
            // import is later rejected.
            order.setBillNo(orderNoBiz.getPreOccupationOrderNo());
            order.setBillStatus(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
            order.setAuditStatus(SgPreOccupationOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
            order.setId(idSequenceGenerator.generateId(SgPreOccupationOrder.class));
            // 补齐基础String字段not null
            baseDaoInitialService.initialInsertBaseDaoSystemValue(order);

            // 构建预占明细数据
            List<SgPreOccupationOrderItem> itemList = new ArrayList<>();
            // 构建预占单handler数据
            SgPreOccupationOrderInfoDTO orderInfoDTO = new SgPreOccupationOrderInfoDTO();
            orderInfoDTO.setOrder(order);
            orderInfoDTO.setItemList(itemList);
            orderInfoDTO.setRowNo(importInfoDTO.getRowNo());
            orderInfoDTO.setSheetNo(importInfoDTO.getSheetNo());
            // The order is registered before its rows are checked, so orderInfoList holds every
            // group even when rows fail.
            orderInfoList.add(orderInfoDTO);

            // 同一预占单内的商品+逻辑仓，用于重复校验
            List<String> uniList = new ArrayList<>();

            for (ImportEntity importEntity : entityList) {
                StringBuilder sb = new StringBuilder();
                // excel行校验
                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                errorMsgDto.setRowNo(importEntity.getRowNo());
                // Sheet number comes from the table config, while row number comes from the parsed
                // entity.
                errorMsgDto.setSheetNo(importTableConfig.getSheetNo());

                try {
                    // 业务信息校验
                    importInfoDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), SgPreOccupationOrderImportDTO.class);
                    SgPreOccupationOrderItem item = new SgPreOccupationOrderItem();
                    item.setId(idSequenceGenerator.generateId(SgPreOccupationOrderItem.class));
                    // Links the item to the order id generated above. Both ids exist before
                    // anything is written.
                    item.setSgPreOccupationOrderId(order.getId());
                    BeanUtils.copyProperties(importInfoDTO, item);
                    // 校验实体仓信息, 并设置order的实体仓信息
                    SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(importInfoDTO.getCpCPhyWarehouseEcode().trim());
                    if (ObjectUtils.isEmpty(sgWarehouse)) {
                        appendMsg(sb, "", "实体仓不存在, 请确认");
                    } else {
                        order.setCpCPhyWarehouseId(sgWarehouse.getId());
                        order.setCpCPhyWarehouseEcode(sgWarehouse.getCode());
                        order.setCpCPhyWarehouseEname(sgWarehouse.getName());
                    }
                    // 实体仓权限校验
                    if (sgWarehouse != null && MapUtils.isNotEmpty(warehouseMap)) {
                        // 排除的权限数据
                        if (warehouseMap.containsKey("EXCLUDE_PERMISSION")) {
                            // An id in the comma-separated exclude list is denied.
                            boolean match = CommonUtils.containsStrSplitByComma(warehouseMap.get("EXCLUDE_PERMISSION"), sgWarehouse.getId() + "");
                            if (match) {
                                appendMsg(sb, "", "没有该实体仓权限, 请确认");
                            }
                        }
                        // 有效的权限数据
                        if (warehouseMap.containsKey("PERMISSION")) {
                            //不为空的时候  不包含当前id则无权限
                            if (StringUtils.isNotBlank(warehouseMap.get("PERMISSION"))) {
                                boolean match = CommonUtils.containsStrSplitByComma(warehouseMap.get("PERMISSION"), sgWarehouse.getId() + "");
                                if (!match) {
                                    appendMsg(sb, "", "没有该实体仓权限, 请确认");
                                }
                            }

                        }

                    }
                    // Retail rows need a shop code that resolves in master data; the shop id and
                    // title are copied onto the order.
                    if (SgPreOccupationOrderBusinessTypeEnum.RETAIL.getCode().equals(importInfoDTO.getBusinessType())) {
                        // 校验零售信息, 业务类型为零售时校验零售信息
                        if (StringUtils.isEmpty(importInfoDTO.getCpCShopCode())) {
                            appendMsg(sb, "", "业务类型为零售时，店铺编码必填");
                        }
                        if (StringUtils.isNotEmpty(importInfoDTO.getCpCShopCode())) {
                            MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopByCode(importInfoDTO.getCpCShopCode());
                            if (ObjectUtils.isEmpty(mdmPlatformShopVO)) {
                                appendMsg(sb, "", "店铺不存在, 请确认");
                            } else {
                                order.setCpCShopId(mdmPlatformShopVO.getId());
                                order.setCpCShopTitle(mdmPlatformShopVO.getShopName());
                            }
                        }
                    }
                    // 业务类型不为零售时，客户编码必填
                    if (!SgPreOccupationOrderBusinessTypeEnum.RETAIL.getCode().equals(importInfoDTO.getBusinessType())) {
                        if (StringUtils.isEmpty(importInfoDTO.getCusCustomerCode())) {
                            appendMsg(sb, "", "业务类型为" + SgPreOccupationOrderBusinessTypeEnum.getDesc(importInfoDTO.getBusinessType()) + "时，客户编码必填");
                        }
                    }
                    // The code may list several customers separated by commas. An error is raised
                    // only when the query returns none. Otherwise the ids, codes and names of the
                    // customers found are each joined with commas onto the order.
                    if (StringUtils.isNotEmpty(importInfoDTO.getCusCustomerCode())) {
                        List<String> codeList = CommonUtils.spiltByComma(importInfoDTO.getCusCustomerCode());
                        List<CustomerVO> customerVOS = cusAdapter.queryCustomerByCodes(codeList);
                        if (ObjectUtils.isEmpty(customerVOS)) {
                            appendMsg(sb, "", "客户不存在, 请确认");
                        } else {
                            order.setCusCustomerId(customerVOS.stream().map(o -> String.valueOf(o.getId())).collect(Collectors.joining(",")));
                            order.setCusCustomerCode(customerVOS.stream().map(CustomerVO::getCustomerCode).collect(Collectors.joining(",")));
                            order.setCusCustomerName(customerVOS.stream().map(CustomerVO::getCustomerName).collect(Collectors.joining(",")));
                        }
                    }

                    // 校验业务员信息
                    if (StringUtils.isNotEmpty(importInfoDTO.getOrgSalesmanName())) {
                        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalmanByName(importInfoDTO.getOrgSalesmanName());
                        if (CollectionUtils.isEmpty(salesmanVOS)) {
                            appendMsg(sb, "", "业务员不存在, 请确认");
                        } else if (salesmanVOS.size() > 1) {
                            appendMsg(sb, "", "根据名称找业务员，出现重复, 请确认");
                        } else {
                            order.setOrgSalesmanId(String.valueOf(salesmanVOS.get(0).getId()));
                            order.setOrgSalesmanName(String.valueOf(salesmanVOS.get(0).getName()));
                            order.setOrgSalesmanCode(salesmanVOS.get(0).getCode());
                        }
                    }

                    // 失效日期不能在生效日期前
                    if (importInfoDTO.getExpiringTime().before(importInfoDTO.getEffectiveTime())) {
                        appendMsg(sb, "", "失效日期不能在生效日期前");
                    }

                    // 校验商品信息, 商品编码或wms编码必填一项
                    if (StringUtils.isEmpty(importInfoDTO.getPsCSkuEcode()) && StringUtils.isEmpty(importInfoDTO.getWmsThirdCode())) {
                        appendMsg(sb, "", "规格编码和wms编码必填其中一项");
                    }

                    // 校验逻辑仓信息
                    SgStore store = StoreManager.getBean().getStore(importInfoDTO.getCpCStoreEcode());
                    if (store == null) {
                        appendMsg(sb, "", "找不到逻辑仓，请确认");
                    } else if (!StringUtils.equals(store.getSgWarehouseCode(), importInfoDTO.getCpCPhyWarehouseEcode())) {
                        appendMsg(sb, "", "逻辑仓和实体仓不匹配，请确认");
                    } else {
                        item.setCpCStoreId(store.getId());
                        item.setCpCStoreEcode(store.getCode());
                        item.setCpCStoreEname(store.getName());
                    }

                    // 校验逻辑仓权限
                    if (store != null && MapUtils.isNotEmpty(storeMap)) {
                        // 排除的权限数据
                        if (storeMap.containsKey("EXCLUDE_PERMISSION")) {
                            boolean match = CommonUtils.containsStrSplitByComma(storeMap.get("EXCLUDE_PERMISSION"), store.getId() + "");
                            if (match) {
                                appendMsg(sb, "", "没有该逻辑仓权限, 请确认");
                            }
                        }
                        // 有效的权限数据
                        if (storeMap.containsKey("PERMISSION")) {
                            //不为空的时候  不包含当前id则无权限
                            if (StringUtils.isNotBlank(storeMap.get("PERMISSION"))) {
                                boolean match = CommonUtils.containsStrSplitByComma(storeMap.get("PERMISSION"), store.getId() + "");
                                if (!match) {
                                    appendMsg(sb, "", "没有该逻辑仓权限, 请确认");
                                }
                            }

                        }

                    }

                    QueryInteriorSkuVO skuVO = null;
                    // The warehouse's call type and owner code steer the WMS-code lookup and the
                    // WMS code written back. Both stay null when the warehouse was not found.
                    String wmsCallType = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
                    String ownerCode = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);
                    // 校验商品信息
                    if (StringUtils.isNotEmpty(importInfoDTO.getPsCSkuEcode())) {
                        skuVO = psAdapter.getSkuInfoByCode(importInfoDTO.getPsCSkuEcode());

                        // The duplicate key is added even when it was already present, so every
                        // later repeat in the same order is flagged too.
                        if (uniList.contains(importInfoDTO.getPsCSkuEcode() + "-" + importInfoDTO.getCpCStoreEcode())) {
                            appendMsg(sb, "", "存在重复商品，请确认");
                        }
                        uniList.add(importInfoDTO.getPsCSkuEcode() + "-" + importInfoDTO.getCpCStoreEcode());
                    } else {
                        // Uses the item's WMS code, which holds the row's value copied in by
                        // copyProperties.
                        skuVO = psAdapter.getSkuInfoByWmsCode(item.getWmsThirdCode(), wmsCallType, ownerCode);

                        if (uniList.contains(importInfoDTO.getWmsThirdCode() + "-" + importInfoDTO.getCpCStoreEcode())) {
                            appendMsg(sb, "", "存在重复商品，请确认");
                        }
                        uniList.add(importInfoDTO.getWmsThirdCode() + "-" + importInfoDTO.getCpCStoreEcode());
                    }
                    // When no SKU matches, the item keeps only the copied input fields. It is
                    // still added to the list, but the row's error blocks saving.
                    if (ObjectUtils.isEmpty(skuVO)) {
                        appendMsg(sb, "", "商品匹配不到，请确认");
                    } else {
                        item.setBarCode(skuVO.getBarCode());
                        item.setPsCSkuId(skuVO.getSkuId());
                        item.setPsCSkuEcode(skuVO.getSkuCode());
                        item.setPsCSkuEname(skuVO.getSkuName());

                        item.setPsCProId(skuVO.getSpuId());
                        item.setPsCProEcode(skuVO.getSpuCode());
                        item.setPsCProEname(skuVO.getSpuName());

                        // 填充商品属性
                        item.setPsProClassify(skuVO.getClassify());
                        // The spec-1 fields repeat the SKU's id, code and name.
                        item.setPsCSpec1Id(skuVO.getSkuId());
                        item.setPsCSpec1Ecode(skuVO.getSkuCode());
                        item.setPsCSpec1Ename(skuVO.getSkuName());
                        item.setPsCBrandId(skuVO.getPsBrandId());
                        item.setPsCBrandName(skuVO.getPsBrandName());
                        item.setPriceList(skuVO.getCounterPrice());
                        item.setPriceSupply(skuVO.getSupplyPrice());
                        // List amount is computed from the row quantity and the SKU counter price,
                        // not from the supply price.
                        item.setAmtList(BigDecimalUtil.multiply(importInfoDTO.getQty(), skuVO.getCounterPrice()));
                        // Replaces the typed WMS code with the code the SKU holds for this
                        // warehouse's call type and owner.
                        item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                        //品牌code
                        item.setPsCBrandCode(skuVO.getBrandCode());
                        // 初始化数量
                        item.setUsedQty(BigDecimal.ZERO);
                        item.setUnusedQty(BigDecimal.ZERO);
                        item.setReleaseQty(BigDecimal.ZERO);
                        item.setAutoReleaseQty(BigDecimal.ZERO);
                        item.setManualReleaseQty(BigDecimal.ZERO);
                        // 补齐基础String字段not null
                        baseDaoInitialService.initialInsertBaseDaoSystemValue(item);
                    }
                    // Reached only when no exception was thrown. A row that throws gets no item,
                    // but its error already blocks the whole import.
                    itemList.add(item);
                } catch (Exception e) {
                    log.error("SgPreOccupationOrderImportBiz.Error.预占单导入异常: {}", e.getMessage());
                    // The exception message joins any check messages gathered before it, so a row
                    // can report both.
                    sb.append(e.getMessage());
                } finally {
                    // Every row's entry is added, with or without a message. The list is only
                    // returned when isError is true, so rows that passed show up there without an
                    // error text.
                    if (StringUtils.isNotBlank(sb)) {
                        errorMsgDto.setErrorMsg(sb.toString());
                        isError = true;
                    }
                    errorMsgList.add(errorMsgDto);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationOrderImportBiz.orderInfoList:{}", orderInfoList);
        }
        return isError;
    }

    /**
     * Appends "msg; " to the shared buffer, prefixed with 【field】: when a field name is given.
     * With field "qty" and msg "X" it appends 【qty】: X; . Every call in this class passes an empty
     * field, so only the message is added.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【")
                    .append(field)
                    .append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}

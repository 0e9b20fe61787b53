/*
 * Checks each imported physical warehouse adjustment row against warehouses, stores and SKUs
 * loaded once in init, and fills the row with their ids, codes and names. For each row, an
 * all-empty row is marked IS_EMPTY and skipped. Otherwise Bean Validation runs, then the
 * warehouse, store, SKU, cost price and adjustment type checks, in that order. The store check
 * needs the warehouse id set by the warehouse check, and the SKU duplicate key uses names that
 * those two checks have already normalised. The duplicate record in onlySkuMap grows across rows,
 * and prototype scope gives each injection or lookup a fresh instance with empty state.
 */
package com.valsalin.sg.warehouse.service.handler;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.business.SgStoreBiz;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.warehouse.model.dto.adjust.excel.mode.ImportPhyAdjustExcelOfModeDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillTypeEnum;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 实体仓调整excel验证
 */
@Component
@Lazy
@Scope("prototype")
public class PhyAdjustExcelVerifyHandlerImpl extends AbstractExcelVerifyHandler<ImportPhyAdjustExcelOfModeDTO> {

    /**
     *实体仓名称
     */
    private static final String PHY_WAREHOUSE_NAME = "cpCPhyWarehouseEname";

    /**
     * 逻辑仓名称
     */
    private static final String STORE_NAME = "cpCStoreEname";

    /**
     * 商品编码
     */
    private static final String PS_SKU_CODE = "psCSkuEcode";

    /**
     * 期初进货价
     */
    private static final String PRICE_COST_ACTUAL = "priceCostActual";

    @Autowired
    private SgWarehouseBiz warehouseBiz;

    @Autowired
    private SgStoreBiz storeBiz;

    @Autowired
    private PsAdapter psAdapter;

    //查询出全表实体仓库
    private List<SgWarehouse> warehouseList;

    //所有逻辑仓
    private List<SgStoreVO> storeList;

    //所有商品
    private List<QueryInteriorSkuVO> skuList;

    //{唯一键(日期+单据类型+实体仓名称+逻辑仓名称):{商品编码}}
    private Map<String, List<String>> onlySkuMap;


    /**
     * 初始化比较信息
     */
    @Override
    void init() {
        // The full tables are held in memory, and each row scans these lists for its lookups.
        warehouseList = warehouseBiz.selectAll();
        storeList = storeBiz.queryStoreAll();
        skuList = psAdapter.getBaseSkuListByScene(null);
        onlySkuMap = Maps.newHashMap();
    }

    @Override
    void verify(ImportPhyAdjustExcelOfModeDTO obj) {
        // No error is appended for an empty row, so checkResult reports it as valid and only the
        // row's own errorMsg carries the marker.
        if (isEmptyObject(obj)) {
            obj.setErrorMsg("IS_EMPTY");
            return;
        }
        //1.字段合规验证
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<ImportPhyAdjustExcelOfModeDTO>> violations = validator.validate(obj);
        for (ConstraintViolation<ImportPhyAdjustExcelOfModeDTO> violation : violations) {
            // The property path is passed as the field name, so the column title is looked up by
            // the DTO property.
            appendErrorMsg(violation.getPropertyPath().toString(), violation.getMessage());
        }
        //2.实体仓验证
        verifyWarehouses(obj);
        //3.逻辑仓验证
        verifyStore(obj);
        //4.商品编码验证
        verifySku(obj);
        //5验证期初进货价格的合规性
        verifyPriceCostActual(obj);
        //6.调整类型校验
        verifyBillType(obj);
    }

    private void verifyBillType(ImportPhyAdjustExcelOfModeDTO obj) {
        // A missing type is left to the other checks, and the type-dependent steps are skipped.
        if (obj.getBillTypeEnum()==null) {
           return;
        }
        if (obj.getBillTypeEnum()!=SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST && obj.getBillTypeEnum()!=SgBPhyAdjustBillTypeEnum.STOCK_TAKING) {
            appendErrorMsg(null,"调整类型必须为期初调整或库存盘点！");
        }
        if (obj.getBillTypeEnum()==SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST) {
            BigDecimal qty = parseQty(obj.getQty());
            // A blank or non-numeric qty is already reported by the field validation above.
            if (qty != null && qty.compareTo(BigDecimal.ZERO)<0) {
                appendErrorMsg(null, CharSequenceUtil.format("期初类型库存不能为负值！"));
            }
        }
    }

    /**
     * Returns null for blank or unparsable text instead of throwing.
     */
    private BigDecimal parseQty(String qty) {
        if (CharSequenceUtil.isBlank(qty)) {
            return null;
        }
        try {
            return new BigDecimal(qty);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    private void verifyPriceCostActual(ImportPhyAdjustExcelOfModeDTO obj) {
        if (!Optional.ofNullable(obj.getBillTypeEnum()).isPresent()) {
            return;
        }
        // Opening adjustments require a numeric price with at most two decimals. Every other type
        // requires the price to be blank. For example, "12.345" gets the format error, and an
        // empty string gets both the not-blank and the format error.
        if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(obj.getBillTypeEnum().getCode())) {
            checkBlank(obj.getPriceCostActual(),PRICE_COST_ACTUAL,false);
            if (obj.getPriceCostActual()!=null) {
                if (!NumberUtil.isNumber(obj.getPriceCostActual())||!judgeDecimalPlaces(obj.getPriceCostActual(),2)) {
                    appendErrorMsg(PRICE_COST_ACTUAL,"格式错误！");
                }
            }
        }else {
            checkBlank(obj.getPriceCostActual(),PRICE_COST_ACTUAL,true);
        }
    }

    private void verifySku(ImportPhyAdjustExcelOfModeDTO obj) {
        // These guards also protect assembleUniqueKey, which calls getCode on the type.
        if (CharSequenceUtil.isBlank(obj.getPsCSkuEcode()) || obj.getBillTypeEnum()==null) {
            return;
        }
        /*检查唯一约束key*/
        String uniqueKey = assembleUniqueKey(obj);
        // Runs before the existence check, so unknown codes are also recorded. It compares the
        // code ignoring letter case, before it is replaced by the catalogue spelling.
        checkRepetition(getOnlySkuList(uniqueKey), obj.getPsCSkuEcode().toUpperCase(Locale.ROOT), PS_SKU_CODE);

        /*检查存在，并补充入参*/
        checkExist(skuList, o -> o.getSkuCode().equalsIgnoreCase(obj.getPsCSkuEcode() ), PS_SKU_CODE).ifPresent(sku -> {
          // The spec1 id, code and name are filled from the SKU's own id, code and name.
          obj.setPsCSkuId(sku.getSkuId());
          obj.setPsCSkuEcode(sku.getSkuCode());
          obj.setPsCSpec1Ename(sku.getSkuName());
          obj.setPsCSpec1Id(sku.getSkuId());
          obj.setPsCSpec1Ecode(sku.getSkuCode());
          obj.setPsBrandId(sku.getPsBrandId());
          obj.setPsBrandCode(sku.getBrandCode());
          obj.setPsBrandName(sku.getPsBrandName());
          obj.setBarCode(sku.getBarCode());
          obj.setPsCProId(sku.getSpuId());
          obj.setPsCProEcode(sku.getSpuCode());
          obj.setPsCProEname(sku.getSpuName());
          obj.setPriceList(sku.getCounterPrice());
          obj.setClassifyCode(sku.getClassify());
      });
    }

    private void verifyStore(ImportPhyAdjustExcelOfModeDTO obj) {
        // The warehouse id is set only when verifyWarehouses found a match, so an unknown
        // warehouse skips all store checks.
        if (!Optional.ofNullable(obj.getCpCPhyWarehouseId()).isPresent()  || CharSequenceUtil.isBlank(obj.getCpCStoreEname())) {
            return;
        }
        checkExist(storeList,o-> o.getName().equalsIgnoreCase(obj.getCpCStoreEname()),STORE_NAME).ifPresent(store -> {
            // A store under another warehouse gets the "does not belong" error but its fields are
            // still filled in below.
            checkEquals(store.getSgWarehouseId(),obj.getCpCPhyWarehouseId(),CharSequenceUtil.format(NOT_BELONG_TO, "逻辑仓：["+store.getName()+"]","实体仓["+obj.getCpCPhyWarehouseEname()+"]"));
            obj.setCpCStoreEname(store.getName());
            obj.setCpCStoreEcode(store.getCode());
            obj.setCpCStoreId(store.getId());
        });
    }

    private void verifyWarehouses(ImportPhyAdjustExcelOfModeDTO obj) {
        if (CharSequenceUtil.isBlank(obj.getCpCPhyWarehouseEname())) {
            return;
        }
        //校验存在
        checkExist(warehouseList,o -> o.getName().equalsIgnoreCase(obj.getCpCPhyWarehouseEname()),PHY_WAREHOUSE_NAME).ifPresent(warehouse -> {
            obj.setCpCPhyWarehouseEname(warehouse.getName());
            obj.setCpCPhyWarehouseEcode(warehouse.getCode());
            obj.setCpCPhyWarehouseId(warehouse.getId());
            obj.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
            obj.setMdmBelongCompany(warehouse.getMdmBelongCompany());
        });
    }

    private List<String> getOnlySkuList(String key) {
        // One list per unique key, created on first use and kept for the life of this instance.
        return onlySkuMap.computeIfAbsent(key, k -> Lists.newArrayList());
    }

    /*获取key值*/
    private String assembleUniqueKey(ImportPhyAdjustExcelOfModeDTO obj) {
        // The parts are joined without a separator, and a null part becomes the text "null" in the
        // key.
        return obj.getBillDate() + obj.getBillTypeEnum().getCode() + obj.getCpCPhyWarehouseEname() + obj.getCpCStoreEname();
    }

    /**
     * 判断小数点后小数位
     */
    private boolean judgeDecimalPlaces(String str, int decimalPlaces) {
        if (CharSequenceUtil.isBlank(str)) {
            return true;
        }
        // Only the first point counts. For example, "12.5" has 1 place and passes, "12.345" has 3
        // and fails, and text with no point passes.
        int bitPos=str.indexOf(".");
        // 无小数点即无小数位
        if (bitPos < 0) {
            return true;
        }
        int numOfBits = str.length() - bitPos - 1;
        return numOfBits<=decimalPlaces;
    }

}

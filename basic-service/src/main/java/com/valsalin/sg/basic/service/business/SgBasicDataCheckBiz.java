/*
 * Checks that ids chosen for base data still exist and are usable. When a check fails, Spring
 * Assert throws IllegalArgumentException with a message asking the user to refresh and reselect.
 * Each kind of data has a single-id overload that wraps the id in a list and a list version that
 * does the work. Owner and logistics companies are matched against full lists fetched on each
 * call, while stores and warehouses are looked up one at a time through StoreManager and must have
 * the enabled status. SKUs are read in one batch through PsAdapter, and checkBasicData picks one
 * of these checks by a type code string.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.common.SgCheckDataTypeEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgBasicDataCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBasicDataCheckBiz.class);

    @Resource
    private SgGoodsOwnerBiz sgGoodsOwnerBiz;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private PsAdapter psAdapter;

    /**
     * 检查归属公司啊
     *
     * @param id 归属公司id
     */
    public void checkMdmBelongCompany(Long id) {
        checkMdmBelongCompany(Lists.newArrayList(id));
    }

    /**
     * 检查归属公司啊
     *
     * @param ids 归属公司id列表
     */
    public void checkMdmBelongCompany(List<Long> ids) {
        // Loads the full owner list once with a null argument, then scans it for each id; an empty
        // id list still triggers the load and then passes.
        List<SgBaseVO> list = sgGoodsOwnerBiz.getList(null);
        ids.forEach(id -> {
            Optional<SgBaseVO> checkOptional = list.stream().filter(o -> o.getId().equals(id)).findAny();
            // The first id with no match throws, so the ids after it are not checked.
            Assert.isTrue(checkOptional.isPresent(), "存在无效财务主体，请刷新重新选择");
        });
    }

    /**
     * 检查物流公司啊
     *
     * @param id 物流公司id
     */
    public void checkLogisticsCompany(Long id) {
        checkLogisticsCompany(Lists.newArrayList(id));
    }

    /**
     * 检查物流公司啊
     *
     * @param ids 物流公司id
     */
    public void checkLogisticsCompany(List<Long> ids) {
        // Same pattern as the owner check: one full fetch, then a linear search per id; duplicate
        // ids just repeat the search.
        List<LogisticsCompanyVO> list = mdmAdapter.queryLogisticsCompanyList(null);
        ids.forEach(id -> {
            Optional<LogisticsCompanyVO> checkOptional = list.stream().filter(o -> o.getId().equals(id)).findAny();
            Assert.isTrue(checkOptional.isPresent(), "存在无效物流公司，请刷新重新选择");
        });
    }

    /**
     * 检查逻辑仓啊
     *
     * @param ids 逻辑仓id
     */
    public void checkStore(List<Long> ids) {
        for (Long id : ids) {
            SgStore store = StoreManager.getBean().getStore(id);
            // An id unknown to StoreManager fails here, before the status check could dereference
            // a null store.
            Assert.notNull(store, "存在无效逻辑仓，请刷新重新选择");
            // A store that exists but has any status other than the enabled value fails, with its
            // name in the message so the user sees which one.
            Assert.isTrue(Objects.equals(store.getStatus(), SgStatusEnum.STATUS_ENABLED.getValue()),
                    StrUtil.format("存在无效逻辑仓[{}]，请刷新重新选择", store.getName()));
        }
    }

    /**
     * 检查逻辑仓啊
     *
     * @param id 逻辑仓id
     */
    public void checkStore(Long id) {
        checkStore(Lists.newArrayList(id));
    }

    /**
     * 检查实体仓啊
     *
     * @param id 实体仓id
     */
    public void checkSgWarehouse(Long id) {
        checkSgWarehouse(Lists.newArrayList(id));
    }

    /**
     * 检查实体仓啊
     *
     * @param ids 实体仓id
     */
    public void checkSgWarehouse(List<Long> ids) {
        for (Long id : ids) {
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(id);
            // A missing warehouse fails here with a generic message, since there is no name to
            // report.
            Assert.notNull(warehouse, "存在无效实体仓，请刷新重新选择");
            Assert.isTrue(Objects.equals(warehouse.getStatus(), SgStatusEnum.STATUS_ENABLED.getValue()),
                    StrUtil.format("存在无效实体仓[{}]，请刷新重新选择", warehouse.getName()));
        }
    }

    /**
     * 检查商品啊
     *
     * @param ids 商品id列表
     */
    public void checkPsSku(List<Long> ids) {
        // Duplicates are removed first because the count check below compares the number of
        // distinct ids with the number of SKUs returned; for example [5, 5, 7] becomes [5, 7] and
        // needs exactly 2 results.
        ids = ids.stream().distinct().collect(Collectors.toList());
        List<QueryInteriorSkuVO> skuInfoListFormRedis = psAdapter.getSkuInfoListFormRedis(ids);
        // A null result skips the disabled check and then fails the count assertion below.
        if (skuInfoListFormRedis != null) {
            //商品是否被禁用啊
            List<QueryInteriorSkuVO> disabledList = skuInfoListFormRedis.stream().filter(o -> EnableStatusEnum.DISABLE.getCode().equals(o.getStatus().toString())).collect(Collectors.toList());
            // Disabled SKUs are reported before the count check, listing their codes joined by
            // commas.
            Assert.isTrue(CollUtil.isEmpty(disabledList), StrUtil.format("存在无效商品[{}]，请刷新重新选择", disabledList.stream().map(QueryInteriorSkuVO::getSkuCode).collect(Collectors.joining(","))));
        }

        // Only sizes are compared, not which ids came back, so the result must hold exactly one
        // entry per distinct id.
        Assert.isTrue(skuInfoListFormRedis != null && ids.size() == skuInfoListFormRedis.size(), "存在无效商品，请刷新重新选择");
    }

    /**
     * 检查商品啊
     *
     * @param id 商品id
     */
    public void checkPsSku(Long id) {
        checkPsSku(Lists.newArrayList(id));
    }

    /**
     * Dispatches on the type code; a null or empty id list passes without any lookup, and a code
     * that matches no branch performs no check.
     */
    public void checkBasicData(List<Long> ids, String checkDataType) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        /**
         * 校验数据
         */
        if (Objects.equals(SgCheckDataTypeEnum.LOGISTICS_COMPANY.getCode(), checkDataType)) {
            this.checkLogisticsCompany(ids);
        } else if (Objects.equals(SgCheckDataTypeEnum.MDM_BELONG_COMPANY.getCode(), checkDataType)) {
            this.checkMdmBelongCompany(ids);
        } else if (Objects.equals(SgCheckDataTypeEnum.STORE.getCode(), checkDataType)) {
            this.checkStore(ids);
        } else if (Objects.equals(SgCheckDataTypeEnum.WAREHOUSE.getCode(), checkDataType)) {
            this.checkSgWarehouse(ids);
        } else if (Objects.equals(SgCheckDataTypeEnum.PS_SKU.getCode(), checkDataType)) {
            this.checkPsSku(ids);
        }
    }

    public void checkBasicData(Long id, String checkDataType) {
        // A null id is treated as nothing to check rather than as an invalid id.
        if (null == id) {
            return;
        }
        checkBasicData(Lists.newArrayList(id), checkDataType);
    }
}

/*
 * Maintains the brand-detail rows of a goods owner and resolves which supply company serves a
 * given brand. saveOrUpdate validates a single row before inserting or updating it. batchEnable,
 * batchDisable and batchDelete check each id on its own and collect failures, then act on the
 * survivors in one batch call. queryCompanyPsBrand and getBrandCompany turn a brand plus a
 * warehouse or collecting company into an owner id, then into a brand row, then into an MDM
 * company record. Both lookups share Redis entries keyed
 * "sg:goods_owner:brand_item:{brandId}:{ownerId}", and every write path clears those entries
 * through deleteBrandItemCache so that lookups reread the database and refill the cache.
 * checkItemBrandSupplyCompany wraps getBrandCompany for one warehouse and folds per-item errors
 * into a single failed response.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.BasicsBatchVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.enums.StatusEnums;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.dto.PaymentCompanyParams;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemDto;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemReqDTO;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerBrandItem;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgGoodsOwnerBrandItemService;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.StoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 财务主体档案-品牌明细 业务处理类
 * </p>
 *
 */
@Service
public class SgGoodsOwnerBrandItemBiz {

    private static final Logger log = LoggerFactory.getLogger(SgGoodsOwnerBrandItemBiz.class);
    /**
     * Persists brand-detail rows and answers the overlap query, the null-brand count, batch status
     * updates, batch deletes and the per-owner brand query that the lookups rely on.
     */
    @Autowired
    private SgGoodsOwnerBrandItemService sgGoodsOwnerBrandItemService;

    /**
     * Database access to goods owners: saveOrUpdate checks the owner's status here, and the
     * lookups resolve owners and their parents through it.
     */
    @Autowired
    private SgGoodsOwnerService sgGoodsOwnerService;

    @Autowired
    private PsAdapter psAdapter;

    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Called only on the insert path of saveOrUpdate, and the id it generates is the one that
     * method returns.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * Fills creation or update audit fields when saveOrUpdate receives no operator info.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Reads, writes and pattern-deletes the brand-item cache entries shared by the write paths and
     * both supply-company lookups.
     */
    @Autowired
    private BllRedisHelper bllRedisHelper;


    /**
     * 保存或更新品牌明细
     */
    public ApiResponse<Long> saveOrUpdate(SgGoodsOwnerBrandItemDto dto, BizOperatorInfo loginUserInfo) {
        // A non-null status equal to the enabled code makes Spring's Assert throw, so enabled rows
        // cannot be edited. A null status skips the check.
        if (Objects.nonNull(dto.getStatus())) {
            Assert.isTrue(!Objects.equals(dto.getStatus(), StatusEnums.ENABLED.getCode()), "当前记录已启用，不允许编辑！");
        }
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(dto.getGoodsOwnerId());
        // The owner must exist and have status 2. Otherwise Assert throws before anything is
        // written.
        Assert.isTrue(Objects.nonNull(sgGoodsOwner) && sgGoodsOwner.getStatus() == 2,"当前财务主体档案非启用状态，不允许编辑");
        //开始结束时间判断
        if(Objects.nonNull(dto.getPsBrandId())){
            // Dates are only required when a brand is set. Start may equal end because a compare
            // result of 0 passes, so a one-day period with the same start and end is accepted.
            Assert.isTrue(Objects.nonNull(dto.getSupplyStartTime()),"请选择供货开始时间");
            Assert.isTrue(Objects.nonNull(dto.getSupplyEndTime()),"请选择供货结束时间");
            Assert.isTrue(DateUtil.compare(dto.getSupplyStartTime(), dto.getSupplyEndTime()) <= 0, "供货开始时间不能大于供货结束时间");
            //判断品牌明细是否存在
            List<SgGoodsOwnerBrandItem> fcServiceStrategyBrandItems = sgGoodsOwnerBrandItemService.queryByBrandAndSupplyCompany(java.util.Arrays.asList(dto.getPsBrandId()), dto.getGoodsOwnerId(), dto.getSupplyStartTime(), dto.getSupplyEndTime(),dto.getId());
            // The overlap query above gets dto.getId() as its last argument so that an edited row
            // is not matched against itself. For a new row the id is null.
            if(CollUtil.isNotEmpty(fcServiceStrategyBrandItems)) {
                // Unlike the other checks this one returns a failed response instead of throwing,
                // and it names only the first overlapping row.
                return ApiResponse.failed(String.format("%s品牌和%s供货公司有重叠记录，请重新维护!", fcServiceStrategyBrandItems.get(0).getPsBrandName(),fcServiceStrategyBrandItems.get(0).getSupplyCompanyName()));
            }
        }
        // A row without a brand is the owner's catch-all, which both lookups pick when no branded
        // row exists. The count excludes the current id, so re-saving the existing null-brand row
        // passes, while a second null-brand row for the same owner is rejected.
        if(Objects.isNull(dto.getPsBrandId())){
            //品牌为空的记录有且只能有一条
            int count = sgGoodsOwnerBrandItemService.queryNullBrandCount(dto.getGoodsOwnerId(),dto.getId());
            Assert.isTrue(count == 0,"当前已存在品牌为空数据，不能重复添加");
        }
        Long id = dto.getId();
        SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem = new SgGoodsOwnerBrandItem();
        // Copies every matching dto property, including id and status, before the audit fields
        // below are set.
        BeanUtil.copyProperties(dto, sgGoodsOwnerBrandItem);
        Boolean isUpdate = Boolean.FALSE;
        // A null id means insert. A supplied id means update, and updateById later targets it
        // through the copied id.
        if (Objects.isNull(id)) {
            id = idSequenceGenerator.generateId(SgGoodsOwnerBrandItem.class);
            sgGoodsOwnerBrandItem.setId(id);
            // With operator info, the creator and the owner user are both set to the operator.
            // Without it the base DAO service supplies the system values.
            if (Objects.nonNull(loginUserInfo)) {
                sgGoodsOwnerBrandItem.setCreateUserId(loginUserInfo.getUserId());
                sgGoodsOwnerBrandItem.setCreateUserName(loginUserInfo.getFullName());
                sgGoodsOwnerBrandItem.setOwnerUserId(loginUserInfo.getUserId());
                sgGoodsOwnerBrandItem.setOwnerUserName(loginUserInfo.getFullName());
                sgGoodsOwnerBrandItem.setCreateTime(new Date());
            } else {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgGoodsOwnerBrandItem);
            }
        } else {
            //判断品牌和供货公司是否为启用状态
            if(Objects.nonNull(sgGoodsOwnerBrandItem.getPsBrandId())){
                // Only updates reach this point, so inserts skip both master-data calls. The brand
                // status is compared as the number 2.
                BrandVO brandVO = psAdapter.queryBrandById(sgGoodsOwnerBrandItem.getPsBrandId());
                Assert.isTrue(Objects.nonNull(brandVO) && Objects.equals(brandVO.getStatus(), 2),"当前品牌不是已启用状态，不能操作当前记录");
            }
            CompanyVO companyVO = mdmAdapter.queryCompanyDetailById(dto.getSupplyCompanyId());
            // The company status is compared as the string "2", unlike the numeric brand status
            // above.
            Assert.isTrue(Objects.nonNull(companyVO) && StrUtil.equals(companyVO.getStatus(),"2"),"当前供货公司不是已启用状态，不能操作当前记录");
            if (Objects.nonNull(loginUserInfo)) {
                sgGoodsOwnerBrandItem.setUpdateUserId(loginUserInfo.getUserId());
                sgGoodsOwnerBrandItem.setUpdateUserName(loginUserInfo.getFullName());
                sgGoodsOwnerBrandItem.setUpdateTime(new Date());
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgGoodsOwnerBrandItem);
            }
            isUpdate = Boolean.TRUE;
        }
        // isUpdate is true only on the branch where an id was supplied.
        if (isUpdate) {
            sgGoodsOwnerBrandItemService.updateById(sgGoodsOwnerBrandItem);
            // Audit entries are written against the owner id and the sg_goods_owner table, not
            // against the brand-item row.
            InnerLog.addLog(dto.getGoodsOwnerId(),"财务主体档案品牌明细-编辑", "sg_goods_owner", null, "编辑");
        } else {
            sgGoodsOwnerBrandItemService.save(sgGoodsOwnerBrandItem);
            InnerLog.addLog(dto.getGoodsOwnerId(),"财务主体档案品牌明细-新增", "sg_goods_owner", null, "新增");
        }
        //删除缓存中该品牌对应的财务主体
        deleteBrandItemCache(sgGoodsOwnerBrandItem);
        // Returns the generated id for an insert or the caller's id for an update. The cache was
        // cleared just before, so the next lookup reads the saved row.
        return ApiResponse.success(id);
    }

    /**
     * Checks each id in input order and records a content/message pair for every failure without
     * stopping the loop. All survivors are then enabled with a single batch update.
     */
    @LogAnnotation
    public BasicsBatchVO batchEnable(List<Long> ids) {
        // Loads every requested row in one query. Ids missing from the result are reported as
        // nonexistent rather than failing the batch.
        List<SgGoodsOwnerBrandItem> list = sgGoodsOwnerBrandItemService.listByIds(ids);
        List<Map<String, Object>> errorMessageList = new LinkedList<>();
        List<Long> errorIds = new LinkedList<>();
        // copyIds starts as every requested id, loses each failing one, and is what the batch
        // update receives. Because id is a Long, remove(id) resolves to remove(Object) and drops
        // the first equal value rather than an index, so each failure of a duplicated id removes
        // one occurrence.
        List<Long> copyIds = new ArrayList<>(ids);
        ids.stream().forEach(id -> {
            // Scans the loaded list once per id, so the cost grows with the number of ids times
            // the number of rows.
            SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);
            if (sgGoodsOwnerBrandItem == null) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("品牌明细启用失败：{}", id);
                String message = CharSequenceUtil.format("品牌明细启用失败，id为【{}】, 对象不存在！", id);
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            // Only rows that are not enabled or are stopped may be enabled. An already enabled row
            // is rejected.
            if (!(StatusEnums.NOT_ENABLED.getCode().equals(sgGoodsOwnerBrandItem.getStatus()) || StatusEnums.STOP_USING.getCode().equals(sgGoodsOwnerBrandItem.getStatus()))) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("【{}】品牌明细启用失败", sgGoodsOwnerBrandItem.getPsBrandName());
                String message = CharSequenceUtil.format("【{}】品牌明细非未启用状态/停用状态，无法启用！", sgGoodsOwnerBrandItem.getPsBrandName());
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }

            //判断品牌是否启用，品牌和供货公司是否重叠
            if(Objects.nonNull(sgGoodsOwnerBrandItem.getPsBrandId())){
                // Rows with a brand need an existing brand with status 2 and no overlap.
                // Null-brand rows skip both checks and go straight to the company check.
                BrandVO brandVO = psAdapter.queryBrandById(sgGoodsOwnerBrandItem.getPsBrandId());
                log.info("brandVo Response: {}，{}", sgGoodsOwnerBrandItem.getPsBrandId(),brandVO);
                // A missing brand, a missing status or any status other than 2 fails. The message
                // prefers the master-data name when the brand was found.
                if(!Objects.nonNull(brandVO) || !Objects.nonNull(brandVO.getStatus()) || brandVO.getStatus() != 2){
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    String content = CharSequenceUtil.format("【{}】品牌明细启用失败", sgGoodsOwnerBrandItem.getPsBrandName());
                    String message = CharSequenceUtil.format("【{}】品牌不是已启用状态，不能操作当前记录!", Objects.nonNull(brandVO) ? brandVO.getName() : sgGoodsOwnerBrandItem.getPsBrandName());
                    stringObjectHashMap.put("content", content);
                    stringObjectHashMap.put("message", message);
                    errorMessageList.add(stringObjectHashMap);
                    errorIds.add(id);
                    copyIds.remove(id);
                    return;
                }
                //判断明细品牌是启用状态，判断是否有重叠
                List<SgGoodsOwnerBrandItem> fcServiceStrategyBrandItems = sgGoodsOwnerBrandItemService.queryByBrandAndSupplyCompany(java.util.Arrays.asList(sgGoodsOwnerBrandItem.getPsBrandId()), sgGoodsOwnerBrandItem.getGoodsOwnerId(), sgGoodsOwnerBrandItem.getSupplyStartTime(), sgGoodsOwnerBrandItem.getSupplyEndTime(),sgGoodsOwnerBrandItem.getId());
                // The overlap check is the same as in saveOrUpdate: the row's own id is excluded
                // so it does not collide with itself.
                if(CollUtil.isNotEmpty(fcServiceStrategyBrandItems)) {
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    String content = CharSequenceUtil.format("【{}】品牌明细启用失败", sgGoodsOwnerBrandItem.getPsBrandName());
                    // brandVO cannot be null here because the status check above passed.
                    String message = CharSequenceUtil.format("【{}】品牌，供货公司：【{}】 有重叠记录，不能操作当前记录!", brandVO.getName(),sgGoodsOwnerBrandItem.getSupplyCompanyName());
                    stringObjectHashMap.put("content", content);
                    stringObjectHashMap.put("message", message);
                    errorMessageList.add(stringObjectHashMap);
                    errorIds.add(id);
                    copyIds.remove(id);
                    return;
                }
            }
            //判断供货公司是否为启动状态
            CompanyVO companyVO = mdmAdapter.queryCompanyDetailById(sgGoodsOwnerBrandItem.getSupplyCompanyId());
            // The supply company must exist with status "2". This also applies to null-brand rows.
            if(!Objects.nonNull(companyVO) || !CharSequenceUtil.equals(companyVO.getStatus(),"2")){
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("【{}】品牌明细启用失败", sgGoodsOwnerBrandItem.getPsBrandName());
                String message = CharSequenceUtil.format("【{}】品牌明细当前供货公司不是已启用状态，不能操作当前记录！", sgGoodsOwnerBrandItem.getPsBrandName());
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            //删除缓存中该品牌对应的财务主体
            // Keys are cleared during validation, before the batch update, and again after it,
            // only for rows that passed every check.
            deleteBrandItemCache(sgGoodsOwnerBrandItem);
        });
        // When every id failed, neither the update, the cache clearing nor the logging runs.
        if (CollUtil.isNotEmpty(copyIds)) {
            int result = sgGoodsOwnerBrandItemService.updateStatusByBatch(copyIds, StatusEnums.ENABLED.getCode());
            list.stream().filter(c -> copyIds.contains(c.getId())).forEach(this::deleteBrandItemCache);
            // One audit entry is written per surviving row whenever at least one row changed,
            // whatever the exact count returned.
            if (result > 0) {
                list.stream().filter(c -> copyIds.contains(c.getId())).forEach(cc -> InnerLog.addLog(cc.getGoodsOwnerId(), CharSequenceUtil.format("财务主体档案品牌明细【品牌名称：{}，供货公司名称：{}】-启用", cc.getPsBrandName(),cc.getSupplyCompanyName()), "sg_goods_owner", null, "启用"));
            }
        }
        // The total is ids.size(), which counts duplicates, and the failure count is
        // errorIds.size().
        return new BasicsBatchVO(errorIds, errorMessageList, null, ids.size(), errorIds.size(), "以下品牌明细启用失败", "确认", "取消");
    }


    /**
     * Follows the batchEnable pattern but has one rule only: the row must be in the enabled
     * status. No brand, company or overlap checks run.
     */
    @LogAnnotation
    public BasicsBatchVO batchDisable(List<Long> ids) {
        // Rows that are not found are reported per id, exactly as in batchEnable.
        List<SgGoodsOwnerBrandItem> list = sgGoodsOwnerBrandItemService.listByIds(ids);
        List<Map<String, Object>> errorMessageList = new LinkedList<>();
        List<Long> errorIds = new LinkedList<>();
        List<Long> copyIds = new ArrayList<>(ids);
        ids.forEach(id -> {
            SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            if (sgGoodsOwnerBrandItem == null) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("品牌明细停用失败：{}", id);
                String message = CharSequenceUtil.format("品牌明细停用失败，id为【{}】, 对象不存在！", id);
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            // Any status other than the enabled code, including stopped, fails.
            if (!StatusEnums.ENABLED.getCode().equals(sgGoodsOwnerBrandItem.getStatus())) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("【{}】品牌明细停用失败", sgGoodsOwnerBrandItem.getPsBrandName());
                String message = CharSequenceUtil.format("【{}】品牌明细非启用态，无法停用！", sgGoodsOwnerBrandItem.getPsBrandName());
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            //删除缓存中该品牌对应的财务主体
            deleteBrandItemCache(sgGoodsOwnerBrandItem);
        });
        // Stops every surviving row in one update, then clears the cache again for those rows from
        // the list loaded before the update.
        int result = sgGoodsOwnerBrandItemService.updateStatusByBatch(copyIds, StatusEnums.STOP_USING.getCode());
        list.stream().filter(c -> copyIds.contains(c.getId())).forEach(this::deleteBrandItemCache);
        // Audit entries are written for all survivors once the update reports at least one changed
        // row.
        if (result > 0) {
            list.stream().filter(c -> copyIds.contains(c.getId())).forEach(cc -> InnerLog.addLog(cc.getGoodsOwnerId(), CharSequenceUtil.format("财务主体档案品牌明细【品牌名称：{}，供货公司名称：{}】-停用", cc.getPsBrandName(),cc.getSupplyCompanyName()), "sg_goods_owner", null, "停用"));
        }
        return new BasicsBatchVO(errorIds, errorMessageList, null, ids.size(), errorIds.size(), "以下品牌明细停用失败", "确认", "取消");
    }

    /**
     * 删除缓存中该品牌对应的财务主体
     */
    private void deleteBrandItemCache(SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem) {
        // Lookups can resolve any brand of an owner to its null-brand row, so changing such a row
        // clears every brand-item key. A branded row clears only that brand's keys across all
        // owners: brand 15 clears "sg:goods_owner:brand_item:15:*", which does not match keys for
        // brand 150.
        if(Objects.isNull(sgGoodsOwnerBrandItem.getPsBrandId())){
            bllRedisHelper.deleteKeys("sg:goods_owner:brand_item:*");
        }else {
            bllRedisHelper.deleteKeys("sg:goods_owner:brand_item:"+sgGoodsOwnerBrandItem.getPsBrandId()+":*");
        }
    }

    /**
     * Only rows whose status is 1 pass; the failure message calls this the not-enabled state.
     * Survivors are removed with one batchDelete call, and their cache keys are cleared during
     * validation.
     */
    @LogAnnotation
    public BasicsBatchVO batchDelete(List<Long> ids) {
        // Ids missing from the loaded rows are reported as nonexistent, as in the other batch
        // methods.
        List<SgGoodsOwnerBrandItem> list = sgGoodsOwnerBrandItemService.listByIds(ids);
        List<Map<String, Object>> errorMessageList = new LinkedList<>();
        List<Long> errorIds = new LinkedList<>();
        List<Long> copyIds = new ArrayList<>(ids);
        ids.stream().forEach(id -> {
            SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            if (sgGoodsOwnerBrandItem == null) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("品牌明细删除失败：{}", id);
                String message = CharSequenceUtil.format("品牌明细删除失败，id为【{}】, 对象不存在！", id);
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            // Rows whose status is anything but 1 are rejected and kept out of the delete.
            if (sgGoodsOwnerBrandItem.getStatus() != 1) {
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                String content = CharSequenceUtil.format("【{}】品牌明细删除失败", sgGoodsOwnerBrandItem.getPsBrandName());
                String message = CharSequenceUtil.format("【{}】品牌不是未启用状态，请重新选择。", sgGoodsOwnerBrandItem.getPsBrandName());
                stringObjectHashMap.put("content", content);
                stringObjectHashMap.put("message", message);
                errorMessageList.add(stringObjectHashMap);
                errorIds.add(id);
                copyIds.remove(id);
                return;
            }
            //删除缓存中该品牌对应的财务主体
            deleteBrandItemCache(sgGoodsOwnerBrandItem);
        });
        // When every id failed, neither the delete nor the logging runs.
        if (CollUtil.isNotEmpty(copyIds)) {
            int result = sgGoodsOwnerBrandItemService.batchDelete(copyIds);
            // Audit entries follow the batch delete only when it reports at least one removed row.
            if (result > 0) {
                list.stream().filter(c -> copyIds.contains(c.getId())).forEach(cc -> InnerLog.addLog(cc.getGoodsOwnerId(), CharSequenceUtil.format("财务主体档案品牌明细【品牌名称：{}，供货公司名称：{}】-删除", cc.getPsBrandName(),cc.getSupplyCompanyName()), "sg_goods_owner", null, "删除"));
            }
        }
        // Same result shape as the other batch methods, with a delete-specific title.
        return new BasicsBatchVO(errorIds, errorMessageList, null, ids.size(), errorIds.size(), "以下品牌明细删除失败", "确认", "取消");
    }


    /**
     * 根据品牌ID，及供货公司查询公司信息
     */
    public ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> queryCompanyPsBrand(SgGoodsOwnerBrandItemQueryDTO queryDTO) {
        // A null query or an empty request list returns success without any entries.
        if (Objects.isNull(queryDTO) || CollUtil.isEmpty(queryDTO.getReqParam())) {
            return ApiResponse.success();
        }
        List<SgGoodsOwnerBrandItemRespVO> respVo = new ArrayList<>();
        // Each request item yields one response entry in input order. A failure sets errMsg on
        // that entry and moves on to the next item instead of failing the whole call.
        for (SgGoodsOwnerBrandItemReqDTO dto : queryDTO.getReqParam()) {
            SgGoodsOwnerBrandItemRespVO vo = new SgGoodsOwnerBrandItemRespVO();
            vo.setPsBrandId(dto.getPsBrandId());
            vo.setPsBrandName(dto.getPsBrandName());
            // The item's own warehouse code wins. A blank code falls back to the query-level code.
            vo.setWarehouseCode(StrUtil.blankToDefault(dto.getWarehouseCode(), queryDTO.getWarehouseCode()));
            vo.setMdmCompanyId(dto.getMdmCompanyId());
            Long supplyCompanyId = null;
            // 1）匹配供货公司：【业务参数（MDM）】开启指定公司数据处理规则
            String matchSupplyCompanyMethod = mdmAdapter.selectMdmSystemConfig("SG_MATCH_SUPPLY_COMPANY_METHOD");// 【业务参数（MDM）】开启指定公司数据处理规则 [1:开启指定公司]
            // The label lets the break below leave this whole if block at the first matching
            // config entry.
            label:
            if (CharSequenceUtil.equals(matchSupplyCompanyMethod, "1") && Objects.nonNull(vo.getMdmCompanyId())) {
                String paymentCompanyConfig = mdmAdapter.selectMdmSystemConfig("SG_MATCH_SUPPER_COMPANY_GOODS_OWNERS");// 【业务参数（MDM）】收款公司对应指定供货公司和指定的财务主体档案
                // A value that is not a JSON array is ignored, and resolution continues by brand.
                if (JSONUtil.isJsonArray(paymentCompanyConfig)) {// 判断是jsonArray
                    try {
                        List<PaymentCompanyParams> list = JSONObject.parseArray(paymentCompanyConfig, PaymentCompanyParams.class);
                        for (PaymentCompanyParams item : list) {
                            String idStrS = item.getCollectCompanyIds();
                            // Splits on either an ASCII or a full-width comma: "101,102，103" gives
                            // 101, 102 and 103. Entries are not trimmed, so "101, 102" yields "
                            // 102", which does not match collecting company 102.
                            List<String> idStrList = Arrays.asList(idStrS.split(",|，"));
                            // The first config entry listing the collecting company's id as a
                            // string supplies the supply company.
                            if (idStrList.contains(vo.getMdmCompanyId().toString())) {
                                supplyCompanyId = item.getSupplyCompanyId();// 供货公司
                                break label;
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is only logged. supplyCompanyId stays null, so the
                        // brand-based path below runs.
                        log.error("根据品牌查询公司信息-是否开启指定供货公司数据转换失败：{}，{}", paymentCompanyConfig, e);
                    }
                }
            }

            // Stays null when the company came from config or from the warehouse fallback without
            // a cached row. In that case brand code and name come from psAdapter near the end.
            SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem = null;

            // 2）根据【品牌ID】查询对应的【供货公司】
            if (Objects.isNull(supplyCompanyId)) {
                // 品牌必须传
                if (Objects.isNull(vo.getPsBrandId())) {
                    // The brand id is only required when the config did not supply a company.
                    vo.setErrMsg("参数有误：品牌ID不能为空");
                    respVo.add(vo);
                    continue;
                }

                // The owner id forms the second half of the cache key. It comes either from the
                // warehouse or from the collecting company.
                Long sgGoodsOwnersId = null;
                // warehouse stays null on the collecting-company path, so the fallback below
                // always returns null there.
                SgWarehouse warehouse = null;
                if (CharSequenceUtil.isNotBlank(vo.getWarehouseCode())) {
                    // Warehouse and owners here come from StoreManager, whereas getBrandCompany
                    // reads owners through the owner service.
                    warehouse = StoreManager.getBean().getWarehouse(vo.getWarehouseCode());
                    // 备注：传实体仓，没有找到实体仓，返回错误
                    if (Objects.isNull(warehouse)) {
                        vo.setErrMsg("订单的发货实体仓未启用，请检查实体仓档案");
                        respVo.add(vo);
                        continue;
                    }
                    // 备注：传实体仓，找到实体仓，判断实体仓未删除且已启用
                    if (warehouse.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y) || !SgStatusEnum.STATUS_ENABLED.getValue().equals(warehouse.getStatus())) {
                        vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                        respVo.add(vo);
                        continue;
                    }
                    // The owner is found through the warehouse's belonging company id and must
                    // exist, be undeleted and be enabled.
                    SgGoodsOwner sgGoodsOwner = StoreManager.getBean().getGoodsOwner(warehouse.getMdmBelongCompanyId());
                    if (Objects.isNull(sgGoodsOwner) || sgGoodsOwner.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y) || !SgStatusEnum.STATUS_ENABLED.getValue().equals(sgGoodsOwner.getStatus())) {
                        vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                        respVo.add(vo);
                        continue;
                    }
                    // 备注：传实体仓，找到实体仓，判断实体仓所属公司找到并启用，找到所属主体，找到主体并启用
                    // 判断实体仓所属公司的父节点（主体）是否为空
                    if (Objects.nonNull(sgGoodsOwner.getPGoodsOwnerId())) {
                        // 不为空，查询主体
                        SgGoodsOwner pSgGoodsOwner = StoreManager.getBean().getGoodsOwner(sgGoodsOwner.getPGoodsOwnerId());
                        // The parent owner must also be undeleted and enabled. Its id is used, so
                        // child owners resolve against the parent's brand rows.
                        if (Objects.isNull(pSgGoodsOwner) || pSgGoodsOwner.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y) || !SgStatusEnum.STATUS_ENABLED.getValue().equals(pSgGoodsOwner.getStatus())) {
                            vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                            respVo.add(vo);
                            continue;
                        }
                        sgGoodsOwnersId = pSgGoodsOwner.getId();
                    } else {// 为空，直接查询主体的id（实体仓所属公司就是主体）
                        // An owner without a parent is itself the owner whose brand rows are
                        // searched.
                        sgGoodsOwnersId = sgGoodsOwner.getId();
                    }
                }
                // 备注：不传实体仓，判断收款公司不为空,判断收款公司，找到并启用，查询收款公司所属主体
                else {
                    // Without a warehouse code the collecting company becomes mandatory.
                    if (Objects.isNull(vo.getMdmCompanyId())) {
                        vo.setErrMsg("参数有误：实体仓code 或者 收款公司ID 不能为空");
                        respVo.add(vo);
                        continue;
                    }
                    // 判断收款公司所属主体是否启用
                    List<Long> realOwnerIds = sgGoodsOwnerService.realOwnerIds(vo.getMdmCompanyId());
                    if (CollUtil.isEmpty(realOwnerIds)) {
                        vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                        respVo.add(vo);
                        continue;
                    }
                    // The owners are loaded to confirm they exist and to read their names for the
                    // ambiguity message.
                    List<SgGoodsOwner> sgGoodsOwners = sgGoodsOwnerService.queryByIds(realOwnerIds);
                    if (CollUtil.isEmpty(sgGoodsOwners)) {
                        vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                        respVo.add(vo);
                        continue;
                    }
                    // More than one owner is ambiguous. Their names are joined by commas into the
                    // message and no company is returned.
                    if (sgGoodsOwners.size() > 1) {
                        String name = sgGoodsOwners.stream().map(SgGoodsOwner::getName).collect(Collectors.joining(","));
                        vo.setErrMsg(String.format("存在 %s 财务主体档案，无法确认唯一供货公司，请检查财务主体档案的供货策略", name));
                        respVo.add(vo);
                        continue;
                    }
                    // Exactly one owner remains, and its id is used for the cache key and the
                    // database query.
                    sgGoodsOwnersId = sgGoodsOwners.get(0).getId();
                }

                // 3）查询redis
                String brandRedisKey = "sg:goods_owner:brand_item:" + vo.getPsBrandId() + ":" + sgGoodsOwnersId;
                // Builds the key as brand then owner: brand 15 with owner 8 reads
                // "sg:goods_owner:brand_item:15:8".
                String brandRedisData = bllRedisHelper.selectRedisData(brandRedisKey);

                // A blank value counts as a cache miss.
                if (StrUtil.isBlank(brandRedisData)) {
                    // 缓存不存在，查询库中相同品牌id，是否有值
                    List<SgGoodsOwnerBrandItem> sgGoodsOwnerBrandItems = sgGoodsOwnerBrandItemService.queryByBrandAndOwnerId(sgGoodsOwnersId, vo.getPsBrandId());
                    // 库中没有值，取实体仓兜底供货公司，仍没有则返回错误
                    if (CollUtil.isEmpty(sgGoodsOwnerBrandItems)) {
                        // 4）供货公司在redis，数据库中都不存在，取实体仓兜底供货公司
                        supplyCompanyId = getFallbackSupplyCompanyId(warehouse);
                        // With no rows in the database, the first numeric id in the warehouse's
                        // company list is used instead. That result is not cached.
                        if (Objects.isNull(supplyCompanyId)) {
                            vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                            respVo.add(vo);
                            continue;
                        }

                    }
                    // 4）数据库中存在，取品牌明细的供货公司
                    if (Objects.isNull(supplyCompanyId)) {
                        // 存在多条数据
                        if (sgGoodsOwnerBrandItems.size() > 1) {
                            // 循环，第一条不为空的，直接使用
                            sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.nonNull(s.getPsBrandId())).findFirst().orElse(null);
                            // 全是为空的
                            if (Objects.isNull(sgGoodsOwnerBrandItem)) {
                                // This second pass only runs when every row lacks a brand, so a
                                // branded row always wins over the owner's catch-all row.
                                sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.isNull(s.getPsBrandId())).findFirst().orElse(null);
                            }
                        } else {
                            // 只有一条数据，直接使用
                            sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.get(0);
                        }
                        // 库中存在，加缓存
                        supplyCompanyId = sgGoodsOwnerBrandItem.getSupplyCompanyId();

                        // Caches the chosen row, even when it is the null-brand row, so later
                        // calls for this brand and owner skip the database until a write clears
                        // the key.
                        bllRedisHelper.saveBllRedis(sgGoodsOwnerBrandItem, brandRedisKey);
                    }

                } else {
                    // A cached value that cannot be parsed or read fails the item instead of
                    // falling back to the database.
                    try {
                        // redis 转换成对象
                        sgGoodsOwnerBrandItem = JSON.parseObject(brandRedisData, SgGoodsOwnerBrandItem.class);
                        // 有品牌明细、有开始结束时间，但不在供货时间内，取实体仓兜底供货公司
                        if (Objects.nonNull(sgGoodsOwnerBrandItem.getPsBrandId()) && Objects.nonNull(sgGoodsOwnerBrandItem.getSupplyStartTime()) && Objects.nonNull(sgGoodsOwnerBrandItem.getSupplyEndTime()) && !DateUtil.isIn(DateUtil.date(), sgGoodsOwnerBrandItem.getSupplyStartTime(), sgGoodsOwnerBrandItem.getSupplyEndTime())) {
                            // Only a branded cached row with both dates is time-checked. When
                            // today lies outside its period, the warehouse fallback replaces its
                            // company, and the cache entry is left as it is.
                            supplyCompanyId = getFallbackSupplyCompanyId(warehouse);
                            if (Objects.isNull(supplyCompanyId)) {
                                vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                                respVo.add(vo);
                                continue;
                            }

                        }

                        // A cached null-brand row, or a row missing a date, is used regardless of
                        // today's date.
                        if (Objects.isNull(supplyCompanyId)) {
                            // 5）使用缓存中的供货公司
                            supplyCompanyId = sgGoodsOwnerBrandItem.getSupplyCompanyId();
                        }
                    } catch (Exception e) {
                        // Any error while parsing or reading the cached row fails only this item
                        // and is logged with the raw cached text.
                        vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                        respVo.add(vo);
                        log.error("根据品牌查询公司信息-缓存转换失败：{}，{}", brandRedisData, e);
                        continue;
                    }
                }
            }

            // Every path reaching here holds a company id from the config, the database, the cache
            // or the fallback. MDM must still know that id.
            CompanyVO companyVO = mdmAdapter.queryCompanyDetailById(supplyCompanyId);
            if (Objects.isNull(companyVO)) {
                vo.setErrMsg("无有效供货公司，请维护财务主体档案的供货策略");
                respVo.add(vo);
                continue;
            }
            // MDM company fields are copied into the response company, and the brand id is the
            // requested one.
            SgGoodsOwnerBrandItemCompanyVO sgGoodsOwnerBrandItemCompanyVO = BeanUtil.copyProperties(companyVO, SgGoodsOwnerBrandItemCompanyVO.class);
            sgGoodsOwnerBrandItemCompanyVO.setPsBrandId(vo.getPsBrandId());

            if (Objects.nonNull(sgGoodsOwnerBrandItem)) {
                // A matched brand row supplies the code and name without a remote call.
                sgGoodsOwnerBrandItemCompanyVO.setPsBrandCode(sgGoodsOwnerBrandItem.getPsBrandCode());
                sgGoodsOwnerBrandItemCompanyVO.setPsBrandName(sgGoodsOwnerBrandItem.getPsBrandName());
            } else {
                try {
                    // A failure in the brand lookup is only logged. The entry is still returned
                    // with its company but without a brand code or name.
                    BrandVO brandVO = psAdapter.queryBrandById(vo.getPsBrandId());
                    if (Objects.nonNull(brandVO)) {
                        sgGoodsOwnerBrandItemCompanyVO.setPsBrandCode(brandVO.getCode());
                        sgGoodsOwnerBrandItemCompanyVO.setPsBrandName(brandVO.getName());
                    }
                } catch (Exception e) {
                    log.error("根据品牌查询公司信息-根据id获取品牌失败：{}，{}", vo.getPsBrandId(), e);
                }
            }
            // The sale company is the collecting company from the request, which stays null when
            // only a warehouse was given.
            sgGoodsOwnerBrandItemCompanyVO.setSaleCompanyId(vo.getMdmCompanyId());
            vo.setCompanyVO(sgGoodsOwnerBrandItemCompanyVO);
            respVo.add(vo);
        }
        // The call succeeds even when every entry carries an errMsg. Callers must inspect each
        // entry.
        return ApiResponse.success(respVo);
    }


    /**
     * 校验商品品牌的供货公司
     */
    public ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany(List<SgBrandQueryDTO> list, Long warehouseId) {
        // An unknown warehouse id fails the whole call before any brand is resolved.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseId);
        if(warehouse==null){
            return ApiResponse.failed("查无实体仓");
        }
        List<String> errorMsg = new ArrayList<>();
        Map<Long, SgGoodsOwnerBrandItemCompanyVO> ownerBrandItemMap = new HashMap<>();
        //组装查询参数
        SgGoodsOwnerBrandItemQueryDTO queryDTO=new SgGoodsOwnerBrandItemQueryDTO();
        // One request per input item, all sharing this warehouse's code, so getBrandCompany
        // resolves every brand against the same warehouse.
        List<SgGoodsOwnerBrandItemReqDTO>  reqDTOList=new ArrayList<>();
        queryDTO.setReqParam(reqDTOList);
        queryDTO.setWarehouseCode(warehouse.getCode());
        for (SgBrandQueryDTO sgBrandQueryDTO : list) {
            SgGoodsOwnerBrandItemReqDTO reqDTO=new SgGoodsOwnerBrandItemReqDTO();
            // Only the brand id is forwarded. Brand names in the error messages below come from
            // the input items.
            reqDTO.setPsBrandId(sgBrandQueryDTO.getPsCBrandId());
            reqDTOList.add(reqDTO);
        }
        if(CollUtil.isNotEmpty(errorMsg)){
            return ApiResponse.failed(String.join(";",errorMsg));
        }

        //调用品牌供货公司查询
        ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> brandItemResp = this.getBrandCompany(queryDTO);
        // A failed response, or one without content, adds its description as an error. Processing
        // continues with an empty map, so every brand is then also reported as missing.
        if(!brandItemResp.isSuccess() || CollUtil.isEmpty(brandItemResp.getContent())){
            log.error("明细品牌供货公司查询失败，原因={}",brandItemResp.getDesc());
            errorMsg.add(brandItemResp.getDesc());
        }
        List<SgGoodsOwnerBrandItemRespVO> content = brandItemResp.getContent();
        if (content == null) {
            content = new ArrayList<>();
        }
        // Keyed by brand id. For duplicate brand ids the merge keeps the later response entry.
        Map<Long, SgGoodsOwnerBrandItemRespVO> respContentMap = content.stream().collect(Collectors.toMap(t -> t.getPsBrandId(), Function.identity(), (v1, v2) -> v2));
        for (SgBrandQueryDTO sgBrandQueryDTO : list) {
            //获取供货公司
            SgGoodsOwnerBrandItemRespVO ownerBrandItemRespVO = respContentMap.get(sgBrandQueryDTO.getPsCBrandId());
            // A brand with no response entry is reported by name, together with the warehouse
            // company name.
            if(ownerBrandItemRespVO==null){
                errorMsg.add("品牌["+sgBrandQueryDTO.getPsCBrandName()+"]供货公司为空，请维护[" + warehouse.getMdmCompanyName() + "]实体仓[" + sgBrandQueryDTO.getPsCBrandName() + "]品牌的供货公司");
                continue;
            }
            // A per-item errMsg from getBrandCompany is prefixed with the brand name.
            if(StringUtils.isNotBlank(ownerBrandItemRespVO.getErrMsg())){
                errorMsg.add("品牌["+sgBrandQueryDTO.getPsCBrandName()+"]供货公司查询失败，"+ownerBrandItemRespVO.getErrMsg());
                continue;
            }
            // Maps the input brand id to the resolved company, which carries the matched row's
            // brand fields.
            ownerBrandItemMap.put(sgBrandQueryDTO.getPsCBrandId(),ownerBrandItemRespVO.getCompanyVO());
        }
        // Any error fails the whole call with all messages joined by ";", so partial results are
        // never returned.
        if(CollUtil.isNotEmpty(errorMsg)){
            return ApiResponse.failed(String.join(";",errorMsg));
        }
        // Reached only when every input brand resolved to a company.
        return ApiResponse.success(ownerBrandItemMap);
    }


    /**
     * 根据品牌ID及实体仓查询供货公司信息
     * - 实体仓所属财务主体（子节点取主节点）+ 品牌ID ==》redis
     * - 缓存存在且在供货时间内直接使用，否则根据品牌ID & 财务主体查【明细品牌】并刷新缓存
     * - 判断供货公司是否在实体仓的货品所属公司中，在则正常匹配，不在则返回错误
     * @param queryDTO 请求参数
     * @return 响应供货公司
     */
    public ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> getBrandCompany(SgGoodsOwnerBrandItemQueryDTO queryDTO) {
        // The request is serialized only when debug logging is on, which avoids the JSON cost
        // otherwise.
        if(log.isDebugEnabled()){
            log.debug("SgGoodsOwnerBrandItemBiz.getBrandCompany 入参：{}", JSON.toJSONString(queryDTO));
        }
        // A null query or an empty request list returns success without any entries.
        if (Objects.isNull(queryDTO) || CollUtil.isEmpty(queryDTO.getReqParam())){
            return ApiResponse.success();
        }
        // 响应结果
        List<SgGoodsOwnerBrandItemRespVO> respVo = new ArrayList<>();
        // 遍历每个请求
        for(SgGoodsOwnerBrandItemReqDTO dto : queryDTO.getReqParam()){
            // 定义响应
            SgGoodsOwnerBrandItemRespVO vo = new SgGoodsOwnerBrandItemRespVO();
            // 设置品牌id
            vo.setPsBrandId(dto.getPsBrandId());
            // The response echoes the requested brand id and name whether or not resolution
            // succeeds.
            vo.setPsBrandName(dto.getPsBrandName());
            // 品牌必须传
            if (Objects.isNull(dto.getPsBrandId())) {
                // A missing brand id fails only this item.
                vo.setErrMsg("参数有误：品牌ID为空");
                respVo.add(vo);
                continue;
            }

            // The item's own warehouse code wins over the query-level code.
            String warehouseCode = dto.getWarehouseCode();
            // 设置实体仓，优先级为请求单据中的实体仓，然后第二取参数中的实体仓
            if (StringUtils.isEmpty(warehouseCode)) {
                // 第二使用参数中的实体仓
                warehouseCode = queryDTO.getWarehouseCode();
            }
            // A missing code for any item aborts the whole call with a failure, and entries
            // already built are dropped.
            if (StringUtils.isEmpty(warehouseCode)) {
                return ApiResponse.failed("参数有误：仓库编码不能为空");
            }
            // The resolved code is echoed back on the entry.
            vo.setWarehouseCode(warehouseCode);

            // 进行实体仓操作
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseCode);
            // An unknown warehouse code fails only this item.
            if (Objects.isNull(warehouse)) {
                vo.setErrMsg("订单的发货实体仓未启用，请检查实体仓档案");
                respVo.add(vo);
                continue;
            }
            // 获取所属公司，可能存在多个用`,`分割
            String mdmCompanyCode = warehouse.getMdmCompanyCode();
            List<String> goodsCompanyCodes = new ArrayList<>();
            if(StringUtils.isNotEmpty(mdmCompanyCode)) {
                // Splits on ASCII commas only: "C01,C02" gives C01 and C02. An empty value leaves
                // the list empty, so the membership check below rejects every item for this
                // warehouse.
                goodsCompanyCodes = Arrays.asList(mdmCompanyCode.split(","));
            }
            // 获取所属财务主体
            Long mdmBelongCompanyId = warehouse.getMdmBelongCompanyId();
            // 查询财务主体
            SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.selectById(mdmBelongCompanyId);
            // The owner is read through the owner service and must exist, be undeleted and be
            // enabled.
            if(Objects.isNull(sgGoodsOwner) || sgGoodsOwner.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y) || !SgStatusEnum.STATUS_ENABLED.getValue().equals(sgGoodsOwner.getStatus())) {
                vo.setErrMsg("无生效的财务主体");
                respVo.add(vo);
                continue;
            }
            // 如果是子节点，查询主节点
            if(Objects.nonNull(sgGoodsOwner.getPGoodsOwnerId())) {
                // A child owner is replaced by its parent, and the parent is validated on the next
                // check with its own message.
                sgGoodsOwner = sgGoodsOwnerService.selectById(sgGoodsOwner.getPGoodsOwnerId());
            }
            if(Objects.isNull(sgGoodsOwner) || sgGoodsOwner.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y) || !SgStatusEnum.STATUS_ENABLED.getValue().equals(sgGoodsOwner.getStatus())) {
                vo.setErrMsg("无生效的主财务主体");
                respVo.add(vo);
                continue;
            }
            // 获取缓存
            String brandRedisKey = "sg:goods_owner:brand_item:" + dto.getPsBrandId() + ":" + sgGoodsOwner.getId();
            // Uses the same key format as queryCompanyPsBrand, so both lookups read and fill the
            // same entries.
            String brandRedisData = bllRedisHelper.selectRedisData(brandRedisKey);
            SgGoodsOwnerBrandItem sgGoodsOwnerBrandItem;
            if (StringUtils.isNotEmpty(brandRedisData)) {
                // A cached row whose period excludes today is replaced by a fresh database pick,
                // and the cache is refreshed. A row within its period is used as it is, with no
                // database access.
                try {
                    // redis 转换成对象
                    sgGoodsOwnerBrandItem = JSON.parseObject(brandRedisData, SgGoodsOwnerBrandItem.class);
                    // 判断时间是否允许
                    if(DateUtil.compare(new Date(),sgGoodsOwnerBrandItem.getSupplyEndTime())>0|| DateUtil.compare(new Date(),sgGoodsOwnerBrandItem.getSupplyStartTime())<0){
                        // 根据品牌ID查找
                        List<SgGoodsOwnerBrandItem> sgGoodsOwnerBrandItems = sgGoodsOwnerBrandItemService.queryByBrandAndOwnerId(sgGoodsOwner.getId(), dto.getPsBrandId());
                        // 库中没有值，直接返回
                        if (CollUtil.isEmpty(sgGoodsOwnerBrandItems)) {
                            vo.setErrMsg("无有效供货公司，请维护财务主体档案的品牌明细");
                            respVo.add(vo);
                            continue;
                        }
                        // Picks a row the same way as on a cache miss: the first branded row,
                        // otherwise the first null-brand row.
                        if (sgGoodsOwnerBrandItems.size() > 1) {
                            // 循环，第一条不为空的，直接使用
                            sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.nonNull(s.getPsBrandId())).findFirst().orElse(null);
                            // 全是为空的
                            if (Objects.isNull(sgGoodsOwnerBrandItem)) {
                                sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.isNull(s.getPsBrandId())).findFirst().orElse(null);
                                if (Objects.isNull(sgGoodsOwnerBrandItem)) {
                                    vo.setErrMsg("无有效供货公司，请维护财务主体档案的品牌明细");
                                    respVo.add(vo);
                                    continue;
                                }
                            }
                        } else {
                            // 只有一条数据，直接使用
                            sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.get(0);
                        }
                        // The cache is refreshed with the row just picked from the database.
                        bllRedisHelper.saveBllRedis(sgGoodsOwnerBrandItem, brandRedisKey);
                    }
                } catch (Exception e) {
                    // Any error in parsing or refreshing fails only this item and is logged with
                    // the raw cached text.
                    vo.setErrMsg("无有效供货公司，发生未知错误");
                    respVo.add(vo);
                    log.error("根据品牌查询公司信息-缓存转换失败：{}，{}", brandRedisData, e);
                    continue;
                }
            }else {
                // 缓存不存在，查询库中相同品牌id，是否有值
                List<SgGoodsOwnerBrandItem> sgGoodsOwnerBrandItems = sgGoodsOwnerBrandItemService.queryByBrandAndOwnerId(sgGoodsOwner.getId(), dto.getPsBrandId());
                // 库中没有值，直接返回
                if (CollUtil.isEmpty(sgGoodsOwnerBrandItems)) {
                    // With no brand row for this owner and brand, the item fails. This method has
                    // no warehouse fallback.
                    vo.setErrMsg("无有效供货公司，请维护财务主体档案的品牌明细");
                    respVo.add(vo);
                    continue;
                }
                // A branded row is preferred over the owner's null-brand row.
                if (sgGoodsOwnerBrandItems.size() > 1) {
                    // 循环，第一条不为空的，直接使用
                    sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.nonNull(s.getPsBrandId())).findFirst().orElse(null);
                    // 全是为空的
                    if (Objects.isNull(sgGoodsOwnerBrandItem)) {
                        sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.stream().filter(s -> Objects.isNull(s.getPsBrandId())).findFirst().orElse(null);
                        if (Objects.isNull(sgGoodsOwnerBrandItem)) {
                            vo.setErrMsg("无有效供货公司，请维护财务主体档案的品牌明细");
                            respVo.add(vo);
                            continue;
                        }
                    }
                } else {
                    // 只有一条数据，直接使用
                    sgGoodsOwnerBrandItem = sgGoodsOwnerBrandItems.get(0);
                }
                // The chosen row is cached under the brand and owner key.
                bllRedisHelper.saveBllRedis(sgGoodsOwnerBrandItem, brandRedisKey);
            }
            // 判断供货公司是否在实体仓所属公司
            if (!goodsCompanyCodes.contains(sgGoodsOwnerBrandItem.getSupplyCompanyCode())) {
                // The row's supply company code must be one of the warehouse's company codes. With
                // codes "C01,C02" and a row code of C03, this error names both the company and the
                // warehouse.
                vo.setErrMsg("供货公司【"+sgGoodsOwnerBrandItem.getSupplyCompanyName()+"】在实体仓【"+warehouse.getName()+"】下的货品所属公司中匹配不到");
                respVo.add(vo);
                continue;
            }
            // The supply company must also exist in MDM.
            CompanyVO companyVO = mdmAdapter.queryCompanyDetailById(sgGoodsOwnerBrandItem.getSupplyCompanyId());
            if(Objects.isNull(companyVO)){
                vo.setErrMsg("供货公司【"+sgGoodsOwnerBrandItem.getSupplyCompanyName()+"】在公司档案中匹配不到");
                respVo.add(vo);
                continue;
            }
            SgGoodsOwnerBrandItemCompanyVO sgGoodsOwnerBrandItemCompanyVO = BeanUtil.copyProperties(companyVO, SgGoodsOwnerBrandItemCompanyVO.class);
            // The brand fields come from the matched row, so they are null when the owner's
            // null-brand row was used, while the entry keeps the requested brand id.
            sgGoodsOwnerBrandItemCompanyVO.setPsBrandId(sgGoodsOwnerBrandItem.getPsBrandId());
            sgGoodsOwnerBrandItemCompanyVO.setPsBrandCode(sgGoodsOwnerBrandItem.getPsBrandCode());
            sgGoodsOwnerBrandItemCompanyVO.setPsBrandName(sgGoodsOwnerBrandItem.getPsBrandName());
            vo.setCompanyVO(sgGoodsOwnerBrandItemCompanyVO);
            // The entry is added with its company and no errMsg.
            respVo.add(vo);
        }
        // Succeeds even when entries carry errMsg, which checkItemBrandSupplyCompany inspects per
        // brand.
        return ApiResponse.success(respVo);
    }


    /**
     * 兜底查询供货公司：取实体仓货品所属公司ID中的第一个
     * @param warehouse 实体仓
     * @return 返回供货公司ID，无法获取时返回null
     */
    private Long getFallbackSupplyCompanyId(SgWarehouse warehouse) {
        // A null warehouse, as on the collecting-company path, or a blank id list yields null,
        // which callers turn into an error.
        if (Objects.nonNull(warehouse) && CharSequenceUtil.isNotBlank(warehouse.getMdmCompanyId())) {
            // 默认切第一个当做供货公司
            String mdmCompanyIdStr = warehouse.getMdmCompanyId().split(",")[0];
            // 如果是全数字的话
            if (NumberUtil.isNumber(mdmCompanyIdStr)) {
                // Only the first entry is tried: "1001,1002" gives 1001, while "abc,1001" gives
                // null.
                log.info("供货公司兜底获取id：{}, {}", warehouse.getMdmCompanyId(), warehouse.getMdmCompanyId().split(","));
                // The list is split again here and its first entry parsed to a Long.
                return NumberUtil.parseLong(warehouse.getMdmCompanyId().split(",")[0]);
            }
        }
        return null;
    }

}

/*
 * Maintains supply strategies: a header record per department, child department and business type,
 * plus priority rows that each tie a logical store to a warehouse with a priority and an
 * application scope. Saving runs the checks in checkSaveParam, assigns ids, a dated code and audit
 * stamps, and writes change-log entries before handing the header and rows to the strategy service
 * in one call. Deleting, enabling and disabling only act on strategies in an allowed status and
 * stamp the current gateway user. The tree queries count strategies per MDM department for a UI
 * tree. The lookup queries return enabled priority rows for callers: they drop rows whose store is
 * disabled (filterStoreDisable), de-duplicate by warehouse or store, and may join warehouse data
 * for self-pickup.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictGroup;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.sg.basic.api.model.vo.supply.strategy.SgSupplyStrategyPriorityVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.basic.model.common.SupplyStrategyPriorityApplicationScopeEnum;
import com.valsalin.sg.basic.model.dto.MdmChildDepartmentDTO;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyBatchSaveDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyBatchSaveItemDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyInfoDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyListTreeDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityInfoDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyQueryDTO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgSupplyStrategyPriorityService;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.batch.processor.SgBasicBatchVo;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.ObjectComparatorUtil;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 供货策略业务处理
 *
 **/
@Service
public class SgSupplyStrategyBiz {

    /**
     * Used only by queryPrioritiyStoreByDepartmentNodup for its guarded debug log of the request.
     */
    private static final Logger log = LoggerFactory.getLogger(SgSupplyStrategyBiz.class);
    //<editor-fold desc="All Params && Init">
    @Autowired
    private SgSupplyStrategyService sgSupplyStrategyService;
    /**
     * Spring injects this field as a lazy proxy, so the priority service bean is resolved on first
     * method call rather than when this bean is built.
     */
    @Autowired
    @Lazy
    private SgSupplyStrategyPriorityService strategyPriorityService;
    /**
     * Produces primary keys for new strategy headers and priority rows in saveInfo.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Produces the human-readable strategy code; see getSupplyStrategyCode.
     */
    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;
    /**
     * Supplies the logged-in user whose id and name stamp deletes, enables and disables.
     */
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    /**
     * Source of the MDM department hierarchy used by both tree queries: one call for the top
     * departments, then one call per department for its sons.
     */
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private SgWarehouseService sgWarehouseService;
    @Resource
    private SgStoreService sgStoreService;
    /**
     * Read by getSupplyStrategyBusinessTypeDescByCode to turn a business type code into its
     * display text.
     */
    @Resource
    private DictRedisRepository dictRedisRepository;

    //</editor-fold>

    /**
     * 新增保存
     *
     * @param jsonData 新增参数
     * @return 主键ID
     */
    @LogAnnotation
    public Long saveInfo(SgSupplyStrategyInfoDTO jsonData) {
        /**校验新增参数*/
        checkSaveParam(jsonData);
        // Stays null on create; on edit it maps each existing priority id to its stored row so
        // changed fields can be logged.
        Map<Long,SgSupplyStrategyPriority> oldPriorityMap = null;
        /**处理供货策略主表新增*/
        SgSupplyStrategy strategy = new SgSupplyStrategy();
        // jsonData has already been through checkSaveParam, so on edit the department fields,
        // enable status and timestamps copied here are null.
        BeanConvertUtil.copyProperties(jsonData, strategy);
        // A null id means create; any id means edit of an existing strategy.
        if (jsonData.getId() == null) {
            Long supplyStrategyId = idSequenceGenerator.generateId(SgSupplyStrategy.class);
            strategy.setId(supplyStrategyId);
            // Only new strategies get a code; on edit the code comes from the copied DTO, and that
            // value is what the priority rows receive below.
            strategy.setCode(getSupplyStrategyCode());
            /**默认是未启用*/
            strategy.setEnableStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
            // Fills the base insert fields (such as creator and create time) before the entity
            // reaches the service.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(strategy);
            InnerLog.addLog(supplyStrategyId, "新增供货策略", "sg_supply_strategy",null, "新增");
        } else {
            // The stored row is read before the write so ObjectComparatorUtil can diff it against
            // the incoming values; one log entry is written per changed field.
            SgSupplyStrategy oldStrategy = sgSupplyStrategyService.getById(jsonData.getId());
            Map<String, String[]> compareResult = ObjectComparatorUtil.compareObjects(oldStrategy, strategy);
            for (Map.Entry<String, String[]> entry : compareResult.entrySet()) {
                InnerLog.addLog(strategy.getId(), CharSequenceUtil.format("修改供货策略字段[{}]由{}修改为{}", entry.getKey(), entry.getValue()[0], entry.getValue()[1]), "sg_supply_strategy",null, "修改");
            }
            // Only update stamps are set on edit; create fields are left as they are.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(strategy);
            List<SgSupplyStrategyPriority> oldPriorityList = strategyPriorityService.selectBySgSupplyStrategyId(jsonData.getId());
            if(CollUtil.isNotEmpty(oldPriorityList)){
                // toMap keys by priority id; rows from the database have distinct ids, so the
                // collector has no duplicate key.
                oldPriorityMap = oldPriorityList.stream().collect(Collectors.toMap(SgSupplyStrategyPriority::getId, Function.identity()));
            }
        }
        /**处理供货策略优先级明细新增*/
        List<SgSupplyStrategyPriority> priorityList = BeanConvertUtil.convertList(jsonData.getPriorityDTOList(), SgSupplyStrategyPriority.class);
        // The lambda below can only capture an effectively final variable, and oldPriorityMap is
        // reassigned above, so a final copy is made.
        Map<Long,SgSupplyStrategyPriority> finalOldPriorityMap = oldPriorityMap;
        // Rows with no id are new and get an id plus insert stamps; rows with an id are existing
        // and get update stamps. Every row is then bound to this strategy's id and code.
        priorityList.forEach(o -> {
            if (o.getId() == null) {
                o.setId(idSequenceGenerator.generateId(SgSupplyStrategyPriority.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                // On create the whole strategy is already logged once, so an "added store" entry
                // is only written when editing.
                if(jsonData.getId() != null){
                    InnerLog.addLog(strategy.getId(), CharSequenceUtil.format("添加供货逻辑仓[{}]", o.getCpCStoreEname()), "sg_supply_strategy",null, "新增");

                }
            } else {
                // A row id not found in the old map, such as a row of another strategy, is stamped
                // as updated but not logged.
                if(ObjectUtil.isNotEmpty(finalOldPriorityMap)){
                    SgSupplyStrategyPriority oldPriority = finalOldPriorityMap.get(o.getId());
                    if(oldPriority != null){
                        Map<String, String[]> compareResult = ObjectComparatorUtil.compareObjects(oldPriority, o);
                        for (Map.Entry<String, String[]> entry : compareResult.entrySet()) {
                            InnerLog.addLog(strategy.getId(), CharSequenceUtil.format("修改逻辑仓{},字段[{}]由{}修改为{}", o.getCpCStoreEname(),entry.getKey(), entry.getValue()[0], entry.getValue()[1]), "sg_supply_strategy",null, "修改");
                        }
                    }
                }
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
            }
            // The header id and code are final by this point, so every row carries the same parent
            // values.
            o.setSgSupplyStrategyId(strategy.getId());
            o.setSgSupplyStrategyCode(strategy.getCode());
        });
        // Writes the final code and id back into the caller's DTO; batchSaveInfo reads both to
        // report each saved strategy.
        jsonData.setCode(strategy.getCode());
        jsonData.setId(strategy.getId());
        // The header and all priority rows are passed to the service together in one call.
        return sgSupplyStrategyService.saveInfo(strategy,priorityList);
    }

    /**校验新增参数*/
    private void checkSaveParam(SgSupplyStrategyInfoDTO jsonData) {
        // Spring's Assert.isTrue throws IllegalArgumentException with the message, which aborts
        // the save; batchSaveInfo reports that message per failed item.
        Assert.isTrue(ObjectUtil.isNotEmpty(jsonData), "数据不能为空！");
        Assert.isTrue(ObjectUtil.isNotEmpty(jsonData.getMdmDepartmentId()), "所属事业部不能为空！");
        Assert.isTrue(ObjectUtil.isNotEmpty(jsonData.getName()), "策略名称不能为空！");
        //先查出策略名称是不是唯一的
        int uniqueName = (int)sgSupplyStrategyService.count(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(SgSupplyStrategy::getName,jsonData.getName())
                .eq(BaseDo::getIsDelete, Boolean.FALSE)
                .ne(ObjectUtil.isNotEmpty(jsonData.getId()), BaseDo::getId, jsonData.getId()));
                // Names are unique among non-deleted strategies; on edit the strategy's own id is
                // excluded so keeping the same name passes.
                Assert.isTrue(uniqueName==0, StrUtil.format("[{}]事业部，[{}]子部门, 策略[{}]已存在，请确认！",jsonData.getMdmDepartmentName(),jsonData.getMdmChildDepartmentName(),jsonData.getName()));
             // A null child department marks a general strategy for the whole department, and each
             // department and business type may have at most one of these. With a child
             // department, the triple of department, child and business type must be unused
             // instead.
             if(jsonData.getMdmChildDepartmentId()==null){
                 //再查出同事业部同业务类型下是不是只有一个通用的(即没有选择任何子部门)
                 int uniqueDepartment = (int) sgSupplyStrategyService.count(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                         .eq(SgSupplyStrategy::getMdmDepartmentId, jsonData.getMdmDepartmentId())
                         .apply(" mdm_child_department_id is null")
                         .eq(SgSupplyStrategy::getBusinessType, jsonData.getBusinessType())
                         .eq(BaseDo::getIsDelete, Boolean.FALSE)
                         .ne(ObjectUtil.isNotEmpty(jsonData.getId()), BaseDo::getId, jsonData.getId()));
                 // The business type description in the message comes from the dictionary first
                 // and the enum second.
                 Assert.isTrue(uniqueDepartment == 0, "[所属事业部:" + jsonData.getMdmDepartmentName() + ", 业务类型:" + getSupplyStrategyBusinessTypeDescByCode(jsonData.getBusinessType())+" ]策略已经存在！");
                 
             }else{
               
                 //再查出同事业部，子部门，业务类型下是不是只有一个
                 int uniqueDepartment = (int) sgSupplyStrategyService.count(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                         .eq(SgSupplyStrategy::getMdmDepartmentId, jsonData.getMdmDepartmentId())
                         .eq(SgSupplyStrategy::getMdmChildDepartmentId, jsonData.getMdmChildDepartmentId())
                         .eq(SgSupplyStrategy::getBusinessType,jsonData.getBusinessType())
                         .eq(BaseDo::getIsDelete, Boolean.FALSE)
                         .ne(ObjectUtil.isNotEmpty(jsonData.getId()), BaseDo::getId, jsonData.getId()));
                 // Like the general case, the query excludes the strategy's own id on edit so it
                 // does not collide with itself.
                 Assert.isTrue(uniqueDepartment == 0, "[所属事业部:" + jsonData.getMdmDepartmentName() +", 所属子部门:"+ jsonData.getMdmChildDepartmentName()+", 业务类型:" + getSupplyStrategyBusinessTypeDescByCode(jsonData.getBusinessType())+" ]策略已经存在！");
            }
        // The checks below run on the DTOs before they are converted, so a duplicate is rejected
        // before any id is generated.
        List<SgSupplyStrategyPriorityDTO> priorityDTOList = jsonData.getPriorityDTOList();
        // At least one priority row is required, on create and on edit alike.
        Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTOList), "请添加供货优先级！");
        // Plain lists act as seen-sets; for stores [5, 7, 5] the third entry fails with the
        // repeated-store message before any priority on it is compared.
        ArrayList<Long> storeIdList = Lists.newArrayList();
        ArrayList<Integer> priorityList = Lists.newArrayList();
        // Store, priority and scope are all mandatory for each row; priorities must also be
        // distinct within one strategy, so [1, 2, 2] is rejected.
        for (SgSupplyStrategyPriorityDTO priorityDTO : priorityDTOList) {
            Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getCpCStoreId()), "逻辑仓不能为空！");
            Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getPriority()), "优先级不能为空！");
            Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getApplicationScope()), "适用范围不能为空！");
            if (storeIdList.contains(priorityDTO.getCpCStoreId())) {
                Assert.isTrue(false, "逻辑仓不可重复！");
            } else {
                storeIdList.add(priorityDTO.getCpCStoreId());
            }
            if (priorityList.contains(priorityDTO.getPriority())) {
                Assert.isTrue(false, "优先级不可重复！");
            } else {
                priorityList.add(priorityDTO.getPriority());
            }
        }
        // On edit the department binding and enable status are cleared after the uniqueness checks
        // have used them, so an edit cannot move a strategy to another department or change its
        // status through this path.
        if (jsonData.getId() != null) {
            jsonData.setMdmChildDepartmentId(null);
            jsonData.setMdmChildDepartmentName(null);
            jsonData.setMdmDepartmentId(null);
            jsonData.setMdmDepartmentName(null);
            jsonData.setEnableStatus(null);
        } else {
            // A new strategy always starts as not enabled, whatever status the caller sent;
            // saveInfo sets the same value again on the entity.
            jsonData.setEnableStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
        }
        // Timestamps from the client are dropped so that only the base insert and update stamps
        // are applied.
        jsonData.setUpdateTime(null);
        jsonData.setCreateTime(null);
    }

    /**
     * Builds a strategy code from the sequence named sg_supply_strategy_code.
     */
    private String getSupplyStrategyCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg_supply_strategy_code");
        // The template joins a fixed prefix, the current date as yyMMdd, and the sequence number
        // sn formatted to nine digits.
        sequenceInfo.setSequenceRegex("SOF[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        // The counter runs from 1 in steps of 1 up to the max number, with the cycle type set to
        // DAY.
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        // The distributed generator renders the template with the next number; no extra parameters
        // are passed.
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    //<editor-fold desc="查看详情-公共接口">

    /**
     * 查看详情-公共接口
     *
     * @param id 主键ID
     * @return SgSupplyStrategyInfoDTO
     */
    public SgSupplyStrategyInfoDTO queryInfo(Long id) {
        SgSupplyStrategyInfoDTO infoDTO = new SgSupplyStrategyInfoDTO();
        SgSupplyStrategy supplyStrategy = sgSupplyStrategyService.getById(id);
        // A missing row and a logically deleted row both produce the same "not found" error.
        Assert.isTrue(supplyStrategy != null && supplyStrategy.getIsDelete().equals(SgConstants.IS_INT_NO), "数据不存在，请重试！");
        // Priority rows are fetched through the strategy service by strategy id and converted to
        // DTOs in the order returned.
        List<SgSupplyStrategyPriority> priorityList = sgSupplyStrategyService.getPriorityListByStrategyId(id);
        // Header fields are copied first, and then the converted priority list is attached to the
        // same DTO.
        BeanConvertUtil.copyProperties(supplyStrategy, infoDTO);
        List<SgSupplyStrategyPriorityDTO> priorityDTOList = BeanConvertUtil.convertList(priorityList, SgSupplyStrategyPriorityDTO.class);
        infoDTO.setPriorityDTOList(priorityDTOList);
        return infoDTO;
    }
    //</editor-fold>

    //<editor-fold desc="删除-公共接口">

    /**
     * 删除-公共接口
     *
     * @param idList idList
     */
    public void deleteInfoBatch(List<Long> idList) {
        Assert.isTrue(CollUtil.isNotEmpty(idList), "请选择要删除的数据！");
        // Ids with no matching row are absent from this list, so only strategies that exist get
        // the status check.
        List<SgSupplyStrategy> sgSupplyStrategies = sgSupplyStrategyService.listByIds(idList);
        // Deletion is all or nothing: one strategy that is not in the not-enabled status fails the
        // whole batch before anything is deleted.
        sgSupplyStrategies.forEach(o -> Assert.isTrue(SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(o.getEnableStatus()), "删除失败，[" + o.getName() + "]非未启用状态"));
        // The user is needed because the service records who deleted the rows; without a logged-in
        // user the call stops here.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.isTrue(currentLoginUserInfo != null, "用户信息获取失败！");
        // The original id list, not the loaded entities, goes to the service.
        sgSupplyStrategyService.deleteInfoBatch(idList, currentLoginUserInfo.getUserId(), currentLoginUserInfo.getFullName());
    }

    /**
     * 供货策略明细删除
     */
    @LogAnnotation
    public void deletePriorityBatch(List<Long> priorityIdList) {
        // Throws when the list is empty or null, before any lookup.
        Assert.isTrue(CollUtil.isNotEmpty(priorityIdList), "请选择要删除的数据！");
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.isTrue(currentLoginUserInfo != null, "用户信息获取失败！");
        // The parent strategy is found from the first id only, so the stamp and log below go to
        // that one strategy.
        SgSupplyStrategyPriority strategyPriority = strategyPriorityService.getById(priorityIdList.get(0));
        Assert.notNull(strategyPriority, "当前记录已不存在，请刷新！");
        // Rows are read before the delete call so their store and warehouse names can go into the
        // log text.
        List<SgSupplyStrategyPriority> sgSupplyStrategyPriorities = strategyPriorityService.listByIds(priorityIdList);
        // Each row becomes "[逻辑仓:name,所属实体仓:name]" and the entries are joined with commas.
        String desc = sgSupplyStrategyPriorities.stream().map(p->"[逻辑仓:"+p.getCpCStoreEname()+",所属实体仓:"+p.getSgWarehouseName()+"]").collect(Collectors.joining(","));
        // The service receives the deleting user's id and name together with the ids.
        sgSupplyStrategyService.deletePriorityBatch(priorityIdList, currentLoginUserInfo.getUserId(), currentLoginUserInfo.getFullName());
        // An entity holding only the parent id and update stamps is written, so the parent
        // strategy records when its rows last changed.
        SgSupplyStrategy sgSupplyStrategy = new SgSupplyStrategy();
        sgSupplyStrategy.setId(strategyPriority.getSgSupplyStrategyId());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgSupplyStrategy);
        sgSupplyStrategyService.updateById(sgSupplyStrategy);
        // One log entry covers all deleted rows and is filed under the parent strategy.
        InnerLog.addLog(strategyPriority.getSgSupplyStrategyId(), "删除" + desc, "sg_supply_strategy",null, "删除");

    }
    //</editor-fold>

    /**
     * 启用供货策略
     *
     */
    @LogAnnotation
    public void enableStrategy(List<Long> idList) {
        // Every loaded strategy must be disabled or not yet enabled; the first one in another
        // status throws and no update runs.
        List<SgSupplyStrategy> strategyList = sgSupplyStrategyService.listByIds(idList);
        for (SgSupplyStrategy strategy : strategyList) {
            Assert.isTrue(SgStatusEnum.STATUS_DISABLE.getValue().equals(strategy.getEnableStatus()) ||
            SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(strategy.getEnableStatus()) ,
            "启用失败，"+strategy.getName() + "非停用/未启用状态");
            // A log entry is added per strategy while it is checked, ahead of the bulk update.
            InnerLog.addLog(strategy.getId(), "启用", "sg_supply_strategy",null, "启用");
        }
        // Provides the user id and name stamped on the enable update.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // One UPDATE covers every requested id, setting status, update time and updater without
        // loading the rows again.
        sgSupplyStrategyService.update(Wrappers.lambdaUpdate(SgSupplyStrategy.class)
                .in(BaseDo::getId, idList)
                .set(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .set(BaseDo::getUpdateTime, new Date())
                .set(BaseDo::getUpdateUserId,currentLoginUserInfo.getUserId())
                .set(BaseDo::getUpdateUserName,currentLoginUserInfo.getFullName()));
    }

    /**
     * 停用供货策略
     *
     */
    @LogAnnotation
    public void disableStrategy(List<Long> idList) {
        // The reverse of enableStrategy: only strategies in the enabled status may be disabled.
        List<SgSupplyStrategy> strategyList = sgSupplyStrategyService.listByIds(idList);
        for (SgSupplyStrategy strategy : strategyList) {
            // The first strategy not in the enabled status aborts the whole batch.
            Assert.isTrue(SgStatusEnum.STATUS_ENABLED.getValue().equals(strategy.getEnableStatus()) , "停用失败，"+strategy.getName() + "非启用状态");
            InnerLog.addLog(strategy.getId(), "停用", "sg_supply_strategy",null, "停用");
        }
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // One bulk UPDATE sets the disabled status and stamps time and user for all ids.
        sgSupplyStrategyService.update(Wrappers.lambdaUpdate(SgSupplyStrategy.class)
                .in(BaseDo::getId, idList)
                .set(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_DISABLE.getValue())
                .set(BaseDo::getUpdateTime, new Date())
                .set(BaseDo::getUpdateUserId,currentLoginUserInfo.getUserId())
                .set(BaseDo::getUpdateUserName,currentLoginUserInfo.getFullName()));
    }

    /**
     * 供货策略树状列表查询
     **/
    public List<SgSupplyStrategyListTreeDTO> queryTree() {
        // All non-deleted strategies are loaded once and counted in memory for every child
        // department.
        List<SgSupplyStrategy> strategyList = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        /**查公司下事业部列表*/
        List<CauseDeptVO> causeDepts = mdmAdapter.queryCauseDeptList(null);
        // The top-level MDM departments become the tree roots; their own strategyCount is not set
        // here.
        List<SgSupplyStrategyListTreeDTO> treeList = BeanConvertUtil.convertList(causeDepts, SgSupplyStrategyListTreeDTO.class);
        /**循环处理每个二级部门下的子部门列表*/
        for (SgSupplyStrategyListTreeDTO causeDept : treeList) {
            // One MDM call per top department to get its sons.
            List<CauseDeptVO> deptList = mdmAdapter.querySonDeptList(causeDept.getId());
            // A department with no sons keeps no children list and gets no counts.
            if (CollUtil.isNotEmpty(deptList)) {
                List<SgSupplyStrategyListTreeDTO> childrenList = BeanConvertUtil.convertList(deptList, SgSupplyStrategyListTreeDTO.class);
                causeDept.setChildrenList(childrenList);
                for (SgSupplyStrategyListTreeDTO child : childrenList) {
                    /**处理供货策略数*/
                    AtomicInteger count = new AtomicInteger(0);
                    // Only strategies whose child department id matches are counted, so general
                    // strategies with no child department appear in no count.
                    for (SgSupplyStrategy strategy : strategyList) {
                        if (child.getId().equals(strategy.getMdmChildDepartmentId())) {
                            count.incrementAndGet();
                        }
                    }
                    // For example, if two strategies name child 12 and one names child 13, child
                    // 12 shows 2 and child 13 shows 1.
                    child.setStrategyCount(count.get());
                }
            }
        }
        // The result has two levels: top departments, then their sons with counts.
        return treeList;
    }

    /**
     * 按业务类型分组的供货策略树状列表查询
     **/
    public List<SgSupplyStrategyListTreeDTO> queryNewTree() {
        // The result has three levels: business type, then top department, then son department.
        List<SgSupplyStrategyListTreeDTO> treeList = new ArrayList<>();
        // Fetched once and reused for every business type group.
        List<CauseDeptVO> causeDepts = mdmAdapter.queryCauseDeptList(null);
        // 查询所有的策略
        List<SgSupplyStrategy> allStrategyList = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // 根据业务类型分组
        Map<Integer, List<SgSupplyStrategy>> businessTypeMap = allStrategyList.stream().collect(Collectors.groupingBy(SgSupplyStrategy::getBusinessType));
        // One level-one node is built per distinct business type among the non-deleted strategies;
        // groupingBy throws on a null business type, so every strategy needs one.
        businessTypeMap.forEach((businessType, strategies) -> {
            List<SgSupplyStrategy> strategyList = strategies;
            // 第一层业务类型
            SgSupplyStrategyListTreeDTO levelOneDto = new SgSupplyStrategyListTreeDTO();
            // Level 1 marks the business type node; department nodes come from the MDM data.
            levelOneDto.setCauseDeptLevel(1);
            // The node id is the numeric business type, and its string form becomes the code.
            levelOneDto.setId(Long.valueOf(businessType));
            levelOneDto.setCode(businessType.toString());
            // If the dictionary lookup throws, the name falls back to the enum description.
            try {
                levelOneDto.setName(getSupplyStrategyBusinessTypeDescByCode(businessType));
            } catch (Exception e) {
                levelOneDto.setName(SupplyStrategyBusinessTypeEnum.getDesc(businessType));
            }

            // 第二层部门树
            List<SgSupplyStrategyListTreeDTO> childTreeList = BeanConvertUtil.convertList(causeDepts, SgSupplyStrategyListTreeDTO.class);
            /**循环处理每个二级部门下的子部门列表*/
            for (SgSupplyStrategyListTreeDTO causeDept : childTreeList) {
                // Son departments are fetched again for every business type, so there is one MDM
                // call per department per group.
                List<CauseDeptVO> deptList = mdmAdapter.querySonDeptList(causeDept.getId());
                // Departments with no sons keep 0, because the database count below only runs when
                // sons exist.
                causeDept.setStrategyCount(0);
                if (CollUtil.isNotEmpty(deptList)) {
                    List<SgSupplyStrategyListTreeDTO> childrenList = BeanConvertUtil.convertList(deptList, SgSupplyStrategyListTreeDTO.class);
                    causeDept.setChildrenList(childrenList);
                    // total adds up the child counts within this business type group only.
                    int total = 0;
                    for (SgSupplyStrategyListTreeDTO child : childrenList) {
                        /**处理供货策略数*/
                        AtomicInteger count = new AtomicInteger(0);
                        // strategyList holds only this group's strategies, so counts are per
                        // business type.
                        for (SgSupplyStrategy strategy : strategyList) {
                            if (child.getId().equals(strategy.getMdmChildDepartmentId())) {
                                count.incrementAndGet();
                                total++;
                            }
                        }
                        child.setStrategyCount(count.get());
                    }
                    // Adds the department's general strategies (no child department) of this
                    // business type, counted by a database query rather than from the in-memory
                    // list.
                    int count = (int) sgSupplyStrategyService.count(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                            .eq(SgSupplyStrategy::getMdmDepartmentId, causeDept.getId())
                            .apply(" mdm_child_department_id is null")
                            .eq(SgSupplyStrategy::getBusinessType, businessType)
                            .eq(BaseDo::getIsDelete, Boolean.FALSE));
                    // Example: children holding 2 and 1 strategies plus 1 general strategy give
                    // the department 2 + 1 + 1 = 4.
                    causeDept.setStrategyCount(total + count);
                }
            }
            levelOneDto.setChildrenList(childTreeList);
            treeList.add(levelOneDto);
        });
        return treeList;
    }

    /**
     * Returns the display text for a business type code: the dictionary entry in Redis first, and
     * the enum text if no entry matches.
     */
    public String getSupplyStrategyBusinessTypeDescByCode(Integer businessType) {
        String supplyStrategyBusinessType = null;
        // A missing group or an empty value list goes straight to the enum fallback.
        DictGroup dictGroup = dictRedisRepository.selectDictGroup("store_supply_strategy_business_type");
        List<DictValue> dictValueList = dictGroup == null ? null : dictGroup.getDictValueList();
        if (CollUtil.isNotEmpty(dictValueList)) {
            // Codes are compared as strings, so an Integer code 2 matches a dictionary code whose
            // toString gives "2".
            Optional<DictValue> dictValue = dictValueList.stream().filter(o -> ObjectUtil.equals(o.getValueCode().toString(), businessType.toString())).findFirst();
            if (dictValue.isPresent()) {
                supplyStrategyBusinessType = dictValue.get().getValueDesc();
            }
        }
        // Used when the dictionary has no match; the result may still be null if the enum has no
        // text for the code.
        if (supplyStrategyBusinessType == null) {
            supplyStrategyBusinessType = SupplyStrategyBusinessTypeEnum.getDesc(businessType);
        }
        return supplyStrategyBusinessType;
    }

    /**
     * Returns every non-deleted strategy matching the filters as a plain list, with no paging
     * applied here.
     */
    public List<SgSupplyStrategyInfoDTO> queryPage(SgSupplyStrategyQueryDTO jsonData) {
        // Code and name are substring matches, and each filter is skipped when blank, so an empty
        // query lists all strategies.
        List<SgSupplyStrategy> list = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .like(CharSequenceUtil.isNotBlank(jsonData.getCode()), SgSupplyStrategy::getCode, jsonData.getCode())
                .like(CharSequenceUtil.isNotBlank(jsonData.getName()), SgSupplyStrategy::getName, jsonData.getName())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        return BeanConvertUtil.convertList(list, SgSupplyStrategyInfoDTO.class);
    }

    /**
     * 根据事业部id,子事业部id，业务类型查询所有仓
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartment(SgSupplyStrategyQueryDTO strategyQueryDTO) {
        //判断公司事业部id不能为空
        if (strategyQueryDTO.getMdmDepartmentId() == null) {
            // Missing department is returned as a failed response rather than thrown.
            return ApiResponse.failed("所属事业部id不能为空");
        }
        // Only enabled, non-deleted strategies are candidates; child department and business type
        // narrow the result only when given.
        List<SgSupplyStrategy> sgSupplyStrategyList = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(strategyQueryDTO.getMdmDepartmentId() != null, SgSupplyStrategy::getMdmDepartmentId, strategyQueryDTO.getMdmDepartmentId())
                .in(strategyQueryDTO.getMdmChildDepartmentId() != null, SgSupplyStrategy::getMdmChildDepartmentId, strategyQueryDTO.getMdmChildDepartmentId())
                .eq(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(strategyQueryDTO.getBusinessType() != null, SgSupplyStrategy::getBusinessType, strategyQueryDTO.getBusinessType()));
        //根据部门没有找到逻辑仓供货策略
        if (!CollectionUtils.isNotEmpty(sgSupplyStrategyList)) {
            // No matching strategy gives a failed response.
            return ApiResponse.failed("没有找到逻辑仓供货策略");
        }
        //批量查询策略下所有的仓库
        List<Long> strategyId = sgSupplyStrategyList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // The priority rows of all matched strategies are read in one query.
        LambdaQueryWrapper<SgSupplyStrategyPriority> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        //查询所有供货策略优先级
        lambdaQueryWrapper.in(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId)
                //查询启用的仓库
                .eq(SgSupplyStrategyPriority::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                //查询没有删除的仓库
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                //按照优先级降序
                .orderByDesc(SgSupplyStrategyPriority::getPriority);
        // Rows come sorted by priority descending, and the de-duplication below relies on that
        // order.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.list(lambdaQueryWrapper);

        // Drops rows whose logical store is missing or not enabled.
        List<SgSupplyStrategyPriority> newList = this.filterStoreDisable(list);
        // TreeSet keeps the first row it sees for each warehouse id and ignores later equal ones.
        // Input sorted by priority descending, such as (W2,9),(W1,5),(W2,3), keeps (W2,9) and
        // (W1,5), and the output is ordered by warehouse id: W1 then W2.
        List<SgSupplyStrategyPriority> distinctByWarehouse = newList.stream().collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SgSupplyStrategyPriority::getSgWarehouseId))), ArrayList::new));
        //按实体仓是否允许自提构建返回
        List<SgSupplyStrategyPriorityVO> voList = getWarehouseIdListByPickup(distinctByWarehouse, strategyQueryDTO.getIsPermPickup());
        // The pickup join drops rows whose warehouse is deleted or, when isPermPickup is given,
        // has a different pickup flag.
        return ApiResponse.success(voList);
    }


    /**
     * 根据事业部id,子事业部id，业务类型查询所有仓
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartmentNodup(SgSupplyStrategyPriorityInfoDTO strategyQueryDTO) {
        //判断公司事业部id不能为空
        if (strategyQueryDTO.getMdmDepartmentId() == null && CollUtil.isEmpty(strategyQueryDTO.getMdmChildDepartmentIds())) {
            // Either a department id or a list of child department ids is enough to scope the
            // query.
            return ApiResponse.failed("所属事业部id不能为空");
        }
        // Business type is required here, unlike in queryPrioritiyByDepartment.
        if (null == strategyQueryDTO.getBusinessType()) {
            return ApiResponse.failed("业务类型不能为空");
        }
        // A single child id and a list of child ids can both apply, and they are combined with
        // AND.
        List<SgSupplyStrategy> sgSupplyStrategyList = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(strategyQueryDTO.getMdmDepartmentId() != null, SgSupplyStrategy::getMdmDepartmentId, strategyQueryDTO.getMdmDepartmentId())
                .eq(strategyQueryDTO.getMdmChildDepartmentId() != null, SgSupplyStrategy::getMdmChildDepartmentId, strategyQueryDTO.getMdmChildDepartmentId())
                .in(CollUtil.isNotEmpty(strategyQueryDTO.getMdmChildDepartmentIds()), SgSupplyStrategy::getMdmChildDepartmentId, strategyQueryDTO.getMdmChildDepartmentIds())
                .eq(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(strategyQueryDTO.getBusinessType() != null, SgSupplyStrategy::getBusinessType, strategyQueryDTO.getBusinessType()));
        //根据部门没有找到逻辑仓供货策略
        if (!CollectionUtils.isNotEmpty(sgSupplyStrategyList)) {
            // No matching strategy gives a failed response.
            return ApiResponse.failed("没有找到逻辑仓供货策略");
        }
        //批量查询策略下所有的仓库
        List<Long> strategyId = sgSupplyStrategyList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // Same row query as queryPrioritiyByDepartment, with an optional filter on application
        // scope.
        LambdaQueryWrapper<SgSupplyStrategyPriority> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        //查询所有供货策略优先级
        lambdaQueryWrapper.in(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId)
                //查询启用的仓库
                .eq(SgSupplyStrategyPriority::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                //查询没有删除的仓库
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(CollUtil.isNotEmpty(strategyQueryDTO.getApplicationScopes()), SgSupplyStrategyPriority::getApplicationScope, strategyQueryDTO.getApplicationScopes())
                //按照优先级降序
                .orderByDesc(SgSupplyStrategyPriority::getPriority);
        // Rows are ordered by priority descending for the de-duplication step.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.list(lambdaQueryWrapper);

        // No rows throws instead of returning a failed response.
        Assert.isTrue(CollUtil.isNotEmpty(list), "未找到可用策略明细");
        //筛选负责公司
        List<Long> mdmCompanyIds = strategyQueryDTO.getMdmCompanyIds();
        // When company ids are given, only rows whose warehouse matches one of the companies and
        // is enabled are kept.
        if (CollUtil.isNotEmpty(mdmCompanyIds)) {
            // The warehouse ids may repeat; they are only used to load the warehouses.
            List<Long> warehouseIds = list.stream().map(SgSupplyStrategyPriority::getSgWarehouseId).collect(Collectors.toList());
            List<SgWarehouse> sgWarehouses = sgWarehouseService.listByIds(warehouseIds);
            // The warehouse filters both company match and enabled status.
            List<Long> ids = sgWarehouses.stream()
                    .filter(o -> o.matchMdmCompany(mdmCompanyIds))
                    .filter(o -> ObjectUtil.equals(o.getStatus(), SgStatusEnum.STATUS_ENABLED.getValue()))
                    .map(SgWarehouse::getId).collect(Collectors.toList());
            // The filter keeps the priority order from the query.
            list = list.stream().filter(o -> ids.contains(o.getSgWarehouseId())).collect(Collectors.toList());
        }
        // Store filtering runs after the company filter and before de-duplication, so each
        // warehouse keeps its highest-priority row with an enabled store.
        List<SgSupplyStrategyPriority> newList = this.filterStoreDisable(list);
        // Keeps one row per warehouse, the first in priority order, and sorts the result by
        // warehouse id.
        List<SgSupplyStrategyPriority> distinctByWarehouse = newList.stream().collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SgSupplyStrategyPriority::getSgWarehouseId))), ArrayList::new));
        // Only the YES value triggers the warehouse join with the pickup filter; any other value
        // returns the rows as they are.
        if (SgYesOrNoEnum.YES.getStrValue().equals(strategyQueryDTO.getIsPermPickup())) {
            //按实体仓是否允许自提构建返回
            return ApiResponse.success(getWarehouseIdListByPickup(distinctByWarehouse, strategyQueryDTO.getIsPermPickup()));
        } else {
            // Converted directly, with no warehouse alias or warehouse object filled in.
            return ApiResponse.success(BeanConvertUtil.convertList(distinctByWarehouse, SgSupplyStrategyPriorityVO.class));
        }
    }


    /**
     * 根据事业部id和所属子部门查询逻辑仓列表
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByDepartmentNodup(SgSupplyStrategyPriorityInfoDTO strategyQueryDTO) {
        // The guard avoids serialising the request to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("根据所属事业部和所属子部门查询策略入参:{}", JSON.toJSONString(strategyQueryDTO));
        }
        //判断公司事业部id不能为空
        if (strategyQueryDTO.getMdmDepartmentId() == null) {
            // Department, business type and warehouse are all required.
            return ApiResponse.failed("所属事业部id不能为空");
        }
        if (null == strategyQueryDTO.getBusinessType()) {
            return ApiResponse.failed("业务类型不能为空");
        }
        // The warehouse id later restricts the priority rows to that one warehouse.
        if (null == strategyQueryDTO.getSgWarehouseId()) {
            return ApiResponse.failed("所属仓库不能为空");
        }
        // The filters are the same as in queryPrioritiyByDepartmentNodup.
        List<SgSupplyStrategy> sgSupplyStrategyList = sgSupplyStrategyService.list(Wrappers.lambdaQuery(SgSupplyStrategy.class)
                .eq(strategyQueryDTO.getMdmDepartmentId() != null, SgSupplyStrategy::getMdmDepartmentId, strategyQueryDTO.getMdmDepartmentId())
                .eq(strategyQueryDTO.getMdmChildDepartmentId() != null, SgSupplyStrategy::getMdmChildDepartmentId, strategyQueryDTO.getMdmChildDepartmentId())
                .in(CollUtil.isNotEmpty(strategyQueryDTO.getMdmChildDepartmentIds()), SgSupplyStrategy::getMdmChildDepartmentId, strategyQueryDTO.getMdmChildDepartmentIds())
                .eq(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(strategyQueryDTO.getBusinessType() != null, SgSupplyStrategy::getBusinessType, strategyQueryDTO.getBusinessType()));
        //根据部门没有找到逻辑仓供货策略
        if (!CollectionUtils.isNotEmpty(sgSupplyStrategyList)) {
            // No matching strategy returns an empty success here, unlike the other lookups.
            return ApiResponse.success(Lists.newArrayList());
        }
        //批量查询策略下所有的仓库
        List<Long> strategyId = sgSupplyStrategyList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // Rows are limited to the requested warehouse and sorted by priority descending.
        LambdaQueryWrapper<SgSupplyStrategyPriority> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        //查询所有供货策略优先级
        lambdaQueryWrapper.in(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId)
                //查询启用的仓库
                .eq(SgSupplyStrategyPriority::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                //查询没有删除的仓库
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(strategyQueryDTO.getSgWarehouseId() != null, SgSupplyStrategyPriority::getSgWarehouseId, strategyQueryDTO.getSgWarehouseId())
                //按照优先级降序
                .orderByDesc(SgSupplyStrategyPriority::getPriority);
        // Holds the rows for one warehouse, possibly across several strategies.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.list(lambdaQueryWrapper);

        // No rows throws.
        Assert.isTrue(CollUtil.isNotEmpty(list), "未找到可用策略明细");
        //筛选负责公司
        List<Long> mdmCompanyIds = strategyQueryDTO.getMdmCompanyIds();
        // The company filter keeps only rows whose warehouse matches a company and is enabled.
        if (CollUtil.isNotEmpty(mdmCompanyIds)) {
            List<Long> warehouseIds = list.stream().map(SgSupplyStrategyPriority::getSgWarehouseId).collect(Collectors.toList());
            List<SgWarehouse> sgWarehouses = sgWarehouseService.listByIds(warehouseIds);
            List<Long> ids = sgWarehouses.stream()
                    .filter(o -> o.matchMdmCompany(mdmCompanyIds))
                    .filter(o -> ObjectUtil.equals(o.getStatus(), SgStatusEnum.STATUS_ENABLED.getValue()))
                    .map(SgWarehouse::getId).collect(Collectors.toList());
            list = list.stream().filter(o -> ids.contains(o.getSgWarehouseId())).collect(Collectors.toList());
        }

        // Throws when the company filter removed every row.
        Assert.isTrue(CollUtil.isNotEmpty(list), "未找到所属公司可用仓库");
        // Store ids may repeat across strategies; they are collected only for the store query.
        List<Long> storeIds = list.stream().map(SgSupplyStrategyPriority::getCpCStoreId).collect(Collectors.toList());
        // 筛选启用的逻辑仓
        SgStoreQueryDto queryDto = new SgStoreQueryDto();
        queryDto.setIds(storeIds);
        queryDto.setStatus(SgStatusEnum.STATUS_ENABLED.getValue());
        // Store status comes from a store service query rather than from filterStoreDisable.
        List<Long> sgStoresIds = sgStoreService.selectStoreList(queryDto).stream().map(SgStore::getId).collect(Collectors.toList());
        // Rows whose store is not enabled are dropped, then one row is kept per store: the first
        // in priority order, with the result ordered by store id.
        ArrayList<SgSupplyStrategyPriority> distinctByStore = list.stream().filter(o -> sgStoresIds.contains(o.getCpCStoreId())).collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SgSupplyStrategyPriority::getCpCStoreId))), ArrayList::new));
        // Converted with no warehouse join.
        List<SgSupplyStrategyPriorityVO> vos = BeanConvertUtil.convertList(distinctByStore, SgSupplyStrategyPriorityVO.class);
        return ApiResponse.success(vos);
    }


    /**
     * 根据事业部，子部门id，业务类型查询所有仓
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByChildDepartment(SgSupplyStrategyPriorityInfoDTO queryDTO) {
        //判断所属子部门id不能为空
        if (null == queryDTO.getMdmChildDepartmentId()) {
            // This lookup resolves exactly one strategy from the child department and business
            // type.
            return ApiResponse.failed("所属子部门id不能为空");
        }
        if (null == queryDTO.getBusinessType()) {
            return ApiResponse.failed("业务类型不能为空");
        }
        // A missing application scope defaults to ALL.
        if (null == queryDTO.getApplicationScope()) {
            queryDTO.setApplicationScope(SupplyStrategyPriorityApplicationScopeEnum.ALL.getValue());
        }
        // Null when no strategy exists for this child department and business type.
        SgSupplyStrategy strategy = sgSupplyStrategyService.selectByChildDepartment(queryDTO.getMdmChildDepartmentId(), queryDTO.getBusinessType());
        if (null == strategy) {
            return ApiResponse.failed("没有找到逻辑仓供货策略");
        }

        // The order of rows is whatever the priority service returns; no de-duplication is done
        // here.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.selectBySgSupplyStrategyId(strategy.getId(), queryDTO.getApplicationScope());
        // Drops rows whose store is missing or disabled before the empty check.
        List<SgSupplyStrategyPriority> newList = this.filterStoreDisable(list);

        // Returns failure when no row survives the store filter.
        if (CollectionUtils.isEmpty(newList)) {
            return ApiResponse.failed("没有找到逻辑仓供货策略信息");
        }
        List<SgSupplyStrategyPriorityVO> vos = BeanConvertUtil.convertList(newList, SgSupplyStrategyPriorityVO.class);
        return ApiResponse.success(vos);
    }

    /**
     * 根据事业部，所属子部门id，业务类型，所属仓库查询逻辑仓
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByChildDepartment(SgSupplyStrategyPriorityInfoDTO queryDTO) {
        //判断所属子部门id不能为空
        if (null == queryDTO.getMdmChildDepartmentId()) {
            // Child department and business type are required; warehouse and scopes are optional
            // filters.
            return ApiResponse.failed("所属子部门id不能为空");
        }
        if (null == queryDTO.getBusinessType()) {
            return ApiResponse.failed("业务类型不能为空");
        }
        // One strategy per child department and business type, as in
        // queryPrioritiyByChildDepartment.
        SgSupplyStrategy strategy = sgSupplyStrategyService.selectByChildDepartment(queryDTO.getMdmChildDepartmentId(), queryDTO.getBusinessType());
        if (null == strategy) {
            return ApiResponse.failed("没有找到逻辑仓供货策略");
        }

        // The single strategy id is wrapped in a list because selectByWarehouse takes several
        // strategy ids.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.selectByWarehouse(com.google.common.collect.Lists.newArrayList(strategy.getId()), queryDTO.getSgWarehouseId(), queryDTO.getApplicationScopes());
        // Returns failure when no row exists before any other filtering.
        if (CollectionUtils.isEmpty(list)) {
            return ApiResponse.failed("没有找到逻辑仓供货策略信息");
        }
        //筛选负责公司
        List<Long> mdmCompanyIds = queryDTO.getMdmCompanyIds();
        // The company filter here checks only company match, not warehouse status.
        if (CollUtil.isNotEmpty(mdmCompanyIds)) {
            List<Long> warehouseIds = list.stream().map(SgSupplyStrategyPriority::getSgWarehouseId).collect(Collectors.toList());
            List<SgWarehouse> sgWarehouses = sgWarehouseService.listByIds(warehouseIds);
            // Warehouses that match no company drop all their rows.
            List<Long> ids = sgWarehouses.stream().filter(o -> o.matchMdmCompany(mdmCompanyIds)).map(SgWarehouse::getId).collect(Collectors.toList());
            list = list.stream().filter(o -> ids.contains(o.getSgWarehouseId())).collect(Collectors.toList());
        }
        // De-duplicates by warehouse after the store filter, so a disabled store's row cannot take
        // the place of an enabled row for the same warehouse.
        ArrayList<SgSupplyStrategyPriority> distinctByWarehouse = this.filterStoreDisable(list).stream().collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SgSupplyStrategyPriority::getSgWarehouseId))), ArrayList::new));
        // A YES value joins warehouses that allow self-pickup; anything else returns the
        // de-duplicated rows directly.
        if (SgYesOrNoEnum.YES.getStrValue().equals(queryDTO.getIsPermPickup())) {
            //按实体仓是否允许自提构建返回
            return ApiResponse.success(getWarehouseIdListByPickup(distinctByWarehouse, queryDTO.getIsPermPickup()));
        } else {
            return ApiResponse.success(BeanConvertUtil.convertList(distinctByWarehouse, SgSupplyStrategyPriorityVO.class));
        }
    }


    /**
     * 根据事业部、子部门或客户供货主体、业务类型、所属仓库查询逻辑仓
     */
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByWarehouse(SgSupplyStrategyPriorityInfoDTO queryDTO) {
        //非客户查询时所属子部门id不能为空
        boolean isCustomerQuery = SgYesOrNoEnum.YES.getValue().equals(queryDTO.getIsCustomerQuery());
        // A customer query goes by department only; any other query needs a child department.
        if (null == queryDTO.getMdmChildDepartmentId() && !isCustomerQuery) {
            return ApiResponse.failed("所属子部门id不能为空");
        }
        if (null == queryDTO.getBusinessType()) {
            return ApiResponse.failed("业务类型不能为空");
        }
        if (null == queryDTO.getSgWarehouseId()) {
            return ApiResponse.failed("所属仓库不能为空");
        }
        // Collects the ids of every strategy to search: several for a customer query, at most one
        // otherwise.
        List<Long> strategyIdList = Lists.newArrayList();
        // Customer queries use every strategy of the department for this business type.
        if (isCustomerQuery) {
            //客户供货主体
            if (null == queryDTO.getMdmDepartmentId()) {
                // A customer query without a department fails here, after the warehouse check.
                return ApiResponse.failed("事业部不能为空！");
            }
            /**
             * 根据销售事业部和业务类型查询供货策略
             */
            List<SgSupplyStrategy> strategyList = sgSupplyStrategyService.queryStrategyByDepartment(queryDTO.getMdmDepartmentId(), queryDTO.getBusinessType());
            // An empty result leaves strategyIdList empty, which leads to the empty success below.
            List<Long> list = strategyList.stream().map(SgSupplyStrategy::getId).toList();

            if (CollUtil.isNotEmpty(list)) {
                strategyIdList.addAll(list);
            }
        } else {
            // A missing strategy is not an error here; it leads to an empty result.
            SgSupplyStrategy strategy = sgSupplyStrategyService.selectByChildDepartment(queryDTO.getMdmChildDepartmentId(), queryDTO.getBusinessType());
            if(strategy!=null){
                strategyIdList.add(strategy.getId());
            }
        }

        // Returns an empty success rather than a failure when no strategy is found.
        if (CollUtil.isEmpty(strategyIdList)) {
            return ApiResponse.success(Lists.newArrayList());
        }
        // Rows of all collected strategies for the given warehouse and scopes.
        List<SgSupplyStrategyPriority> list = strategyPriorityService.selectByWarehouse(strategyIdList, queryDTO.getSgWarehouseId(), queryDTO.getApplicationScopes());
        if (CollectionUtils.isEmpty(list)) {
            return ApiResponse.success(Lists.newArrayList());
        }
        // One row per store, ordered by store id. Because store status depends only on the store
        // id, de-duplicating before the store filter keeps the same set of stores and means fewer
        // store lookups.
        ArrayList<SgSupplyStrategyPriority> distinctByStore = list.stream().collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SgSupplyStrategyPriority::getCpCStoreId))), ArrayList::new));
        // Drops rows whose store is missing or not enabled.
        List<SgSupplyStrategyPriority> newList = this.filterStoreDisable(distinctByStore);
        // YES adds the warehouse join and pickup filter; otherwise the rows are converted
        // directly.
        if (SgYesOrNoEnum.YES.getStrValue().equals(queryDTO.getIsPermPickup())) {
            //按实体仓是否允许自提构建返回
            return ApiResponse.success(getWarehouseIdListByPickup(newList, queryDTO.getIsPermPickup()));
        } else {
            return ApiResponse.success(BeanConvertUtil.convertList(newList, SgSupplyStrategyPriorityVO.class));
        }
    }

    /**
     * 根据实体仓库和是否允许自提构建返回结果
     */
    private List<SgSupplyStrategyPriorityVO> getWarehouseIdListByPickup(List<SgSupplyStrategyPriority> list, String isPermPickup) {
        // The returned list keeps the order of the input rows.
        List<SgSupplyStrategyPriorityVO> voList = Lists.newArrayList();
        // Returns an empty list without querying warehouses.
        if (CollUtil.isEmpty(list)) {
            return voList;
        }
        //查询实体仓
        List<SgWarehouse> warehouseList = sgWarehouseService.list(new QueryWrapper<SgWarehouse>().lambda()
                .eq(BaseDo::getIsDelete, SgYesOrNoEnum.NO.getValue())
                .eq(StringUtils.isNotEmpty(isPermPickup), SgWarehouse::getIsPermPickup, isPermPickup));
        // No matching warehouse means every row is dropped.
        if (CollUtil.isEmpty(warehouseList)) {
            return voList;
        }
        // Keyed by warehouse id for the per-row lookup below.
        Map<Long, SgWarehouse> warehouseMap = warehouseList.stream().collect(Collectors.toMap(SgWarehouse::getId, Function.identity()));
        // Rows whose warehouse is not in the map, such as a deleted warehouse or a pickup flag
        // that does not match, are left out.
        for (SgSupplyStrategyPriority priority : list) {
            if (warehouseMap.containsKey(priority.getSgWarehouseId())) {
                SgWarehouse sgWarehouse = warehouseMap.get(priority.getSgWarehouseId());
                SgSupplyStrategyPriorityVO vo = new SgSupplyStrategyPriorityVO();
                // Spring's BeanUtils copies the same-named properties from the row; alias and the
                // warehouse object are added after.
                BeanUtils.copyProperties(priority, vo);
                vo.setWarehouseAlias(sgWarehouse.getWarehouseAlias());
                vo.setSgWarehouseVo(sgWarehouse);
                voList.add(vo);
            }

        }
        // Empty when no row's warehouse qualified.
        return voList;
    }

    /**
     * 批量保存供货策略
     */
    @LogAnnotation
    public SgBasicBatchVo batchSaveInfo(SgSupplyStrategyBatchSaveDTO dto) {
        // One strategy is saved per listed child department, each with the batch's shared fields
        // and priority rows.
        List<MdmChildDepartmentDTO> mdmChildDepartmentList = dto.getMdmChildDepartmentList();
        // Counts failures and gives each failed item a running index 0, 1, 2 in place of an id.
        AtomicInteger count = new AtomicInteger(0);
        List<Long> errorIds = Lists.newArrayList();
        List<SgBasicBatchVo.BatchErrorItem> beiList = new ArrayList<>();
        // Each child is saved on its own, so one failure does not stop the others.
        for (MdmChildDepartmentDTO mdmChildDepartmentDTO : mdmChildDepartmentList) {
            SgSupplyStrategyInfoDTO saveDto = new SgSupplyStrategyInfoDTO();
            // A new DTO per child stops one save's changes (id, code, cleared fields) from
            // reaching the next.
            BeanConvertUtil.copyProperties(dto, saveDto);
            saveDto.setMdmChildDepartmentId(mdmChildDepartmentDTO.getMdmChildDepartmentId());
            saveDto.setMdmChildDepartmentName(mdmChildDepartmentDTO.getMdmChildDepartmentName());
            // The name joins the child's name, the business type text and a fixed suffix, so the
            // name uniqueness check in checkSaveParam applies per child.
            saveDto.setName(mdmChildDepartmentDTO.getMdmChildDepartmentName() +"-" +getSupplyStrategyBusinessTypeDescByCode(dto.getBusinessType()) + "-供货策略");
            try {
                 // saveInfo writes the new id and code back into saveDto, and the success item
                 // reads them.
                 this.saveInfo(saveDto);
                SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
                // Success items carry the real strategy id and code.
                bei.setId(saveDto.getId());
                bei.setBillNo(saveDto.getCode());
                bei.setMessage("操作成功");
                beiList.add(bei);
            } catch (Exception e) {
                // Failed items get the failure index as id and the planned name as bill number,
                // because no id was assigned.
                Long id = (long) count.getAndIncrement();
                errorIds.add(id);
                SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
                bei.setId(id);
                // The exception message, such as a failed Assert message from checkSaveParam,
                // explains the failure.
                bei.setBillNo(saveDto.getName());
                bei.setMessage(e.getMessage());
                beiList.add(bei);
            }
        }
        // errorIds holds failure indexes only, while beiList holds both success and failure items
        // in input order.
        SgBasicBatchVo omsBasicBatchVo = new SgBasicBatchVo(errorIds, beiList);
        omsBasicBatchVo.setTotal(mdmChildDepartmentList.size());
        omsBasicBatchVo.setErrorTotal(errorIds.size());
        // Example: 3 children with the second failing gives total 3, errorTotal 1, successTotal 2.
        omsBasicBatchVo.setSuccessTotal(omsBasicBatchVo.getTotal() - omsBasicBatchVo.getErrorTotal());
        omsBasicBatchVo.setIsBatch(true);
        return omsBasicBatchVo;
    }

    /**
     * 批量保存供货策略明细
     */
    public SgBasicBatchVo batchSaveItem(SgSupplyStrategyBatchSaveItemDTO dto) {
        dto.getIds();
        return null;
    }

    /**
     * 过滤掉无效的逻辑仓
     *
     * @param priorityItemAllList 供货策略优先级明细
     * @return 逻辑仓启用的明细副本
     */
    public List<SgSupplyStrategyPriority> filterStoreDisable(List<SgSupplyStrategyPriority> priorityItemAllList) {
        // A new list is always returned; null or empty input gives an empty list.
        List<SgSupplyStrategyPriority> priorityItemAllNewList = new ArrayList<>();
        // Nothing is filtered or copied when the input is empty.
        if (!CollectionUtils.isEmpty(priorityItemAllList)) {
            for (SgSupplyStrategyPriority priorityItem : priorityItemAllList) {
                // Store status comes from StoreManager by store id; a row whose store is not found
                // is dropped.
                SgStore store = StoreManager.getBean().getStore(priorityItem.getCpCStoreId());
                if (store != null && SgStatusEnum.STATUS_ENABLED.getValue().equals(store.getStatus())) {
                    SgSupplyStrategyPriority newSgSupplyStrategyPriority = new SgSupplyStrategyPriority();
                    // Each kept row is a shallow copy made by Spring's BeanUtils, so changes to
                    // the returned objects do not reach the input rows.
                    BeanUtils.copyProperties(priorityItem, newSgSupplyStrategyPriority);
                    priorityItemAllNewList.add(newSgSupplyStrategyPriority);
                }
            }
        }
        // The copies stay in input order, so the priority order from the query is kept for the
        // de-duplication callers do next.
        return priorityItemAllNewList;
    }
}

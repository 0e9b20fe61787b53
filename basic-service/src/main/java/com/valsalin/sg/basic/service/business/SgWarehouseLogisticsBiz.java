/*
 * Maintains the logistics-company rows attached to a physical warehouse record. Saving and
 * deleting are refused once the warehouse is enabled, and lookups read the rows by warehouse
 * together with a name, external code or code. Saving first rejects duplicate codes, then converts
 * each request into an entity bound to the warehouse and fills its id and system values. The whole
 * list then goes to a single save-or-update call.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.dto.SgWarehouseLogisticsDTO;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;
import com.valsalin.sg.basic.service.SgWarehouseLogisticsService;
import com.valsalin.sg.basic.service.SgWarehouseService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 实体仓档案物流业务层
 *
 */
@Slf4j
@Service
public class SgWarehouseLogisticsBiz {

    @Resource
    private SgWarehouseLogisticsService sgWarehouseLogisticsService;
    @Resource
    private SgWarehouseService sgWarehouseService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * 保存实体仓档案物流
     *
     * @param sgWarehouse 实体仓档案
     * @param list        实体仓档案物流
     */
    public void saveBatch(SgWarehouse sgWarehouse, List<SgWarehouseLogisticsDTO> list) {
        Assert.notNull(sgWarehouse, "实体仓档案不能为空！");
        // The warehouse is reloaded by id, so the enabled check uses the stored status rather than
        // whatever the caller passed in.
        SgWarehouse warehouse = sgWarehouseService.getById(sgWarehouse.getId());
        // For an enabled warehouse, saving is a silent no-op that returns without error, while
        // delByIds throws in the same state.
        if (SgStatusEnum.STATUS_ENABLED.getValue().equals(warehouse.getStatus())) {
            if (log.isDebugEnabled()) {
                log.debug("实体仓档案已启用,不更新物流信息");
            }
            return;
        }
        // Grouping by code fails the whole save before anything is written if any code appears
        // twice, e.g. codes A, B, A fail on A; Collectors.groupingBy also throws
        // NullPointerException for a null code.
        list.stream().collect(Collectors.groupingBy(SgWarehouseLogisticsDTO::getCode)).forEach((key, value) ->
                Assert.isTrue(value.size() <= 1, CharSequenceUtil.format("该物流公司编码[{}]存在重复", key))
        );
        sgWarehouseLogisticsService.saveOrUpdateBatch(convertLogistics(warehouse.getId(), list));
    }

    /**
     * 重新封装创建入参
     *
     * @param sgWarehouseId 实体仓档案Id
     * @param logisticsList 实体仓档案物流编辑入参
     * @return 物流编辑信息
     */
    private List<SgWarehouseLogistics> convertLogistics(Long sgWarehouseId, List<SgWarehouseLogisticsDTO> logisticsList) {
        // An empty request list yields an empty entity list.
        if (CollectionUtils.isEmpty(logisticsList)) {
            return new ArrayList<>();
        }
        List<SgWarehouseLogistics> list = new ArrayList<>();
        logisticsList.forEach(logisticsPlatformDTO -> {
            SgWarehouseLogistics warehouseLogistics = new SgWarehouseLogistics();
            BeanUtil.copyProperties(logisticsPlatformDTO, warehouseLogistics);
            // This is set after the property copy, so the warehouse id argument always replaces
            // any value copied from the request.
            warehouseLogistics.setSgWarehouseId(sgWarehouseId);
            // A request carrying an id is treated as an edit; without one, an id is generated
            // here, so every entity reaches saveOrUpdateBatch with an id.
            if (ObjectUtils.isNotEmpty(warehouseLogistics.getId())) {
                // 更新操作
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(warehouseLogistics);
            } else {
                // 新增操作
                warehouseLogistics.setId(idSequenceGenerator.generateId(SgWarehouseLogistics.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(warehouseLogistics);
            }
            list.add(warehouseLogistics);
        });
        return list;
    }

    /**
     * 根据主键删除实体仓档案物流
     *
     * @param warehouseId 实体仓档案Id
     * @param ids         主键Ids
     */
    public void delByIds(Long warehouseId, List<Long> ids) {
        SgWarehouse warehouse = sgWarehouseService.getById(warehouseId);
        // Deletion throws IllegalArgumentException when the warehouse is enabled.
        Assert.isTrue(!SgStatusEnum.STATUS_ENABLED.getValue().equals(warehouse.getStatus()), "实体仓档案已启用,不可执行当前操作!");
        sgWarehouseLogisticsService.removeByIds(ids);
    }

    /**
     * 查询实体仓物流
     *
     * @param warehouseId 实体仓档案Id
     * @return List<SgWarehouseLogistics>
     */
    public List<SgWarehouseLogistics> queryList(Long warehouseId) {
        // Only rows whose delete flag is false are returned.
        return sgWarehouseLogisticsService.list(Wrappers.<SgWarehouseLogistics>lambdaQuery()
                .eq(SgWarehouseLogistics::getSgWarehouseId, warehouseId)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
    }

    /**
     * 根据外部名称获取实体仓物流信息
     *
     * @param warehouseId 仓库id
     * @param name        外部名称
     * @return SgWarehouseLogistics
     */
    public SgWarehouseLogistics queryByWarehouseAndName(Long warehouseId, String name) {
        // Passing false to getOne makes it return one match instead of throwing when several rows
        // share the name; it returns null when none match.
        return sgWarehouseLogisticsService.getOne(Wrappers.<SgWarehouseLogistics>lambdaQuery()
                .eq(SgWarehouseLogistics::getSgWarehouseId, warehouseId)
                .eq(BaseDo::getIsDelete, Boolean.FALSE)
                .eq(SgWarehouseLogistics::getOutName, name), false);
    }

    /**
     * 根据外部编码获取实体仓物流信息
     *
     * @param warehouseId 仓库id
     * @param outCode     外部编码
     * @return SgWarehouseLogistics
     */
    public SgWarehouseLogistics queryByWarehouseAndOutCode(Long warehouseId, String outCode) {
        return sgWarehouseLogisticsService.selectByWarehouseAndOutCode(warehouseId, outCode);
    }


    /**
     * 根据物流编码获取实体仓物流信息
     *
     * @param warehouseId           仓库id
     * @param code                  物流编码
     * @param mdmLogisticsCompanyId 物流公司id
     * @return SgWarehouseLogistics
     */
    public SgWarehouseLogistics queryByWarehouseAndCode(Long warehouseId, String code, Long mdmLogisticsCompanyId) {
        return sgWarehouseLogisticsService.selectByWarehouseAndCode(warehouseId, code, mdmLogisticsCompanyId);
    }
}

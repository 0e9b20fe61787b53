/*
 * Reads adjustment detail rows through MyBatis-Plus lambda queries on the SgBAdjustItem mapper. It
 * can return every live row of one adjustment, or a filtered, paged slice with summary values. The
 * paged lookup builds one wrapper and adds optional fuzzy filters through WrapperServiceUtils. It
 * then runs that wrapper twice: once to fill the page and once through PageSumService for summed
 * values. Both queries restrict rows to the given parent adjustment id and to rows not marked
 * deleted.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.store.mapper.mysql.SgBAdjustItemMapper;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;
import com.valsalin.sg.store.service.SgBAdjustItemService;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 调整单明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBAdjustItemServiceImpl extends
        ServiceImpl<SgBAdjustItemMapper, SgBAdjustItem> implements
        SgBAdjustItemService {

    /**
     * Computes summary values from the same wrapper the page query used; the result is stored in
     * the returned page's map.
     */
    @Resource
    private PageSumService pageSumService;

    /**
     * Helper that appends like conditions to the shared wrapper. Some filters go through
     * likeWrapper and others through likeWrapperByAnd.
     */
    @Autowired
    WrapperServiceUtils<SgBAdjustItem> wrapperServiceUtils;

    @Override
    public List<SgBAdjustItem> getAdjustItemByAdjustId(Long adjustId) {
        // Matches rows whose parent id equals adjustId and whose isDelete is false; selectList
        // yields an empty list when nothing matches.
        LambdaQueryWrapper<SgBAdjustItem> lambdaQueryWrapper = Wrappers.<SgBAdjustItem>lambdaQuery()
        .eq(SgBAdjustItem::getSgBAdjustId, adjustId)
        .eq(SgBAdjustItem::getIsDelete, false);
        return baseMapper.selectList(lambdaQueryWrapper);
    }

    /**
     * 查询调整单table编辑明细
     */
    @Override
    @DataPermissionAnon(isSensitive = true)
    public SgPage<SgBAdjustItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        // One wrapper object is built here and mutated by every optional filter below, so the page
        // query and the sum query see identical conditions.
        LambdaQueryWrapper<SgBAdjustItem> wrapper = new QueryWrapper<SgBAdjustItem>().lambda();
        wrapper.eq(SgBAdjustItem::getSgBAdjustId, pageDto.getMainId())
               .eq(SgBAdjustItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // A filter is added only when its text is non-null and non-empty; a blank brand name adds
        // no condition.
        if(!StringUtils.isEmpty(pageDto.getBrandName())){
            wrapperServiceUtils.likeWrapper(SgBAdjustItem::getPsBrandName, pageDto.getBrandName(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getProName())){
            // Product name and spec name go through likeWrapperByAnd, while the code-like fields
            // use likeWrapper.
            wrapperServiceUtils.likeWrapperByAnd(SgBAdjustItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getProCode())){
            wrapperServiceUtils.likeWrapper(SgBAdjustItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getName())){
            wrapperServiceUtils.likeWrapperByAnd(SgBAdjustItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getCode())){
            wrapperServiceUtils.likeWrapper(SgBAdjustItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getBarCode())){
            wrapperServiceUtils.likeWrapper(SgBAdjustItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getWmsThirdCode())){
            wrapperServiceUtils.likeWrapper(SgBAdjustItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // Rows are sorted by descending id, so the newest ids come first; this ordering sits on
        // the same wrapper later passed to the sum query.
        wrapper.orderByDesc(SgBAdjustItem::getId);
        SgPage<SgBAdjustItem> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());
        // page() writes the records and the total into the same SgPage instance that is returned.
        this.page(page, wrapper);
        // Sums are taken from the fully built wrapper, so they reflect exactly the filters applied
        // to the page.
        page.setMap(pageSumService.getSum(wrapper, SgBAdjustItem.class));
        return page;
    }
}

/*
 * Saves a stock adjustment header and its detail rows inside one transaction and returns the
 * header's id.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.store.mapper.mysql.SgBAdjustMapper;
import com.valsalin.sg.store.model.entity.SgBAdjust;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;
import com.valsalin.sg.store.service.SgBAdjustItemService;
import com.valsalin.sg.store.service.SgBAdjustService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 商品库存调整单 服务实现类
 * </p>
 *
 */
@Service
public class SgBAdjustServiceImpl extends
        ServiceImpl<SgBAdjustMapper, SgBAdjust> implements
        SgBAdjustService {
    /**
     * Detail service used for the batch insert of adjustment items.
     */
    @Autowired
    private SgBAdjustItemService sgBAdjustItemService;


    /**
     * rollbackFor = Exception.class also rolls back on checked exceptions, so a failing header
     * save undoes the inserted details.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long saveAdjust(SgBAdjust adjust, List<SgBAdjustItem> adjustItems) {
        // Details are inserted before the header, and this method does not copy any header id onto
        // them. Any link to the header must already be set by the caller.
        sgBAdjustItemService.saveBatch(adjustItems);
        this.save(adjust);
        // save() fills the id into the entity when it is generated.
        return adjust.getId();
    }

}

/*
 * Looks up the packing lines of a physical outbound result and leaves all other persistence to the
 * inherited MyBatis-Plus service methods. The one query matches the parent result id and skips
 * rows flagged deleted.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutResultPackingItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultPackingItem;
import com.valsalin.sg.warehouse.service.SgPhyOutResultPackingItemService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 装箱单明细 服务实现类
 *
 */
@Service
public class SgPhyOutResultPackingItemServiceImpl extends ServiceImpl<SgPhyOutResultPackingItemMapper, SgPhyOutResultPackingItem> implements SgPhyOutResultPackingItemService {

  /**
   * Returns an empty list when the result has no live packing lines, as selectList does when
   * nothing matches.
   */
  @Override
  public List<SgPhyOutResultPackingItem> selectByParent(Long sgPhyOutResultId) {
    return baseMapper.selectList(new QueryWrapper<SgPhyOutResultPackingItem>().lambda().
      eq(SgPhyOutResultPackingItem::getSgPhyOutResultId,sgPhyOutResultId).eq(SgPhyOutResultPackingItem::getIsDelete,StorageBasicDaoConstants.IS_DELETE_N));
  }
}

package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerRel;

/**
 * 财务主体品牌币种 服务
 */
public interface SgGoodsOwnerRelService extends IService<SgGoodsOwnerRel> {

    /**
     * 按财务主体和品牌查询（未删除）
     */
    SgGoodsOwnerRel queryByParentAndBrandId(Long goodsOwnerId, Long psBrandId);
}

package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;
import com.valsalin.sg.basic.model.dto.SgGoodsQueryDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;

import java.util.List;

/**
 * 财务主体档案 服务
 */
public interface SgGoodsOwnerService extends IService<SgGoodsOwner> {

    /**
     * 已启用的财务主体，关键字匹配编码或名称
     */
    List<SgBaseVO> getList(String keyword);

    /**
     * 全部未删除的财务主体，关键字匹配编码或名称
     */
    List<SgBaseVO> getAllList(String keyword);

    /**
     * 收款（销售）公司所属的财务主体id：仓库所属公司包含该公司的仓库，取其所属财务主体，有主财务主体的取主财务主体
     */
    List<Long> realOwnerIds(Long mdmCompanyId);

    /**
     * 按id查询已启用、未删除的财务主体
     */
    List<SgGoodsOwner> queryByIds(List<Long> ids);

    /**
     * 按id查询（不论状态）
     */
    SgGoodsOwner selectById(Long id);

    /**
     * 全部财务主体（含已删除），供缓存加载
     */
    List<SgGoodsOwner> selectAllByStoreManger();

    /**
     * 按名称查询未删除的财务主体
     */
    SgGoodsOwner selectByName(String name);

    /**
     * 按id列表查询未删除的财务主体
     */
    List<SgGoodsOwner> selectGoodsList(SgGoodsQueryDto queryDto);

    /**
     * 以指定财务主体为主财务主体的财务主体（未删除）
     */
    List<SgGoodsOwner> selectPGoodsList(Long pGoodsOwnerId);

    /**
     * 批量逻辑删除
     *
     * @return 更新行数
     */
    int batchUpdateDelete(List<Long> ids, long userId, String userName);
}

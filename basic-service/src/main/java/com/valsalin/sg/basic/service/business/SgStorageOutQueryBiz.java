/*
 * Looks up stored outbound quantities by SKU code, either per channel or per SKU within one
 * department, and returns them as view objects. Both public queries follow the same path. They
 * return null when the request is missing or its SKU list is empty. Otherwise they query in
 * batches when there are more than 200 codes, merge the rows, and convert them with
 * BeanConvertUtil. The private helpers build the MyBatis-Plus IN and equality conditions on the
 * two services' base mappers.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutChannelQueryVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutDepartmentQueryVO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOutQueryDto;
import com.valsalin.sg.basic.model.entity.SgStorageOutChannel;
import com.valsalin.sg.basic.model.entity.SgStorageOutDepartment;
import com.valsalin.sg.basic.service.SgStorageOutChannelService;
import com.valsalin.sg.basic.service.SgStorageOutDepartmentService;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class SgStorageOutQueryBiz {
    /**
     * Both services are injected through the constructor, and only their base mappers are used
     * here.
     */
    private final SgStorageOutChannelService channelService;
    private final SgStorageOutDepartmentService departmentService;

    public SgStorageOutQueryBiz(SgStorageOutChannelService channelService,
                                SgStorageOutDepartmentService departmentService){
        this.channelService = channelService;
        this.departmentService = departmentService;
    }

    /**
     * 查询渠道出库量
     */
    public List<SgStorageOutChannelQueryVO> queryStorageOutByChannel(SgStorageOutQueryDto queryDto) {
        // A null result, not an empty list, means there was no request or no SKU codes, so callers
        // must handle null.
        if(queryDto == null || CollectionUtils.isEmpty(queryDto.getSkuCodeList())){
            return null;
        }
        if(log.isDebugEnabled()){
            log.debug("查询渠道出库量入参:{}", JSON.toJSONString(queryDto));
        }

        List<SgStorageOutChannel> outChannelList = Lists.newArrayList();
        // 超过200个sku编码时分批查询出库量
        List<String> skuCodeList = queryDto.getSkuCodeList();
        // The threshold is strict: 200 codes run as one query, while 201 take the batched path.
        // Each sublist from the split is queried on its own, and its rows are appended to the
        // mutable list created above.
        if(skuCodeList.size() > 200){
            List<List<String>> pageList =  StorageUtils.getBaseModelPageList(skuCodeList,200);
            for(List<String> list: pageList){
                outChannelList.addAll(getStorageOutChannelList(list));
            }
        }else{
            // On this path the list is replaced by the mapper's result rather than appended to.
            outChannelList = getStorageOutChannelList(skuCodeList);
        }

        List<SgStorageOutChannelQueryVO> outChannelQueryVOList = null;
        // When no rows match, the result is also null rather than an empty list.
        if(CollectionUtils.isNotEmpty(outChannelList)){
            outChannelQueryVOList = BeanConvertUtil.convertList(outChannelList,SgStorageOutChannelQueryVO.class);
        }
        return outChannelQueryVOList;
    }

    /**
     * 查询部门出库量
     */
    public List<SgStorageOutDepartmentQueryVO> queryStorageOutByDepartment(SgStorageOutQueryDto queryDto) {
        if(queryDto == null || CollectionUtils.isEmpty(queryDto.getSkuCodeList())){
            return null;
        }
        if(log.isDebugEnabled()){
            log.debug("查询部门出库量入参:{}", JSON.toJSONString(queryDto));
        }

        List<SgStorageOutDepartment> outDepartmentList = Lists.newArrayList();
        // 超过200个sku编码时分批查询出库量
        List<String> skuCodeList = queryDto.getSkuCodeList();
        if(skuCodeList.size() > 200){
            List<List<String>> pageList =  StorageUtils.getBaseModelPageList(skuCodeList,200);
            for(List<String> list: pageList){
                // Every batch reuses the same department id, so only the SKU condition changes
                // from one query to the next.
                outDepartmentList.addAll(getStorageOutDepartmentList(queryDto.getMdmDeptId(),list));
            }
        }else{
            outDepartmentList = getStorageOutDepartmentList(queryDto.getMdmDeptId(),skuCodeList);
        }

        List<SgStorageOutDepartmentQueryVO> departmentQueryVOList = null;
        if(CollectionUtils.isNotEmpty(outDepartmentList)){
            departmentQueryVOList = BeanConvertUtil.convertList(outDepartmentList,SgStorageOutDepartmentQueryVO.class);
        }
        return departmentQueryVOList;
    }

    /**
     * 根据 sku 编码查询渠道出库量
     */
    private List<SgStorageOutChannel> getStorageOutChannelList(List<String> skuCodeList) {
        // Runs one SELECT whose only condition is SKU code IN the given list.
        return channelService.getBaseMapper().selectList(new QueryWrapper<SgStorageOutChannel>().lambda()
                .in(SgStorageOutChannel::getPsSkuCode,skuCodeList));
    }

    /**
     * 根据部门和 sku 编码查询部门出库量
     */
    private List<SgStorageOutDepartment> getStorageOutDepartmentList(Long mdmDeptId,List<String> skuCodeList) {
        // Rows must have the given department id and an SKU code in the list; the builder joins
        // the two conditions with AND.
        return departmentService.getBaseMapper().selectList(new QueryWrapper<SgStorageOutDepartment>().lambda()
                .eq(SgStorageOutDepartment::getMdmDeptId,mdmDeptId)
                .in(SgStorageOutDepartment::getPsSkuCode,skuCodeList));
    }
}

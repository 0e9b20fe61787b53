/*
 * Read-only lookups for receive bills that return view objects. query loads one bill header by id
 * and fails if it is missing or marked deleted; otherwise it attaches the bill's items, converted
 * to item detail views. queryReceiveEffectiveItems loads the validity-period rows of one receive
 * item and returns them together with their count.
 */
package com.valsalin.sg.store.service.business.receive;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillDetailVO;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveDetailVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveEffectiveItemQueryVO;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveEffectiveItemVO;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveItemDetailVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveEffectiveItemQueryDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveEffectiveItemService;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public  class SgReceiveQueryBiz{

    private static final Logger log = LoggerFactory.getLogger(SgReceiveQueryBiz.class);

    @Resource
    SgBReceiveService receiveService;
    @Resource
    SgBReceiveItemService receiveItemService;
    @Resource
    SgBReceiveEffectiveItemService sgBReceiveEffectiveItemService;

    public ApiResponse<SgReceiveBillDetailVO> query(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgReceiveQueryBiz.query.request={};", id);
        }
        SgReceiveBillDetailVO vo = new SgReceiveBillDetailVO();
        // 主单
        SgBReceive main = receiveService.getById(id);
        // A header flagged with IS_DELETE_Y is reported the same way as a missing one, so callers
        // cannot tell a soft-deleted bill from an unknown id.
        if (main == null||main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }
        // 从表
        List<SgBReceiveItem> itemList = receiveItemService.selectListByParentId(id);
        SgReceiveDetailVo mainVo = new SgReceiveDetailVo();
        // Values are copied between properties that have matching names, so any header field
        // without a counterpart in SgReceiveDetailVo is left out of the response.
        BeanConvertUtil.copyProperties(main, mainVo);
        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgReceiveItemDetailVo.class));
        return ApiResponse.success(vo);
    }

    /**
     *
     * @Description: 查询收货通知单商品有效期明细列表
     * @param dto 参数
     * @return SgReceiveEffectiveItemQueryVO
     */
    public ApiResponse<SgReceiveEffectiveItemQueryVO> queryReceiveEffectiveItems(SgReceiveEffectiveItemQueryDto dto) {

        // Nothing is paged here: every row found for the item id is returned at once.
        SgReceiveEffectiveItemQueryVO vo = new SgReceiveEffectiveItemQueryVO();
        List<SgBReceiveEffectiveItem> itemList = sgBReceiveEffectiveItemService.selectReceiveEffectiveItemList(dto.getSgReceiveItemId());
        // The total is just the size of the list that was loaded, so for 3 rows it is 3 and always
        // matches the converted list below.
        vo.setEffectiveItemTotal(itemList.size());
        vo.setSgReceiveEffectiveItemList(BeanConvertUtil.convertList(itemList, SgReceiveEffectiveItemVO.class));

        return ApiResponse.success(vo);
    }
}

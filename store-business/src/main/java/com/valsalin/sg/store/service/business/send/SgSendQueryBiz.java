/*
 * Reads logical send bills for display: a bill by id, or the effective bill for a source document,
 * is converted into a VO holding the main record and its item list, and the latter lookup also
 * attaches effective-date items. Effective-date items can also be listed for a single item row
 * together with their count. The source-document lookup is not read-only: it renumbers the bill's
 * effective-date rows and saves them before returning.
 */
package com.valsalin.sg.store.service.business.send;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillQueryVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendEffectiveItemQueryVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendEffectiveItemVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendItemVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendVO;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendEffectiveItemQueryDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 【发货数据】查询逻辑发货单
 */
@Slf4j
@Service
public class SgSendQueryBiz {

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;

    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;
    /**
     * 根据逻辑发货单id查询逻辑发货单信息
     *
     * @return 逻辑发货单
     */
    public ApiResponse<SgSendBillQueryVO> query(Long id) {
        SgSendBillQueryVO vo = new SgSendBillQueryVO();
        SgSend main = sgSendService.getById(id);

        //先判断记录是否存在并且有效
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("\u5f53\u524d\u8bb0\u5f55\u4e0d\u5b58\u5728!");
        }
        List<SgSendItem> itemList = sgSendItemService.selectSendItemList(id);

        SgSendVO mainVo = new SgSendVO();
        // Main fields are copied into a fresh VO instead of exposing the entity, and items are
        // converted as a list.
        BeanConvertUtil.copyProperties(main, mainVo);
        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgSendItemVO.class));
        return ApiResponse.success(vo);
    }

    /**
     * 根据来源单据查询有效的逻辑发货单信息
     *
     * @return 逻辑发货单
     */
    public ApiResponse<SgSendBillQueryVO> queryEffectiveSend(SgSendBillVoidDto dto) {
        SgSendBillQueryVO vo = new SgSendBillQueryVO();
        // Which bill counts as effective for these three values is decided by selectEffectiveSend;
        // the failure below names only the source bill number.
        SgSend main = sgSendService.selectEffectiveSend(dto.getSourceBillNo(), dto.getOrderNo(), dto.getSourceBillType());

        //先判断记录是否存在
        if (main == null) {
            return ApiResponse.failed("\u903b\u8f91\u53d1\u8d27\u5355\u4e0d\u5b58\u5728\u3002\u6765\u6e90\u5355\u636e\u7f16\u53f7\uff1a" + dto.getSourceBillNo());
        }
        List<SgSendItem> itemList = sgSendItemService.selectSendItemList(main.getId());

        SgSendVO mainVo = new SgSendVO();
        BeanConvertUtil.copyProperties(main, mainVo);
        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgSendItemVO.class));

        //查询生效日期明细
        List<SgSendEffectiveItem> itemEffectiveList = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(main.getId());
        if (CollectionUtils.isNotEmpty(itemEffectiveList)) {
            // 重新排序
            int itemIndex = 1;
            for (SgSendEffectiveItem item : itemEffectiveList) {
                item.setRowNo(itemIndex * 10);
                itemIndex++;
            }
            // Saves the renumbered rows, so each call of this query writes to the effective-item
            // table.
            sgSendEffectiveItemService.saveOrUpdateBatch(itemEffectiveList);
            // With no effective items the VO's effective list is left unset rather than empty.
            vo.setItemEffectiveList(BeanConvertUtil.convertList(itemEffectiveList, SgSendEffectiveItemVO.class));
        }
        return ApiResponse.success(vo);
    }
    /**
     * 根据逻辑发货单明细id，查询指定行生效日期明细
     *
     * @param dto 逻辑发货单明细ID
     * @return 生效日期明细列表
     */
    public ApiResponse<SgSendEffectiveItemQueryVO> querySendEffectiveItems(SgSendEffectiveItemQueryDto dto) {
        //构造返回vo
        SgSendEffectiveItemQueryVO vo = new SgSendEffectiveItemQueryVO();
        //查询指定明细行生效日期明细
        List<SgSendEffectiveItem> itemList = sgSendEffectiveItemService.selectSendEffectiveItemList(dto.getSgSendItemId());
        // The total is the size of the fetched list, not a separate count.
        vo.setEffectiveItemTotal(itemList.size());
        vo.setSgSendEffectiveItemList(BeanConvertUtil.convertList(itemList, SgSendEffectiveItemVO.class));
        return ApiResponse.success(vo);
    }

}

package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;

import java.util.List;

/**
 * <p>
 * 出库通知单
服务类
 * </p>
 *
 */
public interface SgPhyOutNoticesService extends IService<SgPhyOutNotices> {

    /**
     * 查询生效的出库通知单
     *
     * @param sourceId
     * @param sourceType
     * @return
     */
    List<SgPhyOutNotices> selectEffectiveBySource(Long sourceId, Integer sourceType);

    /**
     * 获取出库通知单
     *
     * @param sourceId
     * @param sourceBillNo
     * @param sourceType
     * @return
     */
    SgPhyOutNotices getOutNotices(Long sourceId, String sourceBillNo, Integer sourceType);

    /**
     * 获取通知单列表
     * @param sourceBillNo
     * @param orderNo
     * @param sourceBillType
     * @return
     */
    List<SgPhyOutNotices> getOutNoticesList(String sourceBillNo, String orderNo, Integer sourceBillType);

    /**
     * 根据单据编号获取单据
     *
     * @param billNo
     * @return
     */
    SgPhyOutNotices selectByBillNo(String billNo);

    /**
     * 根据原始单据号
     * @param sourceBillNo
     * @return
     */
    List<SgPhyOutNotices> selectBySourceBillNo(String sourceBillNo);

    /**
     * 查询出库通知单
     * @param pageSelectDto
     * @return
     */
    List<SgPhyOutNotices> selectNotices(SgPhyOutNoticesPageSelectDto pageSelectDto);

    /**
     * 查询待同步wms出库通知单
     * @return
     */
    List<SgPhyOutNotices> selectToWmsOutNoticeList(Integer isPassThirdParty, List<Integer> billStatusList, List<Long> thirdPartyStatusList, Integer outType, Integer range, Integer thirdPartyFailCount);

    /**
     * 根据填入的SgPhyOutNoticesDto查询SgPhyOutNotices
     *
     * @param saveDto
     * @return
     */
    SgPhyOutNotices selectBySourceBill(SgPhyOutNoticesSaveDto saveDto);

    /**
     * 根据仓库和单据
     * @param sourceBillNo   来源单据编号
     * @param orderNo        单号
     * @param sourceBillType 来源单据类型
     * @param billStatusList 出库通知状态
     * @return
     */
    List<SgPhyOutNotices> selectNoticeList(String sourceBillNo, String orderNo, Integer sourceBillType, List<Integer> billStatusList);

    /**
     * Batch form of selectBySourceBillNo. It takes a list of source bill numbers and returns every
     * matching notice.
     */
    List<SgPhyOutNotices> selectListBySourceBillNoList(List<String> sourceBillNo);

    /**
     * 根据id批量修改状态
     * @param status
     * @param isDelete
     * @param ids
     * @return
     */
    int batchUpdateStatusAndIsDelete(Integer status, Integer isDelete, List<Long> ids);

    /**
     * 根据业务单号和供应商获取 outNotices 列表
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    List<SgPhyOutNotices> getOutNoticesListByOms(String sourceBillNo, Integer sourceBillType);

    /**
     * 根据原始单据id，原始单据号，单据类型获取单据
     * @param orderId
     * @param orderNo
     * @param sourceBillType
     * @return
     */
    SgPhyOutNotices selectOutNotices(Long orderId, String orderNo, Integer sourceBillType);


    /**
     * 查询wms推送超时的
     * @return
     */
    List<SgPhyOutNotices> selectToWmsTimeoutList();

    /**
     * 根据业务单号查询详细信息
     * @param orderNo
     */
    SgPhyOutNotices selectByOrderNo(String orderNo);
}

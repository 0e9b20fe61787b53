/*
 * Read operations for physical adjustment bills: loading one bill header for display or as the
 * starting point of a copy, and paging that bill's items. The list, count and export queries are
 * passed straight to SgBPhyAdjustService. Only getPhyAdjustInfo and queryItemPage reshape data;
 * the other methods return the service result unchanged, and none of them reads the login user
 * argument.
 */
package com.valsalin.sg.warehouse.service.adjust;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustInfoVO;
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustItemVO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustExportDTO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustInfoDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyAdjustQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustQueryBiz.class);
    @Autowired
    SgBPhyAdjustService phyAdjustService;
    @Autowired
    SgBPhyAdjustItemService phyAdjustItemService;

    /**
     * Copies the stored bill's fields into a DTO, then formats its amount fields before the
     * copy-mode handling below.
     */
    public SgBPhyAdjustInfoDTO getPhyAdjustInfo(SgBasicQueryDto dto) {
        SgBPhyAdjustInfoDTO phyAdjustInfoVO = new SgBPhyAdjustInfoDTO();
        SgBPhyAdjust phyAdjust = phyAdjustService.getById(dto.getId());
        BeanConvertUtil.copyProperties(phyAdjust, phyAdjustInfoVO);
        //格式化金额
        BigDecimalFormatUtils.formatAmt(phyAdjustInfoVO);
        //复制为单
        if (dto.getIsAdd()) {
            // In copy mode the source-bill link and the reviewer fields are cleared, so the new
            // bill starts without a source or a review record. Every other field, the id included,
            // is kept as copied.
            phyAdjustInfoVO.setSourceBillId(null);
            phyAdjustInfoVO.setSourceBillNo(null);
            phyAdjustInfoVO.setSourceBillType(null);
            phyAdjustInfoVO.setCheckerId(null);
            phyAdjustInfoVO.setCheckerEname(null);
            phyAdjustInfoVO.setCheckerName(null);
            phyAdjustInfoVO.setCheckTime(null);
        }
        return phyAdjustInfoVO;
    }

    /**
     * Fetches a page of item entities filtered by the parent bill given in dto and converts them
     * to the item VO type.
     */
    public SgPage<SgBPhyAdjustItemVO> queryItemPage(SgBasicItemPageDto dto) {
        SgPage<SgBPhyAdjustItem> pageInfo = phyAdjustItemService.selectPageByParent(dto);
        // Fully qualified to tell this page converter apart from the framework BeanConvertUtil
        // imported above.
        return com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgBPhyAdjustItemVO.class);
    }

    /**
     * Returns the service's count for the item-level search request.
     */
    public int countItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
        return phyAdjustService.countItemPagingList(requestData);
    }

    /**
     * Returns the item rows matching the search request as export DTOs.
     */
    public List<SgBPhyAdjustExportDTO> queryItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
        return phyAdjustService.queryItemPagingList(requestData);
    }

    /**
     * Returns the bill headers matching the search request.
     */
    public List<SgBPhyAdjustInfoVO> queryPage(CommonSearchRequest requestData, LoginUserInfo userInfo) {
        return phyAdjustService.queryPage(requestData);
    }

    /**
     * Returns the service's count for the bill-level search request.
     */
    public int countOrderPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
        return phyAdjustService.countOrderPagingList(requestData);
    }
}

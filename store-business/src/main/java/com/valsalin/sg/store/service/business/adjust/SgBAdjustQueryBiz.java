/*
 * Serves the read side of adjustment bills. One method loads a bill header by id into a detail DTO
 * with its amounts formatted. The other pages the bill's items by the parent in the page request
 * and converts them to view objects. The two calls share no state.
 */
package com.valsalin.sg.store.service.business.adjust;

import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;
import com.valsalin.sg.store.api.model.vo.adjust.SgBAdjustItemVO;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustInfoDTO;
import com.valsalin.sg.store.model.entity.SgBAdjust;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;
import com.valsalin.sg.store.service.SgBAdjustItemService;
import com.valsalin.sg.store.service.SgBAdjustService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述：查询实体仓调整服务
 */
@Service
public class SgBAdjustQueryBiz {

	private static final Logger log = LoggerFactory.getLogger(SgBAdjustQueryBiz.class);

	@Autowired
	SgBAdjustService adjustService;

	@Autowired
	SgBAdjustItemService adjustItemService;

	/**
	 * 功能描述: 查询调整单详情页面
	 *
	 * @param id 调整单id
	 *
	 * @return 调整单信息
	 */
	public SgBAdjustInfoDTO getAdjustInfo(Long id) {

		SgBAdjustInfoDTO adjustInfo = new SgBAdjustInfoDTO();

		SgBAdjust phyAdjust = adjustService.getById(id);
		// The DTO starts empty and is filled from the entity. Formatting runs after the copy so it
		// acts on the copied amounts.
		BeanConvertUtil.copyProperties(phyAdjust,adjustInfo);
		//格式化金额
		BigDecimalFormatUtils.formatAmt(adjustInfo);
		return adjustInfo;
	}

	public SgPage<SgBAdjustItemVO> queryItemPage(SgBasicItemPageDto dto) {

		SgPage<SgBAdjustItem> pageInfo = adjustItemService.selectPageByParent(dto);
		// The fully qualified name is needed because the imported BeanConvertUtil has the same
		// simple name.
		return com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgBAdjustItemVO.class);
	}

}

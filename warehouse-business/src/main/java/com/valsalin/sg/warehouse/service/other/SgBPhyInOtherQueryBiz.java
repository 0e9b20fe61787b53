/*
 * Read-side operations for the other-inbound bill: lookup by source code, header detail, paged
 * detail lines, the operation log, and count and list queries for export. Each method delegates to
 * a service and converts the entities to view objects. When the request sets isAdd, query and
 * queryItemPapge clear status, source and notice fields and reset received quantities to zero. The
 * last four methods pass the request straight to phyInOtherService and do not use the user info
 * argument.
 */
package com.valsalin.sg.warehouse.service.other;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.service.config.SgBaseConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherLogVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherLogService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 其他入库单查询
 */
@Service
public class SgBPhyInOtherQueryBiz {

	@Autowired
	SgBPhyInOtherService phyInOtherService;
	@Autowired
	SgBPhyInOtherLogService phyInOtherLogService;
	@Autowired
	SgBPhyInOtherItemService phyInOtherItemService;
	@Autowired
	SgBaseConfig baseConfig;

	/**
	 * 根据单据来源编码查询
	 */
	public ApiResponse<SgBPhyInOther> queryBySourcecode(String sourcecode) {
		SgBPhyInOther main = phyInOtherService.selectBySourcecode(sourcecode);
		if (null != main) {
			return ApiResponse.success(main);
		}

		// No match yields a failed response with a null description, not a success with null
		// content.
		return ApiResponse.failed(null);
	}

	/**
	 * 其他入库单详情
	 */
	public ApiResponse<SgBPhyInOtherBillDetailVo> query(SgBasicQueryDto dto) {

		SgBPhyInOtherBillDetailVo vo = new SgBPhyInOtherBillDetailVo();

		SgBPhyInOther main = phyInOtherService.getById(dto.getId());
		// A soft-deleted bill is reported as missing. The null check must come first, because
		// getIsDelete is called on main.
		if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
			return ApiResponse.failed(MessageFormat.format("当前记录不存在！入库单ID【{0}】", String.valueOf(dto.getId())));
		}

		SgBPhyInOtherDetailVo mainVo = new SgBPhyInOtherDetailVo();
		// Copying first and clearing afterwards means the fields cleared below start with the
		// stored values.
		BeanConvertUtil.copyProperties(main, mainVo);

		// 如果是新建明细，则不要带一些值到前端
		if (dto.getIsAdd()) {
			// 清除单据状态
			mainVo.setHasAuto(null);
			mainVo.setBillStatus(null);
			// 清除来源编码
			mainVo.setSourcecode(null);
			mainVo.setSourcecode(null);
			mainVo.setSourceOrderType(null);
			// 清除通知单信息
			mainVo.setSgBPhyInNoticesId(null);
			mainVo.setSgBPhyInNoticesNo(null);
			// 总入库数量
			mainVo.setTotQtyIn(BigDecimal.ZERO);
			// 总差异数量
			mainVo.setTotQtyDiff(mainVo.getTotQty());
		}

		vo.setMain(mainVo);

		return ApiResponse.success(vo);
	}

	/**
	 * 其他入库单 -- 明细分页
	 */
	public ApiResponse<SgPage<SgBPhyInOtherItemDetailVo>> queryItemPapge(SgBasicItemPageDto dto) {
		// 获取明细分页
		SgPage<SgBPhyInOtherItem> pageInfo = phyInOtherItemService.selectPageByParent(dto);

		// 转VO页面
		SgPage<SgBPhyInOtherItemDetailVo> voPage = BeanConvertUtil.convertPage(pageInfo, SgBPhyInOtherItemDetailVo.class);

		// Each line on the page gets the same reset. For example, qty 8 becomes qtyIn 0 and
		// qtyDiff 8, and the parent id is cleared so the line no longer points at the loaded bill.
		if (dto.getIsAdd()) {
			List<SgBPhyInOtherItemDetailVo> records = voPage.getRecords();
			for (SgBPhyInOtherItemDetailVo vo : records) {
				// 本次入库数量
				vo.setQtyIn(BigDecimal.ZERO);
				// 差异数量
				vo.setQtyDiff(vo.getQty());
				// 本次入库金额
				vo.setAmtListIn(BigDecimal.ZERO);
				// 其他入库单ID
				vo.setSgBPhyInOtherId(null);
			}
		}

		return ApiResponse.success(voPage);
	}

	/***
	 * 其他入库单日志
	 */
	public ApiResponse<List<SgBPhyInOtherLogVo>> queryLog(Long id) {
		List<SgBPhyInOtherLogVo> logList = Lists.newArrayList();

		// When no log rows exist, the response still succeeds, with an empty list rather than
		// null.
		List<SgBPhyInOtherLog> list = phyInOtherLogService.selectByParent(id);
		if (!CollectionUtils.isEmpty(list)) {
			for (SgBPhyInOtherLog entity : list) {
				SgBPhyInOtherLogVo log = new SgBPhyInOtherLogVo();
				BeanConvertUtil.copyProperties(entity, log);
				// 总通知数量
				log.setTotQtyInNotice(entity.getTotQty());
				logList.add(log);
			}
		}

		return ApiResponse.success(logList);
	}

	/**
	 * 统计明细列表条数
	 */
	public int countItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
		// This count pairs with queryItemPagingList, and countOrderPagingList pairs with
		// queryPage, giving totals for paged export.
		return phyInOtherService.countItemPagingList(requestData);
	}

	/**
	 * 查询明细列表
	 */
	public List<SgBPhyInOtherExportDto> queryItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
		return phyInOtherService.queryItemPagingList(requestData);
	}

	/**
	 * 统计单据列表条数
	 */
	public int countOrderPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
		return phyInOtherService.countOrderPagingList(requestData);
	}

	/**
	 * 单据分页查询
	 */
	public List<SgBPhyInOtherExportDto> queryPage(CommonSearchRequest requestData, LoginUserInfo userInfo) {
		return phyInOtherService.queryPage(requestData);
	}

}

/*
 * Appends store priority rows to each selected supply strategy and reports every
 * strategy-and-store pair as its own success or failure item. For each strategy id, the existing
 * priority rows give the stores already present and the highest priority. Each requested row is
 * checked against those and numbered after that maximum. Rows that pass are converted, given ids
 * and system values, and saved together, and then the strategy itself is updated. A failing row
 * never stops the loop; it only becomes an error item in the returned result.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyBatchSaveItemDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.service.SgSupplyStrategyPriorityService;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;
import com.valsalin.sg.basic.service.batch.processor.SgBasicBatchVo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class SgSupplyStrategyBatchSaveItemBiz {

	@Autowired
	private SgSupplyStrategyService sgSupplyStrategyService;
	@Autowired
	private SgSupplyStrategyPriorityService strategyPriorityService;
	@Autowired
	private IdSequenceGenerator idSequenceGenerator;
	@Autowired
	private BaseDaoInitialService baseDaoInitialService;

	@LogAnnotation
	public SgBasicBatchVo batchSaveItem(SgSupplyStrategyBatchSaveItemDTO dto, LoginUserInfo userInfo) {
		// Counts strategy-and-request pairs, not strategies: 2 ids with 3 requested stores give a
		// total of 6.
		AtomicInteger count = new AtomicInteger(0);
		List<Long> errorIds = Lists.newArrayList();
		List<SgBasicBatchVo.BatchErrorItem> beiList = new ArrayList<>();
		for (Long id : dto.getIds()) {
			SgSupplyStrategy strategy = sgSupplyStrategyService.getById(id);
			List<SgSupplyStrategyPriorityDTO> priorityDTOList = dto.getPriorityDTOList();
			List<SgSupplyStrategyPriority> list = strategyPriorityService.selectBySgSupplyStrategyId(id);
			ArrayList<Long> storeIdList = Lists.newArrayList();
			// Starting at 0 means a strategy with no priority rows numbers its first new store 1;
			// with existing priorities 1 and 3, new stores get 4, 5 and so on.
			int maxPriority = 0;
			for (SgSupplyStrategyPriority sgSupplyStrategyPriority : list) {
				storeIdList.add(sgSupplyStrategyPriority.getCpCStoreId());
				Integer priority = sgSupplyStrategyPriority.getPriority();
				if (priority > maxPriority) {
					maxPriority = priority;
				}
			}
			// Holds only the rows that passed the checks for this strategy; the same request list
			// is walked again for every id.
			ArrayList<SgSupplyStrategyPriorityDTO> successList = Lists.newArrayList();
			for (SgSupplyStrategyPriorityDTO priorityDTO : priorityDTOList) {
				count.incrementAndGet();
				try {
					// A missing strategy fails here for every requested row, so nothing for that
					// id reaches the save step, and the code lookups below never see a null
					// strategy.
					Assert.notNull(strategy, StrUtil.format("供货策略[{}]不存在！", id));
					Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getCpCStoreId()), "逻辑仓不能为空！");
					Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getPriority()), "优先级不能为空！");
					Assert.isTrue(ObjectUtil.isNotEmpty(priorityDTO.getApplicationScope()), "适用范围不能为空！");
					// Each accepted store id is added to the set, so a store repeated within one
					// request fails on its second occurrence, just as a store already on the
					// strategy does.
					if (storeIdList.contains(priorityDTO.getCpCStoreId())) {
						Assert.isTrue(false, StrUtil.format("已存在逻辑仓[{}]", priorityDTO.getCpCStoreEname()));
					} else {
						storeIdList.add(priorityDTO.getCpCStoreId());
					}
					// The counter advances only after every check has passed, so rejected rows
					// leave no gaps; the computed value overwrites the priority the caller sent on
					// the request object.
					maxPriority++;
					priorityDTO.setPriority(maxPriority);
					successList.add(priorityDTO);
					// Successes are reported with the same item type as failures, carrying the
					// strategy code as bill number.
					SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
					bei.setId(priorityDTO.getId());
					bei.setBillNo(strategy.getCode());
					bei.setMessage(CharSequenceUtil.format("添加[{}]仓库成功", priorityDTO.getCpCStoreEname()));
					beiList.add(bei);
				} catch (Exception e) {
					errorIds.add(priorityDTO.getId());
					SgBasicBatchVo.BatchErrorItem bei = new SgBasicBatchVo.BatchErrorItem();
					bei.setId(priorityDTO.getId());
					bei.setBillNo(strategy == null ? null : strategy.getCode());
					bei.setMessage(e.getMessage());
					beiList.add(bei);
				}

			}
			List<SgSupplyStrategyPriority> priorityList = BeanConvertUtil.convertList(successList, SgSupplyStrategyPriority.class);
			priorityList.forEach(o -> {
				// Rows without an id are new: they get a generated id, insert-side system values
				// and a business log entry on the strategy, while rows with an id only get
				// update-side values.
				if (o.getId() == null) {
					o.setId(idSequenceGenerator.generateId(SgSupplyStrategyPriority.class));
					baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
					InnerLog.addLog(id, CharSequenceUtil.format("添加供货逻辑仓[{}]", o.getCpCStoreEname()), "sg_supply_strategy", null, "新增");
				} else {
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
				}
				o.setSgSupplyStrategyId(id);
				o.setSgSupplyStrategyCode(strategy.getCode());
			});
			// The strategy is updated only when at least one row succeeded for it.
			if (CollUtil.isNotEmpty(priorityList)) {
				strategyPriorityService.saveBatch(priorityList);
				baseDaoInitialService.initialUpdateBaseDaoSystemValue(strategy);
				sgSupplyStrategyService.updateById(strategy);
			}

		}
		SgBasicBatchVo omsBasicBatchVo = new SgBasicBatchVo(errorIds, beiList);
		omsBasicBatchVo.setTotal(count.get());
		omsBasicBatchVo.setErrorTotal(errorIds.size());
		// Successes are derived as pairs minus failures, e.g. 6 pairs with 2 failures give 4.
		omsBasicBatchVo.setSuccessTotal(omsBasicBatchVo.getTotal() - omsBasicBatchVo.getErrorTotal());
		omsBasicBatchVo.setIsBatch(true);
		return omsBasicBatchVo;
	}

}

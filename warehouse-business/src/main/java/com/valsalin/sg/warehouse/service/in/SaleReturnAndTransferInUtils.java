/*
 * Computes the cost of goods coming back into stock for sale-return and transfer inbound orders,
 * in base currency and in a foreign currency. Spring injects the exchange-rate helper and the
 * storage service into instance fields, and init copies them into static fields so the static
 * methods can reach them; calling the statics before this bean is initialised finds those fields
 * null. getSaleReturnInCost walks the source order's outbound lines first in, first out, skipping
 * quantity already received, and sums quantity times each line's cost. When there are no outbound
 * lines it falls back to the current storage cost. getPriceCostDiscount expresses a settle price
 * as a percentage of the list price.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSON;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.SaleReturnInCostDTO;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 销售退单入库、调拨入库单 获取实时汇率
 *
 */
@Component
public class SaleReturnAndTransferInUtils {

	private static final Logger log = LoggerFactory.getLogger(SaleReturnAndTransferInUtils.class);

	/**
	 * Static copy of the injected bean; it is set only by init.
	 */
	private static SgExchangeRateHelper sgExchangeRateHelper;

	private static SgBPhyStorageService phyStorageService;

	@Resource
	private SgExchangeRateHelper sgExchangeRateHelperBean;
	@Resource
	private SgBPhyStorageService phyStorageServiceBean;

	/**
	 * Runs once after injection, which is what makes the static fields usable.
	 */
	@PostConstruct
	public void init() {
		sgExchangeRateHelper = sgExchangeRateHelperBean;
		phyStorageService = phyStorageServiceBean;
	}

	/**
	 * 先进先出计算成本 仅适用于 销售退单入库、调拨入库单 根据汇率计算外币成本 计算规则：
	 * priceCost-结算价, forexPriceCost外币结算价
	 * amtPriceCost-结算金额 forexAmtCost外币结算金额
	 * 计算结算价，直接按顺序减去该单商品对应的销售出库单就行了
	 *
	 * @param originalOrderNo     源单单号
	 * @param qty                 数量
	 * @param skuCode             sku的编号
	 * @param outResultItemList   出库信息
	 * @param qtyIn               累计入库数量
	 * @param isMarkSku           是否为标记sku
	 * @param psCBrandId          品牌ID
	 * @param mdmBelongCompanyId  虚拟公司所属公司
	 * @param needForeignExchange 该参数为true时表示获取汇率失败时需要抛异常,为false时不抛异常
	 */
	public static SaleReturnInCostDTO getSaleReturnInCost(String originalOrderNo, BigDecimal qty, String skuCode, List<SgPhyOutResultItemDBVo> outResultItemList,
														  BigDecimal qtyIn, Boolean isMarkSku, Long psCBrandId, Long mdmBelongCompanyId,
														  SgBStorageCostVo sgBStorageCostVo, boolean needForeignExchange) {
		SaleReturnInCostDTO saleReturnInCostDTO = new SaleReturnInCostDTO();
		// 如果退单的源单没有销售出库记录则以当前库存实时成本为准
		if (CollectionUtils.isEmpty(outResultItemList)) {
			log.info("SaleReturnAndTransferInUtils.getSaleReturnInCost outResultItemList isEmpty");
			BigDecimal priceCostActual = BigDecimal.ZERO;
			ForeignInfoDTO exchangeRate = null;
			try {
				// The rate is taken for the current time. A failure is rethrown only when
				// needForeignExchange is true; otherwise exchangeRate stays null and the forex,
				// currency and rate fields are left unset.
				exchangeRate = sgExchangeRateHelper.getExchangeRate(new Date(), mdmBelongCompanyId, psCBrandId);
			} catch (Exception e){
				if(needForeignExchange) {
					throw e;
				} else {
					log.debug("getAmtPriceCostActual.error:{}", e.getMessage());
				}
			}

			// Example: a storage price cost of 10 and qty 3 give an amount of 30; with a rate of 7
			// the forex amount is 210.
			if (sgBStorageCostVo != null && sgBStorageCostVo.getPriceCost() != null) {
				priceCostActual = sgBStorageCostVo.getPriceCost();
				saleReturnInCostDTO.setAmtPriceCostActual(priceCostActual.multiply(qty));
				if (exchangeRate != null) {
					// 总外币成本价 = 结算价 * 数量*外币汇率
					saleReturnInCostDTO.setForexAmtCost(priceCostActual.multiply(qty)
							.multiply(exchangeRate.getExchangeRate()));
					saleReturnInCostDTO.setCurrency(exchangeRate.getCurrency());
					saleReturnInCostDTO.setExchangeRate(exchangeRate.getExchangeRate());

				}
				return saleReturnInCostDTO;
			} else {
				// With neither outbound lines nor a storage cost there is no price to use, so the
				// return is rejected.
				throw new IllegalArgumentException("原退单" + originalOrderNo + "不存在" + skuCode + ",且当前sku未查询到实体仓库存成本");
			}
		}

		if (log.isInfoEnabled()) {
			log.info("originalOrderNo:{}, qty:{}, skuCode:{}, outResultItemList:{}, qtyIn:{}", originalOrderNo, qty, skuCode,
					JSON.toJSON(outResultItemList), qtyIn);
		}

		// A null received quantity is treated as nothing received yet.
		if (qtyIn == null) {
			qtyIn = BigDecimal.ZERO;
		}

		// 出库的总成本
		BigDecimal amtPriceCostActual = BigDecimal.ZERO;

		BigDecimal forexAmtCost = BigDecimal.ZERO;

		SgPhyOutResultItemDBVo rateItem = null;

		for (SgPhyOutResultItemDBVo outResultItem : outResultItemList) {
			// Lines with zero or negative quantity are skipped without using up any of qtyIn.
			if (outResultItem.getQty().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			// qtyIn is first used up against the earliest lines. Example: lines of 5 and 4, qtyIn
			// 6, qty 2. The first line gives -1, so qtyIn becomes 1 and the line is skipped. The
			// second line gives 3 and qtyIn becomes 0. That 3 is capped to qty 2, qty drops to 0,
			// and the loop ends.
			BigDecimal toBeQtyIn = outResultItem.getQty().subtract(qtyIn);
			if (toBeQtyIn.compareTo(BigDecimal.ZERO) <= 0) {
				qtyIn = qtyIn.subtract(outResultItem.getQty());
				continue;
			} else {
				qtyIn = BigDecimal.ZERO;
			}

			// 按成本价出库
			if (toBeQtyIn.compareTo(qty) >= 0) {
				toBeQtyIn = qty;
			}
			qty = qty.subtract(toBeQtyIn);

			// A line with no cost adds zero rather than failing.
			BigDecimal priceCostActualOfOutResultItem = outResultItem.getPriceCostActual() == null ? BigDecimal.ZERO :
					outResultItem.getPriceCostActual();
			amtPriceCostActual = amtPriceCostActual.add(toBeQtyIn.multiply(priceCostActualOfOutResultItem));

			// 当前出库单的汇率 如果有的话拿出库商品时的汇率 如果单据上没有 那就取当前的汇率
			BigDecimal rate = outResultItem.getExchangeRate();
			// If the line has no rate or no forex price, today's rate fills in the rate, currency
			// and forex price on the outbound line object itself, so the caller's list items are
			// changed.
			if (rate == null || outResultItem.getForexPriceCost() == null) {
				ForeignInfoDTO exchangeRate = null;
				try {
					exchangeRate = sgExchangeRateHelper.getExchangeRate(new Date(), mdmBelongCompanyId,
							psCBrandId);
				} catch (Exception e) {
					if (needForeignExchange) {
						throw e;
					}
					log.debug("getSaleReturnInCost.getExchangeRate.error:{}", e.getMessage());
				}
				if (exchangeRate != null) {
					outResultItem.setExchangeRate(exchangeRate.getExchangeRate());
					outResultItem.setCurrency(exchangeRate.getCurrency());
					BigDecimal forexPriceCost = priceCostActualOfOutResultItem.multiply(exchangeRate.getExchangeRate());
					outResultItem.setForexPriceCost(forexPriceCost);
					log.info("出库单不存在汇率，取当前汇率:{}", JSON.toJSONString(exchangeRate));
				}
			}
			// The first line reached by the loop that has a rate supplies the result's currency
			// and rate.
			if (rateItem == null && outResultItem.getExchangeRate() != null) {
				rateItem = outResultItem;
			}

			// 外币总成本
			forexAmtCost = forexAmtCost.add(toBeQtyIn.multiply(outResultItem.getForexPriceCost() == null ?
					BigDecimal.ZERO : outResultItem.getForexPriceCost()));

			// Stops as soon as the whole return quantity has been costed, leaving later lines
			// untouched.
			if (qty.compareTo(BigDecimal.ZERO) == 0) {
				break;
			}
		}

		saleReturnInCostDTO.setAmtPriceCostActual(amtPriceCostActual);
		saleReturnInCostDTO.setForexAmtCost(forexAmtCost);
		// Currency and rate come from the first out line used above that has a rate, else from
		// the first out line.
		if (rateItem == null) {
			// get(0) cannot fail here, because an empty list returned earlier.
			rateItem = outResultItemList.get(0);
		}
		saleReturnInCostDTO.setCurrency(rateItem.getCurrency());
		saleReturnInCostDTO.setExchangeRate(rateItem.getExchangeRate());

		// Quantity left over means the return exceeds what was shipped minus what was already
		// received; only marked SKUs are let through, and they keep the cost of the covered part.
		if (qty.compareTo(BigDecimal.ZERO) > 0 && !isMarkSku) {
			throw new IllegalArgumentException("入库数量不能大于关联的销售单的出库数量！");
		}

		return saleReturnInCostDTO;
	}

	/**
	 * 计算结算折扣
	 */
	public static BigDecimal getPriceCostDiscount(BigDecimal priceCostActual, BigDecimal priceList) {
		//结算折扣 = 结算单价/吊牌价*100%
		if (priceList == null || priceList.compareTo(BigDecimal.ZERO) <= 0) {
			// A missing or non-positive list price gives a discount of zero rather than a division
			// error.
			return BigDecimal.ZERO;
		} else {
			// The division keeps 8 decimals before scaling. Example: 45 / 60 gives 0.75000000, and
			// times 100 that is 75.00000000.
			return priceCostActual.divide(priceList, 8, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
		}
	}

}

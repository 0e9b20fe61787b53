/*
 * Applies a quantity change to one physical-warehouse stock row and keeps the related records in
 * step: a stock-change journal row, a weighted-average cost journal and the stored stock cost.
 * updatePhyStorageChangeWithFtp drives the flow. It calls updatePhyStorageChange to read begin
 * quantities and costs and apply the change, then copies that result back into the dto. It then
 * sends a delayed MQ message for outbound or adjust bills and writes the journal. When an actual
 * cost is present, it recomputes the average cost under a Redis lock keyed by company and SKU. If
 * the lock step throws, the cost change is parked as a confirm record, and a later lock holder
 * that finds a value under the companion Redis key replays the parked records through
 * handConfirmFtp before writing its own. initPhyStorageList separately inserts zero-quantity stock
 * rows in pages.
 */
package com.valsalin.sg.basic.service.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageUpdateCommonVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.model.common.CostChangeTypeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgBCostChangeConfirmFtp;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtp;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBCostChangeConfirmFtpService;
import com.valsalin.sg.basic.service.SgBCostChangeFtpService;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StorageUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * @description: 实体仓/逻辑仓库存相关逻辑Logic
 */
@Component
public class SgPhyStorageLogic {

    /**
     * Also passed to SgRedisLockUtils.unlock so lock-release problems are logged under this class.
     */
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageLogic.class);
    /**
     * Reads physical stock rows, applies the quantity update, sums company-wide cost for a SKU and
     * writes the averaged cost back.
     */
    @Autowired
    SgBPhyStorageService phyStorageService;


    @Autowired
    SgBPhyStorageChangeFtpService phyStorageChangeFtpService;

    @Autowired
    SgBCostChangeFtpService costChangeFtpService;

    @Autowired
    IdSequenceGenerator idSequenceGenerator;

    /**
     * Used only to save parked cost changes in insertCostChangeConfirmFtp.
     */
    @Autowired
    SgBCostChangeConfirmFtpService costChangeConfirmFtpService;

    /**
     * Used by handConfirmFtp to load parked cost changes for a company and SKU and to delete them
     * once they are replayed.
     */
    @Autowired
    SgBCostChangeConfirmFtpService changeConfirmFtpService;

    @Autowired
    MqProducerHelper mqProducerHelper;

    /**
     * Supplies the topic and tag for the delayed source-bill cost message.
     */
    @Autowired
    SgResultMqConfig config;

    @Autowired
    SgResultMqConfig sgResultMqConfig;

    @Resource
    private SgCommonBiz sgCommonBiz;

    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;

    /**
     * Receives the recomputed cost for each warehouse of the company after insertCostChangeFtp
     * updates physical stock.
     */
    @Autowired
    SgBStorageService sgBStorageService;


    /**
     * 实体仓单条更新数量，含流水
     *
     * @param dto
     * @return
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> updatePhyStorageChangeWithFtp(SgPhyStorageItemUpdateCommonModelDto dto, SgStorageUpdateControlModel controlModel) {
        // The quantity update runs first, and every later step runs only on success, so a 999
        // out-of-stock response leaves no journal, message or cost record behind.
        ApiResponse<SgPhyStorageUpdateCommonVo> response = updatePhyStorageChange(dto, controlModel);
        if (response.isSuccess()) {
            // Spring copyProperties copies every property both types share, nulls included. The
            // begin and end quantities, begin costs and company read in updatePhyStorageChange
            // therefore overwrite the dto that the journal and cost steps read next.
            BeanUtils.copyProperties(response.getContent(), dto);
            // A decrease in quantity, or any adjust bill whatever its sign, triggers the
            // source-bill cost message; a plain inbound change skips it.
            if (dto.getQtyChange().compareTo(BigDecimal.ZERO) < 0 || ObjectUtils.nullSafeEquals(SourceBillTypeEnum.ADJUST.getCode(), dto.getBillType())) {
                sendMqToUpdateSourceBillCost(dto);
            }
            //同步更新成功后插入流水表
            insertPhyStorageChangeFtp(dto);
            //成本变动表记录
            if (dto.getPriceCostActual() != null) {
                // Both keys are scoped by company and SKU, matching the company-wide cost that
                // insertCostChangeFtp recomputes, so changes in different warehouses of one
                // company queue on the same lock.
                String lockKey = "sg_b_phy_cost_adjust:" + dto.getMdmBelongCompanyId() + ":" + dto.getPsCSkuId();
                String costKey = "sg:initialization:" + dto.getMdmBelongCompanyId() + ":" + dto.getPsCSkuId();
                RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
                try {
                    // Any BusinessException, whether from taking the lock or from the cost steps
                    // inside it, reaches the catch below and parks this change as a confirm record
                    // instead of failing the call.
                    RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
                    try {
                        // A value under this key is the starting cost for replaying parked
                        // changes; handConfirmFtp chains them and its result becomes this item's
                        // begin cost, so insertCostChangeFtp averages on top of the replayed
                        // records.
                        String newCost = redisMasterTemplate.opsForValue().get(costKey);
                        if (!StringUtils.isEmpty(newCost)) {
                            dto.setBeginCostPrice(handConfirmFtp(new BigDecimal(newCost), dto));
                        }
                        // Runs whether or not a replay happened; without one, the begin cost is
                        // the one copied in from updatePhyStorageChange.
                        insertCostChangeFtp(dto);
                    } finally {
                        // The key is deleted before the lock is released, even when the cost steps
                        // throw, so the same parked records are not replayed twice from one stored
                        // value.
                        redisMasterTemplate.delete(costKey);
                        SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
                    }
                } catch (BusinessException e) {
                    //无法获取锁为初始化中 记录confirm
                    insertCostChangeConfirmFtp(dto, lockKey);
                }
            }
        }
        // This is the response from updatePhyStorageChange; results of the journal and cost steps
        // are not merged into it.
        return response;
    }

    /**
     * 实体仓单条更新数量，不含流水
     *
     * @param dto
     * @return
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> updatePhyStorageChange(SgPhyStorageItemUpdateCommonModelDto dto, SgStorageUpdateControlModel controlModel) {
        //参数校验由调用处进行业务校验
        Date nowDate = new Date();
        ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "实体仓在库数量更新成功");
        SgPhyStorageUpdateCommonVo content = new SgPhyStorageUpdateCommonVo();

        //验证校验问题
        //校验是否可用，由实体仓META配置决定
        //负库存则暂时取消，实体仓也不存在库存预占功能，自己的零售出库是可以出库所有库存的。
        boolean blncheckNegative = !controlModel.isNegativeStorage() && dto.getQtyChange().compareTo(BigDecimal.ZERO) < 0;

        //查询并校验实体仓库存是否满足 为简化，查询出来的库存由外层调用控制，实体仓即时库存更新方法不再控制数量，只进行批次库存数量校验控制
        //配置不能负库存情况下，扣减库存时进行校验 限制可用库存不能更新负数，更新件数为0则提示“商品XXX，当前库存不足”
        SgBPhyStorage condition = new SgBPhyStorage();
        condition.setCpCPhyWarehouseId(dto.getCpCPhyWarehouseId());
        condition.setPsCSkuId(dto.getPsCSkuId());

        // Only the first row matching warehouse and SKU is read. With no row, content carries no
        // begin values, yet the quantity update below still runs.
        List<SgBPhyStorage> selectResult = phyStorageService.selectList(condition);
        if (selectResult != null && selectResult.size() > 0) {
            SgBPhyStorage seleleResult = selectResult.get(0);
            //修改基础实体数据库存并返回校验？不做，由此就会出现库存实际不能扣减但是业务单据写入
            BigDecimal qtyEnd = seleleResult.getQtyStorage();
            content.setQtyBegin(qtyEnd);
            content.setPriceCost(seleleResult.getPriceCost() == null ? BigDecimal.ZERO : seleleResult.getPriceCost());
            // Example: stock 10 and a change of -3 give qtyBegin 10 and qtyEnd 7.
            content.setQtyEnd(qtyEnd.add(dto.getQtyChange()));
            //存入所属渠道、公司
            content.setMdmBelongCompany(seleleResult.getMdmBelongCompany());
            content.setMdmBelongCompanyId(seleleResult.getMdmBelongCompanyId());
            //反馈外币汇率及币种
            content.setExchangeRate(dto.getExchangeRate());
            content.setCurrency(dto.getCurrency());

            // An outbound change without an actual cost takes its begin values from this
            // warehouse's own row and leaves beginQtyStorage unset. That is consistent because
            // updatePhyStorageChangeWithFtp skips the cost steps when no actual cost exists.
            if (dto.getPriceCostActual() == null && dto.getQtyChange().compareTo(BigDecimal.ZERO) <= 0) {
                //出库情况直接计算，不允许跟踪
                content.setBeginCostPrice(seleleResult.getPriceCost());
                content.setBeginForexCostPrice(seleleResult.getForexPriceCost());
                content.setExchangeRateBegin(seleleResult.getExchangeRate());
                content.setCurrencyBegin(seleleResult.getCurrency());
            } else {
                //入库情况进行汇总处理
                SgBStorageCostVo costVo = phyStorageService.findSumSgStorageQty(content.getMdmBelongCompanyId(), dto.getPsCSkuId());
                content.setBeginCostPrice(costVo != null && costVo.getPriceCost() != null ? costVo.getPriceCost() : BigDecimal.ZERO);
                content.setBeginForexCostPrice(costVo != null && costVo.getForexPriceCost() != null ? costVo.getForexPriceCost() : BigDecimal.ZERO);
                content.setBeginQtyStorage(costVo != null && costVo.getQtyStorage() != null ? costVo.getQtyStorage() : BigDecimal.ZERO);
                content.setExchangeRateBegin(costVo != null && costVo.getExchangeRate() != null ? costVo.getExchangeRate() : BigDecimal.ZERO);
                content.setCurrencyBegin(costVo != null && costVo.getCurrency() != null ? costVo.getCurrency() : null);
                // Reached only for an increase without an actual cost. Using the current average
                // as the actual cost keeps the average unchanged (10 at 6.5 plus 10 at 6.5 still
                // averages 6.5) and makes updatePhyStorageChangeWithFtp record a cost change.
                if (dto.getPriceCostActual() == null) {
                    dto.setPriceCostActual(content.getBeginCostPrice());
                    dto.setForexPriceCost(content.getBeginForexCostPrice());
                }
                log.info("updatePhyStorageChange.seleleResult={} content={}", JSONObject.toJSONString(seleleResult), JSONObject.toJSONString(content));
            }
        }

        int updateResult = phyStorageService.updateSgStorageQty(dto, blncheckNegative);
        // When negative stock is allowed, a zero update count still returns 000 with countResult
        // 0; only when it is disallowed is zero reported as out of stock.
        if (!controlModel.isNegativeStorage() && updateResult <= 0) {
            if (log.isInfoEnabled()) {
                log.info("SgPhyStorageLogic.updatePhyStorageChange. Current inventory change detail inventory is insufficient！！billNo:{}，实体仓ID:{}，商品条码ID:{}，变动数量:{}",
                        dto.getBillNo(),
                        dto.getCpCPhyWarehouseId(),
                        dto.getPsCSkuId(),
                        dto.getQtyChange());
            }
            //变更后可用数量小于0 则直接进行下一条判断 （后续视需求拓展 库存中心禁止负库存设置） updateResult <= 0 元数据控制负库存
            List<SgPhyStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<SgPhyStorageItemUpdateCommonModelDto>();
            // The failing dto is returned as the single out-of-stock item, so callers can tell
            // which warehouse and SKU failed.
            content.setOutStockItemList(outStockItemList);
            outStockItemList.add(dto);
            response.setContent(content);
            response.setCode("999");
            response.setDesc("实体仓库存不足！" + dto.getCpCPhyWarehouseEcode() + dto.getPsCSkuEcode());
            return response;
        }
        content.setCountResult(updateResult);
        response.setContent(content);
        return response;
    }

    /**
     * 同步逻辑，出库或调整时发送延时mq更新来源单据成本
     *
     * @param dto
     */
    public void sendMqToUpdateSourceBillCost(SgPhyStorageItemUpdateCommonModelDto dto) {
        JSONObject body = new JSONObject();
        // The whole dto is sent under the param key, including the begin values copied in by
        // updatePhyStorageChangeWithFtp.
        body.put("param", dto);
        String topic = this.config.getSgCommonTopic();
        String tag = this.config.getSgToSgOutCostTag();
        // Each send gets a fresh random key, which is also the key stored with the error record if
        // sending fails.
        String messageKey = UUID.randomUUID().toString();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgPhyStorageLogic.sendMqToUpdateSourceBillCost:param={}", JSONObject.toJSONString(body));
            }
            // Sent asynchronously with a delay, so the source-bill update happens after this call
            // returns and no result comes back here.
            this.mqProducerHelper.sendDelayMessageAsync((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey, 1000L);
        } catch (SendMqException e) {
            // On SendMqException the body, topic, key and tag are recorded through sgCommonBiz
            // under the source-bill-cost type, while any other exception is only logged. Neither
            // propagates, so a send failure never fails the stock update.
            log.error("SgPhyStorageLogic.sendMqToUpdateSourceBillCost.SendMqException={}", Throwables.getStackTraceAsString(e));
            this.sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.SYSNC_SOURCE_BILL_COST.getType(), dto);
        } catch (Exception e) {
            log.error("SgPhyStorageLogic.sendMqToUpdateSourceBillCost.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * 实体仓库存变动流水记录---数据库插入操作
     *
     * @param dto
     * @return
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> insertPhyStorageChangeFtp(SgPhyStorageItemUpdateCommonModelDto dto) {
        //参数校验由调用处进行业务校验
        ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "实体仓库存变动流水插入成功");
        SgPhyStorageUpdateCommonVo content = new SgPhyStorageUpdateCommonVo();

        SgBPhyStorageChangeFtp changeUpdateModel = new SgBPhyStorageChangeFtp();
        // Copies every matching dto field, including the begin and end quantities and costs taken
        // from the quantity update.
        BeanUtils.copyProperties(dto, changeUpdateModel);

        // Each call generates a new id, so calling twice for one change writes two journal rows.
        changeUpdateModel.setId(this.idSequenceGenerator.generateId(SgBPhyStorageChangeFtp.class));
        //存入用因为某种问题记录在redis里的流水号
        changeUpdateModel.setReserveVarchar01(dto.getRedisBillFtpKey());

        //品牌部公司存入预留字段
        changeUpdateModel.setReserveBigint02(dto.getBrandMdmCompanyId());
        changeUpdateModel.setReserveVarchar02(dto.getBrandMdmCompanyCode());
        changeUpdateModel.setReserveVarchar03(dto.getBrandMdmCompanyName());

        //商品服务公司存入预留字段
        changeUpdateModel.setReserveBigint03(dto.getGoodsCompanyId());
        changeUpdateModel.setReserveVarchar04(dto.getGoodsCompanyCode());
        changeUpdateModel.setReserveVarchar05(dto.getGoodsCompanyName());

        boolean insertResult = this.phyStorageChangeFtpService.save(changeUpdateModel);
        // On a false save the response is 999 with no content.
        if (!insertResult) {
            log.error("SgPhyStorageLogic.insertPhyStorageChangeFtp 实体仓库存变动流水插入失败！单据编号:{},实体仓编码:{},商品条码:{}", dto.getBillNo(), dto.getCpCPhyWarehouseEcode(), dto.getPsCSkuEcode());
            response.setCode("999");
            response.setDesc("实体仓库存变动流水插入失败！" + dto.getBillNo() + dto.getCpCPhyWarehouseEcode() + dto.getPsCSkuEcode());
            return response;
        }
        response.setContent(content);
        return response;
    }

    /**
     * 成本变动流水记录，并更新库存成本
     *
     * @param dto
     * @return
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> insertCostChangeFtp(SgPhyStorageItemUpdateCommonModelDto dto) {
        //参数校验由调用处进行业务校验
        ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "成本变动流水插入成功");

        SgBCostChangeFtp ftp = new SgBCostChangeFtp();
        BeanUtils.copyProperties(dto, ftp);
        log.info("insertCostChangeFtp.dto={}", JSONObject.toJSONString(dto));
        ftp.setQtyBegin(dto.getBeginQtyStorage());
        ftp.setCostBegin(dto.getBeginCostPrice());

        // Begin quantity and begin cost are multiplied directly, so both must be set.
        // updatePhyStorageChange fills them on the path where an actual cost exists.
        BigDecimal qtyBegin = dto.getBeginQtyStorage();
        //记录计算公式((9970*0+5*9))/9975=0.0000290
        String calculationFormula = "((期初库存=" + qtyBegin + "*期初成本=" + dto.getBeginCostPrice() + ")+";
        calculationFormula += "(计算数量=" + dto.getQtyChange() + "*计算成本=" + dto.getPriceCostActual() + "))/";
        calculationFormula += "(期初库存=" + qtyBegin + "+计算数量=" + dto.getQtyChange() + ")";
        ftp.setCalculationFormula(calculationFormula);
        BigDecimal totQtyBeginCost = qtyBegin.multiply(dto.getBeginCostPrice());
        BigDecimal totQtyChangeCost = dto.getQtyChange().multiply(dto.getPriceCostActual());
        BigDecimal totCost = totQtyBeginCost.add(totQtyChangeCost);

        ftp.setQtyEnd(qtyBegin.add(dto.getQtyChange()));
        ftp.setCostChange(dto.getPriceCostActual());
        ftp.setComputingTime(new Date());
        // Weighted average at scale 8, rounded half up. Example: begin 10 at 6 plus 10 at 8 gives
        // (60+80)/20 = 7.00000000, and begin 10 at 6 minus 4 at 6 gives (60-24)/6 = 6. A resulting
        // quantity of zero makes divide throw ArithmeticException.
        ftp.setCostEnd(totCost.divide(ftp.getQtyEnd(), 8, BigDecimal.ROUND_HALF_UP));

        ftp.setId(this.idSequenceGenerator.generateId(SgBCostChangeFtp.class));
        ftp.setChangeType(CostChangeTypeEnum.IN.getCode());
        // A missing forex cost counts as zero and pulls the forex average down; begin 10 at forex
        // 2 plus 10 at 0 gives 1. The zero is also written back into the caller's dto.
        if (dto.getForexPriceCost() == null) {
            dto.setForexPriceCost(BigDecimal.ZERO);
        }
        // Only the begin rate defaults to ONE; the end rate and currency come straight from the
        // dto with no default.
        BigDecimal exchangeRateBegin = Optional.ofNullable(dto.getExchangeRateBegin()).orElse(BigDecimal.ONE);
        String currencyEnd = dto.getCurrency();
        BigDecimal exchangeRateEnd = dto.getExchangeRate();

        String forexCalFormula = "((期初库存=" + qtyBegin + "*期初外汇成本=" + dto.getBeginForexCostPrice() + ")+";
        forexCalFormula += "(计算数量=" + dto.getQtyChange() + "*计算外汇成本=" + dto.getForexPriceCost() + "))/";
        forexCalFormula += "(期初库存=" + qtyBegin + "+计算数量=" + dto.getQtyChange() + ")";

        // Begin forex cost is multiplied directly; updatePhyStorageChange defaults it to zero on
        // the path that leads here.
        BigDecimal totQtyBeginCostForex = qtyBegin.multiply(dto.getBeginForexCostPrice());
        BigDecimal totQtyChangeCostForex = dto.getQtyChange().multiply(dto.getForexPriceCost());
        BigDecimal totCostForex = totQtyBeginCostForex.add(totQtyChangeCostForex);

        ftp.setForexCalculationFormula(forexCalFormula);

        ftp.setExchangeRateBegin(exchangeRateBegin);
        ftp.setCurrencyBegin(dto.getCurrencyBegin());
        ftp.setForexCostBegin(dto.getBeginForexCostPrice());

        ftp.setExchangeRateEnd(exchangeRateEnd);
        ftp.setCurrencyEnd(currencyEnd);
        ftp.setForexCostEnd(totCostForex.divide(ftp.getQtyEnd(), 8, BigDecimal.ROUND_HALF_UP));
        ftp.setForexCostChange(dto.getForexPriceCost());

        // The journal row is saved before the stock cost is updated, and the save result is not
        // checked.
        this.costChangeFtpService.save(ftp);

        // The new average is written by company and SKU rather than by warehouse, so every
        // warehouse of the company shares one cost.
        this.phyStorageService.updateSgStoragCost(ftp.getCostEnd(), dto.getMdmBelongCompanyId(), dto.getPsCSkuId(), ftp.getForexCostEnd(), exchangeRateEnd, currencyEnd);

        // Only non-deleted rows are used to find the company's warehouses for this SKU. The loop
        // then pushes the same cost, forex cost, rate and currency to each warehouse, one call per
        // row.
        List<SgBPhyStorage> sgBPhyStorages = this.phyStorageService.list(Wrappers.<SgBPhyStorage>lambdaQuery()
                .eq(SgBPhyStorage::getMdmBelongCompanyId, dto.getMdmBelongCompanyId())
                .eq(SgBPhyStorage::getPsCSkuId, dto.getPsCSkuId())
                .eq(SgBPhyStorage::getIsDelete, SgConstants.IS_DELETE_NO));
        for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
            this.sgBStorageService.updateSgStoragePriceCost(sgBPhyStorage.getCpCPhyWarehouseId(), dto.getPsCSkuId(),
                    ftp.getForexCostEnd(), exchangeRateEnd, currencyEnd, ftp.getCostEnd());
        }
        // Always 000; no step in this method changes the code.
        return response;
    }

    /**
     * Parks a cost change using the begin values known now, with status 0 and the lock key that
     * could not be used. handConfirmFtp later reads such records for the same company and SKU and
     * recomputes their cost from the replay starting value.
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> insertCostChangeConfirmFtp(SgPhyStorageItemUpdateCommonModelDto dto, String lockKey) {
        log.info("SgPhyStorageLogic.insertCostChangeConfirmFtp.start");
        if (log.isDebugEnabled()) {
            log.debug("SgPhyStorageLogic.insertCostChangeConfirmFtp.param:{}", JSON.toJSONString(dto));
        }

        ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "");
        SgBCostChangeConfirmFtp confirmFtp = new SgBCostChangeConfirmFtp();
        BeanUtils.copyProperties(dto, confirmFtp);
        confirmFtp.setLockKey(lockKey);
        confirmFtp.setBillStatus(0);
        confirmFtp.setCostBegin(dto.getBeginCostPrice());
        confirmFtp.setForexCostBegin(dto.getBeginForexCostPrice());
        confirmFtp.setCostChange(dto.getPriceCostActual());
        confirmFtp.setForexCostChange(dto.getForexPriceCost());
        confirmFtp.setQtyBegin(dto.getBeginQtyStorage());
        // Begin quantity must be set. The end quantity is fixed here and later reused unchanged as
        // the divisor during replay.
        confirmFtp.setQtyEnd(confirmFtp.getQtyBegin().add(dto.getQtyChange()));
        confirmFtp.setComputingTime(new Date());
        confirmFtp.setChangeType(CostChangeTypeEnum.IN.getCode());
        confirmFtp.setId(this.idSequenceGenerator.generateId(SgBCostChangeFtp.class));
        this.costChangeConfirmFtpService.save(confirmFtp);

        return response;
    }

    /**
     * Replays parked changes for the company and SKU in the order the service returns them,
     * chaining each record's end cost into the next record's begin cost, starting from newCost.
     * Example: newCost 5; a record with begin 10 and a change of 10 at 8 (end 20) gives 6.5; a
     * next record with begin 20 and a change of 5 at 10 (end 25) gives (130+50)/25 = 7.2, which is
     * returned. With no records, newCost comes back unchanged.
     */
    public BigDecimal handConfirmFtp(BigDecimal newCost, SgPhyStorageItemUpdateCommonModelDto dto) {
        log.info("handConfirmFtp.dto={}.newcost={}", JSONObject.toJSONString(dto), newCost);
        // 查询ftp_confirm表记录 累加计算保存流水表和累加金额
        List<SgBCostChangeConfirmFtp> ftpList = this.changeConfirmFtpService.selectByCompanyAndSku(dto.getMdmBelongCompanyId(), dto.getPsCSkuId());
        List<SgBCostChangeFtp> insertList = Lists.newArrayList();
        List<Long> ids = Lists.newArrayList();
        for (SgBCostChangeConfirmFtp itemFtp : ftpList) {
            SgBCostChangeFtp ftp = new SgBCostChangeFtp();
            BeanUtils.copyProperties(itemFtp, ftp);
            // Only the base cost is chained; quantities, end quantity and costs of the change keep
            // the values stored when the record was parked.
            ftp.setCostBegin(newCost);
            BigDecimal qtyBegin = itemFtp.getQtyBegin();
            String calculationFormula = "((期初库存=" + qtyBegin + "*期初成本=" + ftp.getCostBegin() + ")+";
            calculationFormula += "(计算数量=" + ftp.getQtyChange() + "*计算成本=" + ftp.getCostChange() + "))/";
            calculationFormula += "(期初库存=" + qtyBegin + "+计算数量=" + ftp.getQtyChange() + ")";
            ftp.setCalculationFormula(calculationFormula);
            BigDecimal totQtyBeginCost = qtyBegin.multiply(ftp.getCostBegin());
            BigDecimal totQtyChangeCost = ftp.getQtyChange().multiply(ftp.getCostChange());
            BigDecimal totCost = totQtyBeginCost.add(totQtyChangeCost);
            ftp.setComputingTime(new Date());
            ftp.setCostEnd(totCost.divide(ftp.getQtyEnd(), 8, BigDecimal.ROUND_HALF_UP));

            BigDecimal exchangeRateBegin = Optional.ofNullable(itemFtp.getExchangeRateBegin()).orElse(BigDecimal.ONE);
            BigDecimal exchangeRate = itemFtp.getExchangeRateEnd();

            //重新计算外汇成本
            String forexCalFormula = "((期初库存=" + qtyBegin + "*期初外汇成本=" + itemFtp.getForexCostBegin() + ")+";
            forexCalFormula += "(计算数量=" + ftp.getQtyChange() + "*计算外汇成本=" + ftp.getForexCostChange() + "))/";
            forexCalFormula += "(期初库存=" + qtyBegin + "+计算数量=" + ftp.getQtyChange() + ")";

            // The forex average uses the record's stored forex begin cost, not a chained value, so
            // forex results of successive records do not depend on each other.
            BigDecimal totQtyBeginCostForex = qtyBegin.multiply(itemFtp.getForexCostBegin());
            BigDecimal totQtyChangeCostForex = itemFtp.getQtyChange().multiply(itemFtp.getForexCostChange());
            BigDecimal totCostForex = totQtyBeginCostForex.add(totQtyChangeCostForex);

            ftp.setForexCalculationFormula(forexCalFormula);

            ftp.setExchangeRateBegin(exchangeRateBegin);
            ftp.setCurrencyBegin(itemFtp.getCurrencyBegin());
            ftp.setForexCostBegin(itemFtp.getForexCostBegin());

            ftp.setExchangeRateEnd(exchangeRate);
            ftp.setCurrencyEnd(itemFtp.getCurrencyEnd());
            ftp.setForexCostEnd(totCostForex.divide(ftp.getQtyEnd(), 8, BigDecimal.ROUND_HALF_UP));

            // newCost becomes the next record's begin cost. The dto ends with the last record's
            // end rate as begin rate and its forex end cost as forex change cost, which
            // insertCostChangeFtp then uses for this item.
            newCost = ftp.getCostEnd();
            dto.setExchangeRateBegin(exchangeRate);
            dto.setForexPriceCost(ftp.getForexCostEnd());
            ftp.setId(this.idSequenceGenerator.generateId(SgBCostChangeFtp.class));
            insertList.add(ftp);
            ids.add(itemFtp.getId());
        }
        // Parked rows are deleted and the replacement journal rows batch-saved only after the
        // loop. Each parked row yields exactly one journal row with a fresh id.
        this.changeConfirmFtpService.removeByIds(ids);

        this.costChangeFtpService.saveBatch(insertList);
        return newCost;
    }

    /**
     * 实体仓初始化插入，公共方法单条能进入多条同样可以
     *
     * @param updateModelList
     * @return
     */
    public ApiResponse<SgPhyStorageUpdateCommonVo> initPhyStorageList(List<SgPhyStorageItemUpdateCommonModelDto> updateModelList) {
        if (log.isInfoEnabled()) {
            log.info("Start SgPhyStorageLogic.initPhyStorageList. ReceiveParams:"
                    + "updateModelList=" + JSONObject.toJSONString(updateModelList)
                    + ";");
        }
        ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "实体仓批量库存初始化插入成功");
        SgPhyStorageUpdateCommonVo content = new SgPhyStorageUpdateCommonVo();

        List<SgBPhyStorage> batchInitList = new ArrayList<SgBPhyStorage>();
        for (SgPhyStorageItemUpdateCommonModelDto updateModel : updateModelList) {
            SgBPhyStorage storage = new SgBPhyStorage();
            BeanUtils.copyProperties(updateModel, storage);
            // Each row gets a new id, zero quantity and null forex cost and amount whatever the
            // dto holds; other matching fields are copied from the dto.
            storage.setId(this.idSequenceGenerator.generateId(SgBPhyStorage.class));
            storage.setQtyStorage(BigDecimal.ZERO);
            storage.setForexPriceCost(null);
            storage.setForexAmtCost(null);
            // Company and warehouse code and name come from the warehouse cache when the warehouse
            // is found; otherwise the values copied from the dto stay.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(updateModel.getCpCPhyWarehouseId());
            if (warehouse != null) {
                storage.setMdmBelongCompany(warehouse.getMdmBelongCompany());
                storage.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
                storage.setCpCPhyWarehouseEcode(warehouse.getCode());
                storage.setCpCPhyWarehouseEname(warehouse.getName());
            }

            batchInitList.add(storage);
        }

        // Rows are split into pages of SG_COMMON_INSERT_PAGE_SIZE, and empty pages are skipped.
        List<List<SgBPhyStorage>> insertPageList = StorageUtils.getBaseModelPageList(batchInitList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);

        for (List<SgBPhyStorage> pageList : insertPageList) {
            boolean insertResult;
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }
            insertResult = this.phyStorageService.saveBatch(pageList);
            // Returns 999 at the first page whose saveBatch reports false; later pages are not
            // attempted.
            if (!insertResult) {
                log.error("SgPhyStorageLogic.initPhyStorageList 实体仓批量库存初始化插入失败！");
                response.setCode("999");
                response.setDesc("实体仓批量库存初始化插入失败！");
                return response;
            }
        }

        // On success the content is an empty vo; callers get only the code and description.
        response.setContent(content);
        return response;
    }

}

/*
 * Keeps logical-warehouse stock rows for store/SKU pairs. initStorageList inserts zero-quantity
 * rows in pages, taking cost and currency from the first matching physical stock row.
 * updateStorageChange hands the conditional quantity update to storageService; on success it
 * removes the matching entry from a Redis hash log and updates the send-MQ task.
 * batchSaveStorageInfo matches each change model to its stock row by "storeId_skuId", builds
 * preout, prein and storage-change flow records, then saves the three lists in that order. The
 * log-key helpers must build the same strings as the stored log values, or matching fails.
 */
package com.valsalin.sg.basic.service.logic;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBStoragePreinFtp;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreinFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.business.SgStorageSendmqTaskBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 逻辑仓单个库存变动逻辑处理
 */
@Component
public class SgStorageLogic {
    private static final Logger log = LoggerFactory.getLogger(SgStorageLogic.class);

    /**
     * Supplies the ids for new stock rows and for every flow record built here.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    SgBStorageService storageService;

    @Autowired
    SgBStoragePreinFtpService storagePreinFtpService;

    @Autowired
    SgBStoragePreoutFtpService storagePreoutFtpService;

    @Autowired
    SgBStorageChangeFtpService storageChangeFtpService;

    /**
     * Reads and rewrites the hash field that holds the ";"-separated log entries for a bill line.
     */
    @Autowired
    private BllRedisHelper bllRedisHelper;
    /**
     * Called with the dto's message key after a log entry has been cleared in updateStorageChange.
     */
    @Autowired
    private SgStorageSendmqTaskBiz sgStorageSendmqTaskBiz;

    @Autowired
    SgStorageMqConfig sgStorageMqConfig;

    /**
     * Fills the system columns of each flow record just before it is added to its list.
     */
    @Resource
    BaseDaoInitialService baseDaoInitialService;

    /**
     * Source of the price, amount and currency values copied into rows created by initStorageList.
     */
    @Resource
    SgBPhyStorageService sgBPhyStorageService;

    /**
     * 批量初始化逻辑仓库存
     * 1、批量插入
     */
    public ApiResponse<SgStorageUpdateCommonVo> initStorageList(List<SgStorageItemUpdateCommonModelDto> updateModelList) {
        // The whole list is serialized only when debug logging is enabled, though the message is
        // written at info level.
        if (log.isDebugEnabled()) {
            log.info("Start SgStorageLogic.initStorageList.updateModelList=" + JSONObject.toJSONString(updateModelList) + ";");
        }
        //初始化逻辑仓库存
        SgStorageUpdateCommonVo commonResult = new SgStorageUpdateCommonVo();
        // All rows are built, with ids and cost fields set, before any insert runs.
        List<SgBStorage> batchInitList = new ArrayList<SgBStorage>();
        for (SgStorageItemUpdateCommonModelDto updateModel : updateModelList) {
            SgBStorage storage = new SgBStorage();
            // Matching properties are copied first, so the quantity fields set next override
            // whatever the dto carried.
            BeanUtils.copyProperties(updateModel, storage);

            //生成逻辑仓库存ID
            storage.setId(idSequenceGenerator.generateId(SgBStorage.class));
            // New rows always start with zero preout, prein, storage and available quantities;
            // amtCost may be replaced below.
            storage.setQtyPreout(BigDecimal.ZERO);
            storage.setQtyPrein(BigDecimal.ZERO);
            storage.setQtyStorage(BigDecimal.ZERO);
            storage.setAmtCost(BigDecimal.ZERO);
            storage.setQtyAvailable(BigDecimal.ZERO);

            //新增逻辑仓价格、金额、外币金额
            List<SgBPhyStorage> phyStorages = sgBPhyStorageService.selectByWarehouseIdAndSkuCode(updateModel.getCpCPhyWarehouseId(), updateModel.getPsCSkuEcode());
            // Only the first physical row is used when several match; with none, the cost and
            // currency fields are not set here and amtCost stays zero.
            if (CollUtil.isNotEmpty(phyStorages)) {
                SgBPhyStorage phyStorage = phyStorages.get(0);
                storage.setForexPriceCost(phyStorage.getForexPriceCost());
                storage.setForexAmtCost(phyStorage.getForexAmtCost());
                storage.setExchangeRate(phyStorage.getExchangeRate());
                storage.setCurrency(phyStorage.getCurrency());

                //取实体仓的本币价格成本及金额
                storage.setPriceCost(phyStorage.getPriceCost());
                storage.setAmtCost(phyStorage.getAmtCost());
            }
            batchInitList.add(storage);
        }

        // Pages of SG_COMMON_INSERT_PAGE_SIZE are saved one at a time; the first false result
        // returns failure, after earlier pages have already been saved.
        List<List<SgBStorage>> insertPageList = StorageUtils.getBaseModelPageList(batchInitList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        for (List<SgBStorage> pageList : insertPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }

            boolean insertResult = storageService.saveBatch(pageList);
            if (!insertResult) {
                //返回提示，集合中的信息无更新成功
                return ApiResponse.failed("店仓批量库存初始化插入失败");
            }
        }

        // 若均成功，返回成功
        return ApiResponse.success(commonResult, "000", "店仓批量库存初始化插入成功！");
    }

    /**
     * 逻辑仓库存变动更新
     */
    public ApiResponse<SgStorageUpdateCommonVo> updateStorageChange(SgStorageItemUpdateCommonModelDto dto) {

        if (log.isDebugEnabled()) {
            log.info("SgStorageLogic.updateStorageChange.param={}", JSONObject.toJSONString(dto));
        }

        // Starts with code "000"; it changes to "999" only on a shortage whose operate type is not
        // 3.
        ApiResponse<SgStorageUpdateCommonVo> response = new ApiResponse<SgStorageUpdateCommonVo>("000", "");
        SgStorageUpdateCommonVo commonResult = new SgStorageUpdateCommonVo();
        SgStorageUpdateControlDto controlModel = dto.getControlmodel();
        /*是否校验负库存*/
        boolean blncheckPreoutNegative = (!controlModel.isNegativePreout() && dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) < 0 );
        // Each flag asks for a negative check only when negatives are not allowed and the change
        // lowers that quantity, e.g. prein change -3 with isNegativePrein false gives true, while
        // +3 gives false.
        boolean blncheckPreinNegative = (!controlModel.isNegativePrein() && dto.getQtyPreinChange().compareTo(BigDecimal.ZERO) < 0);
        boolean blncheckChangeNegative = (!controlModel.isNegativeStorage() && dto.getQtyStorageChange().compareTo(BigDecimal.ZERO) < 0);
        // Available is checked when either change can lower it: a preout increase or a storage
        // decrease, e.g. preout +5 with isNegativeAvailable false gives true.
        boolean blncheckAvailableNegative = (!controlModel.isNegativeAvailable() && (dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) > 0 || dto.getQtyStorageChange().compareTo(BigDecimal.ZERO) < 0));
        //占用操作类型，为3时库存不足不返回失败码
        int preoutOperateType = controlModel.getPreoutOperateType();

        //返回保存结果
        int updateResult;
        // Holds the dto only when the update fails; it is returned to the caller as the shortage
        // list.
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<SgStorageItemUpdateCommonModelDto>();

        //更新库存信息
        updateResult = this.storageService.updateSgStorageQty(dto, blncheckPreoutNegative, blncheckPreinNegative, blncheckChangeNegative, blncheckAvailableNegative);

        // Any result of zero or less counts as a shortage; the error text names the bill, store,
        // SKU and all three changes.
        if (updateResult <= 0) {
            String errorMsg = "当前库存变动明细库存不足！！单据编号:" + dto.getBillNo() +
                    "，逻辑仓ID:" + dto.getCpCStoreId() +
                    "，SkuID:" + dto.getPsCSkuId() +
                    "，占用变动数量:" + dto.getQtyPreoutChange() +
                    ", 在途变动数量:" + dto.getQtyPreinChange() +
                    ", 在库变动数量:" + dto.getQtyStorageChange();

            if (log.isDebugEnabled()) {
                log.info("Start SgStorageLogic.updateStorageChange.error=" + JSONObject.toJSONString(errorMsg) + ";");
            }

            outStockItemList.add(dto);
            response.setContent(commonResult);
            response.setDesc(errorMsg);
            // Operate type 3 keeps code "000", so the caller sees success but still gets the
            // shortage text and outStockItemList.
            if (3 != preoutOperateType) {
                response.setCode("999");
            }
        } else {

            //按业务单据维度控制进行清空Redis中的日志
            String logKey = getLogKey(dto);
            //按逻辑仓库存维度控制
            String mainKey = getLogMainKey("sg:storage_log", dto);

            //读取 redis 中的日志
            String logKeyValue = bllRedisHelper.getHashKey(mainKey, logKey);
            //判断查看日志中是否符合当前插入键值
            String logKeyValueNotPartitionValue = getLogKeyValueNotPartitionValue(dto);
            // mainKey picks the hash by bill-number partition, and logKey picks the field for this
            // bill line and timestamp flag.
            log.info("Start SgStorageLogic.updateStorageChange mainKey:{} logKey:{} logKeyValue:{} logKeyValueNotPartitionValue:{}", mainKey, logKey, logKeyValue, logKeyValueNotPartitionValue);
            // A missing or empty field leaves the log alone and skips the MQ task update.
            if (!StringUtils.isEmpty(logKeyValue)) {
                String[] logKeyValueArray = logKeyValue.split(";");
                // With several entries, the field is rewritten without the matching ones; with a
                // single entry, the whole field is deleted without comparing it to the current
                // dto.
                if (logKeyValueArray.length > 1) { //如果还包含有其他业务数据(当前数据的其他的维度防止一个单据多次修改的可能性)，那么只需要删除当前的子元素即可

                    //重新插入新的元素
                    StringBuilder newLogKeyValue = new StringBuilder();

                    StringBuilder removeLogKeyValue = new StringBuilder();
                    // Every entry whose partition-stripped form equals the current value is
                    // dropped, not just the first; if all entries match, an empty string is
                    // written back instead of deleting the field.
                    for (String lkv : logKeyValueArray) {
                        String notPartitionValue = getLogKeyValueOfRemovePartition(lkv);
                        if (logKeyValueNotPartitionValue.equals(notPartitionValue)) {
                            //相同
                            removeLogKeyValue.append(lkv);
                        } else {
                            newLogKeyValue.append(lkv + ";");
                        }
                    }
                    bllRedisHelper.putHashKey(mainKey, logKey, newLogKeyValue.toString());
                    log.info("Start SgStorageLogic.updateStorageChange 重置logKeyValue成功 removeLogKeyValue:{} newLogKeyValue:{}", removeLogKeyValue.toString(), newLogKeyValue.toString());
                } else {
                    //删除键值
                    bllRedisHelper.deleteHashKey(mainKey, logKey);
                    log.info("Start SgStorageLogic.updateStorageChange 删除logKey成功. logKey:{}", logKey);
                }
                // Runs after either the rewrite or the delete, keyed by the dto's message key.
                sgStorageSendmqTaskBiz.updateSgStorageSendmqTask(dto.getMessageKey());
            }
        }
        // On failure this is the non-positive update result, so callers can tell success by a
        // positive count.
        commonResult.setCountResult(updateResult);
        //库存不足数组
        commonResult.setOutStockItemList(outStockItemList);
        response.setContent(commonResult);

        return response;
    }


    /**
     * Builds a preout flow record only for a nonzero preout change. For a positive pre-order
     * occupy change, the row is treated as already holding it: current 10, change 4 gives begin 6,
     * end 10, and the row stays 10. Otherwise begin is current and end is current plus change.
     * With no row, begin is 0 and end is the change.
     */
    private void getPreoutsInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorage storage, List<SgBStoragePreoutFtp> preouts) {
        if (BigDecimal.ZERO.compareTo(dto.getQtyPreoutChange()) != 0) {
            SgBStoragePreoutFtp preout = new SgBStoragePreoutFtp();
            BeanUtils.copyProperties(dto, preout);
            if (storage != null) {
                if (dto.getIsPreOrderOccupy() != null && dto.getIsPreOrderOccupy() && dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) > 0) {
                    preout.setQtyBegin(storage.getQtyPreout().subtract(dto.getQtyPreoutChange()));
                    preout.setQtyEnd(storage.getQtyPreout());
                } else {
                    preout.setQtyBegin(storage.getQtyPreout());
                    preout.setQtyEnd(storage.getQtyPreout().add(dto.getQtyPreoutChange()));
                }
                // Writing the end value back chains records for the same store/SKU within one
                // batch: starting at 10, changes +2 then -1 give 10→12, then 12→11.
                storage.setQtyPreout(preout.getQtyEnd());
            } else {
                preout.setQtyBegin(BigDecimal.ZERO);
                preout.setQtyEnd(dto.getQtyPreoutChange());
            }
            preout.setQtyChange(dto.getQtyPreoutChange());
            preout.setId(idSequenceGenerator.generateId(SgBStoragePreoutFtp.class));
            // Stores the dto's Redis bill flow key on the record.
            preout.setReserveVarchar01(dto.getRedisBillFtpKey());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(preout);
            preouts.add(preout);

        }
    }

    /**
     * Same as the preout case but without the pre-order branch: begin is current prein, end is
     * begin plus change, and the row is advanced for the next model.
     */
    private void getPreinsInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorage storage, List<SgBStoragePreinFtp> preins) {
        if (BigDecimal.ZERO.compareTo(dto.getQtyPreinChange()) != 0) {
            SgBStoragePreinFtp prein = new SgBStoragePreinFtp();
            BeanUtils.copyProperties(dto, prein);
            if (storage != null) {
                prein.setQtyBegin(storage.getQtyPrein());
                prein.setQtyEnd(storage.getQtyPrein().add(dto.getQtyPreinChange()));
                storage.setQtyPrein(prein.getQtyEnd());
            } else {
                prein.setQtyBegin(BigDecimal.ZERO);
                prein.setQtyEnd(dto.getQtyPreinChange());
            }
            prein.setQtyChange(dto.getQtyPreinChange());
            prein.setId(idSequenceGenerator.generateId(SgBStoragePreinFtp.class));
            prein.setReserveVarchar01(dto.getRedisBillFtpKey());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(prein);
            preins.add(prein);

        }
        // Logs on every call, including calls where the change is zero and nothing is added.
        log.info("getPreinsInfo.dto={}.storage={}.preins={}", JSONObject.toJSONString(dto), JSONObject.toJSONString(storage), JSONObject.toJSONString(preins));
    }

    /**
     * Storage-change records follow the same begin/end chaining on qtyStorage and also carry the
     * bill ids and numbers in reserve columns.
     */
    private void getChangesInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorage storage, List<SgBStorageChangeFtp> changes) {
        if (BigDecimal.ZERO.compareTo(dto.getQtyStorageChange()) != 0) {
            SgBStorageChangeFtp change = new SgBStorageChangeFtp();
            BeanUtils.copyProperties(dto, change);
            if (storage != null) {
                change.setQtyBegin(storage.getQtyStorage());
                change.setQtyEnd(storage.getQtyStorage().add(dto.getQtyStorageChange()));
                storage.setQtyStorage(change.getQtyEnd());
            } else {
                change.setQtyBegin(BigDecimal.ZERO);
                change.setQtyEnd(dto.getQtyStorageChange());
            }
            change.setQtyChange(dto.getQtyStorageChange());
            change.setId(idSequenceGenerator.generateId(SgBStorageChangeFtp.class));
            change.setReserveVarchar01(dto.getRedisBillFtpKey());

            //存储对应单据id,单据号,电商或wms订单号
            change.setReserveBigint01(dto.getPhyOutNoticesId());
            change.setReserveBigint02(dto.getPhyInNoticesId());
            change.setReserveVarchar02(dto.getPhyOutNoticesNo());
            change.setReserveVarchar03(dto.getPhyInNoticesNo());
            change.setReserveVarchar04(dto.getWmsBillNo());
            // Reserve columns 02 to 05 hold the outbound and inbound notice numbers, the WMS bill
            // number and the SAP number.
            change.setReserveVarchar05(dto.getSapNo());

            baseDaoInitialService.initialInsertBaseDaoSystemValue(change);
            changes.add(change);
        }
    }

    /**
     * 批量保存库存变更流水
     *
     * @param storageChangeFtpList 所有需要修改的数据
     * @param storagesList         所有相关的数据更改的逻辑仓库存信息
     */
    public ApiResponse<SgStorageLogicUpdateResultDTO> batchSaveStorageInfo(List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList, List<SgBStorage> storagesList) {
        // The model count is only the expected capacity; each list gets at most one record per
        // model.
        int size = storageChangeFtpList.size();
        List<SgBStoragePreoutFtp> preouts = Lists.newArrayListWithExpectedSize(size);
        List<SgBStoragePreinFtp> preins = Lists.newArrayListWithExpectedSize(size);
        List<SgBStorageChangeFtp> changes = Lists.newArrayListWithExpectedSize(size);
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two stock rows with
        // the same store and SKU fail the whole call.
        Map<String, SgBStorage> storageMap = storagesList.stream().collect(Collectors.toMap(this::getKey, Function.identity()));
        for (SgStorageItemUpdateCommonModelDto model : storageChangeFtpList) {
            // Must match the getKey format; a model with no matching row gets null, and its
            // records start from zero.
            String key = model.getCpCStoreId() + "_" + model.getPsCSkuId();
            SgBStorage storage = storageMap.get(key);
            // The three builders touch different quantity fields of the shared row, so their order
            // does not change the begin/end values.
            getPreoutsInfo(model, storage, preouts);
            getPreinsInfo(model, storage, preins);
            getChangesInfo(model, storage, changes);
        }

        // The built lists are set as content before saving; a failed save returns a new failed
        // response without them.
        ApiResponse<SgStorageLogicUpdateResultDTO> response = new ApiResponse<SgStorageLogicUpdateResultDTO>("000", "");
        SgStorageLogicUpdateResultDTO logicUpdateResultDTO = new SgStorageLogicUpdateResultDTO();
        logicUpdateResultDTO.setChanges(changes);
        logicUpdateResultDTO.setPreins(preins);
        logicUpdateResultDTO.setPreouts(preouts);
        response.setContent(logicUpdateResultDTO);

        // Saves go in the order preout, prein, change; a false result stops the later lists while
        // earlier lists have already been saved.
        if (!preouts.isEmpty()) {
            //保存b_storage_preout_ftp
            boolean preoutResult = storagePreoutFtpService.saveBatch(preouts);
            if (preoutResult == false) {
                log.error("SgStorageLogic.batchSaveStorageInfo 逻辑仓批量库存占用变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量库存占用变动流水插入失败！");
            }
        }
        if (!preins.isEmpty()) {
            //保存b_storage_prein_ftp
            boolean preinResult = storagePreinFtpService.saveBatch(preins);
            if (preinResult == false) {
                log.error("SgStorageLogic.batchSaveStorageInfo 逻辑仓批量库存占用变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量库存在途变动流水插入失败！");
            }
        }
        if (!changes.isEmpty()) {
            //保存b_storage_change_ftp
            boolean changeResult = storageChangeFtpService.saveBatch(changes);
            if (changeResult == false) {
                log.error("SgStorageLogic.batchSaveStorageInfo 逻辑仓批量在库库存变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量在库库存变动流水插入失败！");
            }
        }
        return response;
    }

    /**
     * The map key is "{storeId}_{skuId}" and must match the key that batchSaveStorageInfo builds for each row.
     */
    private String getKey(SgBStorage request) {
        return request.getCpCStoreId() + "_" + request.getPsCSkuId();
    }

    /**
     * 拼接日志 key 值
     *
     * @param sgStorageItemUpdateCommonModelDto
     * @return
     */
    public String getLogKey(SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {

        // Builds
        // "{redisBillFtpKey}:{billId}_{billItemId}_{sourceBillNo}_{billType}:{timeStampFlag}". A
        // null billId or sourceBillNo throws a NullPointerException.
        String redisBillFtpKey = sgStorageItemUpdateCommonModelDto.getRedisBillFtpKey();
        String sourceBillNoNew = sgStorageItemUpdateCommonModelDto.getSourceBillNo().replaceAll(",", "^"); //逗号替换成^,分割的时候才能保证正确的内容获取
        String billKey = sgStorageItemUpdateCommonModelDto.getBillId().toString() + "_" + sgStorageItemUpdateCommonModelDto.getBillItemId() + "_" + sourceBillNoNew + "_"
                + sgStorageItemUpdateCommonModelDto.getBillType();
        // The billKey part is built the same way as in getLogKeyValueNotPartitionValue, so both
        // identify the same bill line.
        return redisBillFtpKey + ":" + billKey + ":" + sgStorageItemUpdateCommonModelDto.getTimeStampFlag();
    }

    /**
     * 拼接日志主键值
     *
     * @param mainKey
     * @param sgStorageItemUpdateCommonModelDto
     * @return
     */
    public String getLogMainKey(String mainKey, SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {

        String redisBillFtpKey = sgStorageItemUpdateCommonModelDto.getRedisBillFtpKey();
        // redisBillFtpKey must have at least three ":"-separated parts, and the first "_" piece of
        // the third part at least 12 characters, or an index exception is thrown.
        String[] redisBillFtpKeyArr = redisBillFtpKey.split(":");
        String[] billNoStrArr = redisBillFtpKeyArr[2].split("_");
        //取单据号第11、12位作为分区后缀(如m12)
        String m = billNoStrArr[0].substring(10, 12);
        return mainKey + ":m" + m;
    }

    /**
     * 日志的val的内容拼装的除了分区值之外的内容(发生变化的值) 逻辑仓ID:SKUID 数量变化
     *
     * @param sgStorageItemUpdateCommonModelDto
     * @return
     */
    public String getLogKeyValueNotPartitionValue(SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {
        // Builds "sg:storage:{store}:{sku},{preout},{prein},{storage},{billKey},{flags}". The
        // flags are four 1/0 negative-allowed switches plus a fixed trailing 0, joined by "#".
        // This must keep the same field order as the stored log entries, or the comparison in
        // updateStorageChange never matches.
        String redisKey = "sg:storage:" + sgStorageItemUpdateCommonModelDto.getCpCStoreId() + ":" + sgStorageItemUpdateCommonModelDto.getPsCSkuId(); //redis的key
        SgStorageUpdateControlDto controlmodel = sgStorageItemUpdateCommonModelDto.getControlmodel();
        // Example: negative preout allowed and the other three not gives "1#0#0#0#0"; the last
        // position is always 0.
        String strConrol = (controlmodel.isNegativePreout() ? "1" : "0") + "#" + (controlmodel.isNegativePrein() ? "1" : "0") + "#" + (controlmodel.isNegativeStorage() ? "1" : "0") + "#" +
                (controlmodel.isNegativeAvailable() ? "1" : "0") + "#" + "0";

        String sourceBillNoNew = sgStorageItemUpdateCommonModelDto.getSourceBillNo().replaceAll(",", "^"); //逗号替换成^,分割的时候才能保证正确的内容获取
        String billKey = sgStorageItemUpdateCommonModelDto.getBillId().toString() + "_" + sgStorageItemUpdateCommonModelDto.getBillItemId() + "_" + sourceBillNoNew + "_"
                + sgStorageItemUpdateCommonModelDto.getBillType();
        // Quantities use BigDecimal.toString, so 5 and 5.00 give different text and an entry
        // logged with another scale would not match.
        String c = sgStorageItemUpdateCommonModelDto.getQtyPreoutChange() + "," + sgStorageItemUpdateCommonModelDto.getQtyPreinChange() + "," + sgStorageItemUpdateCommonModelDto.getQtyStorageChange() + "," + billKey + "," + strConrol;

        return redisKey + "," + c;
    }

    /**
     * 获取日志中的值去除了分区的字符
     *
     * @param logKeyValue
     * @return
     */
    public String getLogKeyValueOfRemovePartition(String logKeyValue) {
        //去掉末尾的分区字符，若其前为逗号则一并去掉
        String result = logKeyValue.substring(0, logKeyValue.length() - 2);
        // Two trailing characters are dropped first; if the rest ends with a comma, three
        // characters are dropped instead, e.g. "x,0,m3" gives "x,0", while "x,0,123" gives
        // "x,0,1".
        int length = result.length();
        // Input needs at least three characters; shorter strings make a substring index negative
        // and throw.
        String str = result.substring(length - 1, length);
        if (!str.equals(",")) {
            return result;
        }
        return logKeyValue.substring(0, logKeyValue.length() - 3);
    }
}

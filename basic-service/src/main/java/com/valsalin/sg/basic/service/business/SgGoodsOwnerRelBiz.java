/*
 * Maintains the brand-to-currency rows held under a goods owner and resolves the exchange rate for
 * an owner, brand and date. Enabling, disabling and deleting share one flow: load the rows by id,
 * check that every requested id was found and is in an allowed status, write one small update
 * entity per id, and add one InnerLog entry per id only after the batch update reports success.
 * Saving copies the DTO, then overwrites the currency and brand fields from remote lookups, and
 * inserts or updates depending on whether an id is given. The rate lookup returns RMB at rate one
 * for owners without the foreign exchange flag or for CNY rows, and otherwise takes the first rate
 * whose day-precision range covers the date.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.dto.ForeignExchangeQueryDto;
import com.valsalin.sg.basic.model.dto.SgOwnerRelSaveDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerRel;
import com.valsalin.sg.basic.service.SgGoodsOwnerRelService;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.adapter.common.FcAdapter;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgGoodsOwnerRelBiz {

    private static final Logger log = LoggerFactory.getLogger(SgGoodsOwnerRelBiz.class);
    /**
     * Compared with the row's currency code in getForeignExchange; a match skips the rate lookup
     * and returns rate one.
     */
    private static String DEFAULT_CURRENCY_CODE = "CNY";

    @Resource
    private SgGoodsOwnerService sgGoodsOwnerService;

    @Resource
    private SgGoodsOwnerRelService sgGoodsOwnerRelService;

    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private PsAdapter psAdapter;

    @Resource
    private FcAdapter fcAdapter;

    /**
     * Moves rows to enabled and accepts only rows that are currently disabled or not yet enabled.
     */
    @LogAnnotation
    public void batchEnable(List<Long> ids) {
        List<SgGoodsOwnerRel> list = sgGoodsOwnerRelService.listByIds(ids);

        // An empty id list, or ids matching no rows, fail the check here. The
        // owner of the first loaded row is used for every log entry below.
        Assert.isTrue(CollUtil.isNotEmpty(list), "数据不存在，请刷新重试");
        Long goodsOwnerId = list.get(0).getGoodsOwnerId();
        // All ids are checked against this single owner record, so ids from several owners pass as
        // long as the first row's owner exists.
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(goodsOwnerId);
        Assert.isTrue(sgGoodsOwner != null, "主表信息不存在");

        // Every id is validated before any write, so one missing or wrongly placed row throws
        // IllegalArgumentException from Assert and nothing is updated.
        ids.stream().forEach(id -> {
            SgGoodsOwnerRel sgGoodsOwnerRel = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(sgGoodsOwnerRel != null, String.format("id为: %s, 对象不存在！", id));
            // Status is stored as a string and parsed here, so a non-numeric value throws
            // NumberFormatException.
            Integer status = Integer.valueOf(sgGoodsOwnerRel.getStatus());
            Assert.isTrue(SgStatusEnum.STATUS_DISABLE.getValue().equals(status) || SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(status), String.format("品牌汇率[%s]当前非未启用/禁用状态，无法启用！", sgGoodsOwnerRel.getPsBrandName()));
        });

        List<SgGoodsOwnerRel> updateList = new ArrayList<>();
        for (Long id : ids) {
            // The update entity holds only the id, the new status and whatever
            // initialUpdateBaseDaoSystemValue fills in, not the loaded row.
            SgGoodsOwnerRel updateEntity = new SgGoodsOwnerRel();
            updateEntity.setId(id);
            updateEntity.setStatus(String.valueOf(SgStatusEnum.STATUS_ENABLED.getValue()));
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            updateList.add(updateEntity);
        }
        // Built from the rows loaded before the update, so the log entries use the brand and
        // currency names read at the start.
        Map<Long, SgGoodsOwnerRel> ownerRelMap = list.stream().collect(Collectors.toMap(t -> t.getId(), Function.identity()));
        boolean updateBatchById = sgGoodsOwnerRelService.updateBatchById(updateList);
        // When updateBatchById returns false, no log is written and no error is raised.
        if (updateBatchById) {
            ids.stream().forEach(id -> {
                SgGoodsOwnerRel sgGoodsOwnerRel = ownerRelMap.get(id);
                String logMsg = String.format("财务主体品牌[%s]外汇[%s]启用", sgGoodsOwnerRel.getPsBrandName(), sgGoodsOwnerRel.getFcCurrencyName());
                InnerLog.addLog(goodsOwnerId, logMsg, "sg_goods_owner", "", "启用");
            });
        }
    }

    /**
     * Moves rows from enabled to disabled and rejects any row in another status.
     */
    @LogAnnotation
    public void batchDisable(List<Long> ids) {
        List<SgGoodsOwnerRel> list = sgGoodsOwnerRelService.listByIds(ids);
        Assert.isTrue(CollUtil.isNotEmpty(list), "数据不存在，请刷新重试");

        Long goodsOwnerId = list.get(0).getGoodsOwnerId();
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(goodsOwnerId);
        Assert.isTrue(sgGoodsOwner != null, "主表信息不存在");

        ids.stream().forEach(id -> {
            SgGoodsOwnerRel sgGoodsOwnerRel = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(sgGoodsOwnerRel != null, String.format("id为: %s, 对象不存在！", id));
            Assert.isTrue(SgStatusEnum.STATUS_ENABLED.getValue().equals(Integer.valueOf(sgGoodsOwnerRel.getStatus())), String.format("品牌汇率[%s]当前非启用态，无法禁用！", sgGoodsOwnerRel.getPsBrandName()));
        });

        List<SgGoodsOwnerRel> updateList = new ArrayList<>();
        for (Long id : ids) {
            SgGoodsOwnerRel updateEntity = new SgGoodsOwnerRel();
            updateEntity.setId(id);
            updateEntity.setStatus(String.valueOf(SgStatusEnum.STATUS_DISABLE.getValue()));
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            updateList.add(updateEntity);
        }
        Map<Long, SgGoodsOwnerRel> ownerRelMap = list.stream().collect(Collectors.toMap(t -> t.getId(), Function.identity()));
        boolean updateBatchById = sgGoodsOwnerRelService.updateBatchById(updateList);
        if (updateBatchById) {
            ids.stream().forEach(id -> {
                SgGoodsOwnerRel sgGoodsOwnerRel = ownerRelMap.get(id);
                String logMsg = String.format("财务主体品牌[%s]，外汇[%s]禁用", sgGoodsOwnerRel.getPsBrandName(), sgGoodsOwnerRel.getFcCurrencyName());
                InnerLog.addLog(goodsOwnerId, logMsg, "sg_goods_owner", "", "禁用");
            });
        }
    }

    /**
     * A missing owner returns a failed response, but a missing currency, a missing brand or a
     * duplicate brand throws from Assert.
     */
    @LogAnnotation
    public ApiResponse saveOwnerRel(SgOwnerRelSaveDto dto) {
        Long parentId = dto.getGoodsOwnerId();
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(parentId);
        if (sgGoodsOwner == null) {
            return ApiResponse.failed("主表信息不存在，请刷新重试");
        }
        SgGoodsOwnerRel newItemEntity = new SgGoodsOwnerRel();
        // The currency and brand fields copied from the DTO are then replaced by the looked-up
        // records, so stored codes and names come from those services and not from the caller.
        BeanUtils.copyProperties(dto, newItemEntity);
        //校验币种是否存在
        FcCurrencyVO fcCurrencyVO = fcAdapter.queryCurrencyById(dto.getFcCurrencyId());

        Assert.isTrue(fcCurrencyVO != null, "币种不存在，请刷新重试");
        newItemEntity.setFcCurrencyId(fcCurrencyVO.getId());
        newItemEntity.setFcCurrencyCode(fcCurrencyVO.getCurrencyCode());
        newItemEntity.setFcCurrencyName(fcCurrencyVO.getCurrencyName());
        newItemEntity.setFcCurrencyInternalCode(fcCurrencyVO.getInternalCode());
        //校验品牌是否存在
        BrandVO brandVO = psAdapter.queryBrandById(dto.getPsBrandId());
        Assert.isTrue(brandVO != null, "品牌不存在，请刷新重试");
        newItemEntity.setPsBrandCode(brandVO.getCode());
        newItemEntity.setPsBrandName(brandVO.getName());
        // A null id means insert and any other id means update of that row.
        if (dto.getId() == null) {
            // 校验该主体下的品牌记录是否已经存在
            SgGoodsOwnerRel existItemEntity = this.sgGoodsOwnerRelService.queryByParentAndBrandId(parentId, dto.getPsBrandId());
            // The owner and brand pair must be unique.
            Assert.isNull(existItemEntity, "该记录已存在，请不要重复添加");

            // The id is assigned before initialInsertBaseDaoSystemValue runs and before save.
            newItemEntity.setId(idSequenceGenerator.generateId(SgGoodsOwnerRel.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(newItemEntity);
            this.sgGoodsOwnerRelService.save(newItemEntity);
            String logMsg = String.format("新增品牌[%s]，币种[%s]", brandVO.getName(), fcCurrencyVO.getCurrencyName());
            InnerLog.addLog(parentId, logMsg, "sg_goods_owner", "", "新增");
        } else {
            // 更新品牌币种记录
            SgGoodsOwnerRel existOwnerRelEntity = this.sgGoodsOwnerRelService.getById(dto.getId());
            SgGoodsOwnerRel sameBrandEntity = this.sgGoodsOwnerRelService.queryByParentAndBrandId(parentId, dto.getPsBrandId());
            // Another row under the same owner with the same brand blocks the edit, while the row
            // itself is allowed; for example, moving row 5 to a brand already held by row 7 fails,
            // and keeping row 5's own brand passes.
            Assert.isTrue(sameBrandEntity == null || dto.getId().equals(sameBrandEntity.getId()), "该记录已存在，请不要重复添加");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(newItemEntity);
            this.sgGoodsOwnerRelService.updateById(newItemEntity);
            String oldCurrencyName = Optional.ofNullable(existOwnerRelEntity).map(SgGoodsOwnerRel::getFcCurrencyName).orElse("空");
            String logMsg = String.format("修改品牌[%s]，币种由 [%s] 修改为 [%s]", brandVO.getName(), oldCurrencyName, fcCurrencyVO.getCurrencyName());
            InnerLog.addLog(parentId, logMsg, "sg_goods_owner", "", "修改");
        }
        return ApiResponse.success();
    }

    /**
     * Checks run in order: time present, owner exists, foreign exchange flag, brand exists,
     * relation row with a currency, CNY short-circuit, then a date match in the rate list.
     */
    public ApiResponse<ForeignExchangeQueryDto> getForeignExchange(Long ownerId, Long brandId, Date exchangeCurrencyTime) {
        log.info("查询汇率入参，ownerId={},brandId={},exchangeCurrencyTime={}", ownerId, brandId, exchangeCurrencyTime);
        if (exchangeCurrencyTime == null) {
            return ApiResponse.failed("换汇时间不能为空");
        }
        ForeignExchangeQueryDto resultDto = new ForeignExchangeQueryDto();

        // 校验财务主体是否存在
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(ownerId);
        if (sgGoodsOwner == null) {
            return ApiResponse.failed("查无财务主体");
        }
        Integer foreignExchange = sgGoodsOwner.getForeignExchange();
        // A null or zero flag marks a non-foreign owner, which gets RMB at rate one without any
        // brand check.
        if (foreignExchange == null || foreignExchange == 0) {
            resultDto.setCurrency("人民币");
            resultDto.setExchangeRate(BigDecimal.ONE);
            return ApiResponse.success(resultDto);
        }
        //校验品牌是否存在
        BrandVO brandVO = psAdapter.queryBrandById(brandId);
        if (brandVO == null) {
            return ApiResponse.failed("查无该品牌");
        }
        SgGoodsOwnerRel sgGoodsOwnerRel = sgGoodsOwnerRelService.queryByParentAndBrandId(ownerId, brandId);
        // A relation row without a currency id is handled like a missing relation row.
        if (sgGoodsOwnerRel == null || sgGoodsOwnerRel.getFcCurrencyId() == null) {
            return ApiResponse.failed(String.format("请维护品牌[%s]在货主[%s]下的币种信息", brandVO.getName(), sgGoodsOwner.getName()));
        }
        //存在外汇的主体-品牌-币种，且是人民币(CNY)，
        // 则直接返回人民币和默认汇率
        if (DEFAULT_CURRENCY_CODE.equals(sgGoodsOwnerRel.getFcCurrencyCode())) {
            resultDto.setCurrency("人民币");
            resultDto.setExchangeRate(BigDecimal.ONE);
            return ApiResponse.success(resultDto);
        }
        // 根据对应币种查询汇率
        List<FcCurrencyExchangeRateVO> currencyExchangeRateVOList = fcAdapter.queryCurrencyExchange(sgGoodsOwnerRel.getFcCurrencyId());

        // Hutool's month is zero-based, so a March date gives 2 and the message shows month 3.
        int month = DateUtil.month(exchangeCurrencyTime);
        if (CollUtil.isEmpty(currencyExchangeRateVOList)) {
            return ApiResponse.failed(CharSequenceUtil.format("单据财务主体是外汇，但该主体下品牌对应币种[{}]{}月份 未维护汇率，请维护汇率", sgGoodsOwnerRel.getFcCurrencyName(), month + 1));
        }
        // The first rate whose range contains the date wins, so when ranges overlap the order of
        // the list decides; both ends are inclusive at day precision, so a range ending on a given
        // day still matches a time late on that day.
        for (FcCurrencyExchangeRateVO fcCurrencyExchangeRateVO : currencyExchangeRateVOList) {
            Date startTime = fcCurrencyExchangeRateVO.getStartTime();
            Date endTime = fcCurrencyExchangeRateVO.getEndTime();
            if (compareDates(exchangeCurrencyTime, startTime) >= 0 && compareDates(exchangeCurrencyTime, endTime) <= 0) {
                log.info("匹配到汇率信息为：" + JSON.toJSONString(fcCurrencyExchangeRateVO));
                resultDto.setExchangeRate(fcCurrencyExchangeRateVO.getExchangeRate());
                // The currency name comes from the matched rate's from-currency, not from the
                // relation row.
                resultDto.setCurrency(fcCurrencyExchangeRateVO.getFromCurrencyName());
                return ApiResponse.success(resultDto);
            }
        }
        // Reached when rates exist but none covers the date, with the same message as an empty
        // list.
        return ApiResponse.failed(CharSequenceUtil.format("单据财务主体是外汇，但该主体下品牌对应币种[{}]{}月份 未维护汇率，请维护汇率", sgGoodsOwnerRel.getFcCurrencyName(), month + 1));
    }

    /**
     * date1 date2 精确到日的时间比较，date1 大于date2，返回1﹔等于返回0，小于返回-1
     */
    public static int compareDates(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        return cal1.compareTo(cal2);
    }

    /**
     * Soft-deletes rows by setting the delete flag and accepts only rows that are not yet enabled;
     * enabled and disabled rows are rejected.
     */
    public void batchDelete(List<Long> ids) {
        List<SgGoodsOwnerRel> list = sgGoodsOwnerRelService.listByIds(ids);
        Assert.isTrue(CollUtil.isNotEmpty(list), "数据不存在，请刷新重试");

        Long goodsOwnerId = list.get(0).getGoodsOwnerId();
        SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(goodsOwnerId);
        Assert.isTrue(sgGoodsOwner != null, "主表信息不存在");

        ids.stream().forEach(id -> {
            SgGoodsOwnerRel sgGoodsOwnerRel = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(sgGoodsOwnerRel != null, String.format("id为: %s, 对象不存在！", id));
            Assert.isTrue(SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(Integer.valueOf(sgGoodsOwnerRel.getStatus())), String.format("品牌汇率[%s]不是未启用状态，请重新选择。", sgGoodsOwnerRel.getPsBrandName()));
        });

        List<SgGoodsOwnerRel> updateList = new ArrayList<>();
        for (Long id : ids) {
            SgGoodsOwnerRel updateEntity = new SgGoodsOwnerRel();
            updateEntity.setId(id);
            // Only the delete flag and system fields change; the status stays as it was.
            updateEntity.setIsDelete(SgConstants.IS_DELETE_YES);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
            updateList.add(updateEntity);
        }
        Map<Long, SgGoodsOwnerRel> ownerRelMap = list.stream().collect(Collectors.toMap(t -> t.getId(), Function.identity()));
        // As in the enable and disable flows, a log entry per id is written only when the batch
        // update returns true.
        boolean updateBatchById = sgGoodsOwnerRelService.updateBatchById(updateList);
        if (updateBatchById) {
            ids.stream().forEach(id -> {
                SgGoodsOwnerRel sgGoodsOwnerRel = ownerRelMap.get(id);
                String logMsg = String.format("财务主体品牌[%s]，外汇[%s]删除", sgGoodsOwnerRel.getPsBrandName(), sgGoodsOwnerRel.getFcCurrencyName());
                InnerLog.addLog(goodsOwnerId, logMsg, "sg_goods_owner", "", "删除");
            });
        }
    }
}

/*
 * Validates and saves Excel rows that link a goods owner (财务主体) to a supplying company and,
 * optionally, a brand with a supply period. saveEntity converts each row's master table to a
 * SgGoodsOwnerBrandItemDto. It resolves names to ids through the goods-owner service, a company
 * list fetched once per batch, and the brand adapter, collecting every problem for the row into
 * one message. Only rows with no problems reach SgGoodsOwnerBrandItemBiz.saveOrUpdate. Rejected
 * and failed rows come back as ImportErrorMsgDto entries carrying their sheet and row numbers.
 */
package com.valsalin.sg.warehouse.service.out.loss.importexcel;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Objects;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@RequiredArgsConstructor
public class SgGoodsOwnerBrandItemExcelImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(SgGoodsOwnerBrandItemExcelImportHandler.class);
    @NonNull
    private StorageFileHelper storageFileHelper;

    @Resource
    SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    @Resource
    private SgGoodsOwnerService sgGoodsOwnerService;

    @Resource
    PsAdapter psAdapter;

    @Resource
    MdmAdapter mdmAdapter;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return this.storageFileHelper;
    }

    /**
     * Returns one error entry per rejected or failed row, and an empty list when every row saves.
     * A row that fails validation or saving does not stop the loop, because save exceptions are
     * caught per row.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgDTOS = Lists.newArrayList();
        // Fetched once before the loop, so every row matches its supply company against the same
        // in-memory list instead of querying per row.
        List<CompanyVO> companyVOS = mdmAdapter.queryCompanyList();

        BizOperatorInfo loginUserInfo = JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);
        log.info("SgGoodsOwnerBrandItemExcelImportHandler.masterTableConfig={}",JSONObject.toJSONString(masterTableConfig));

        for (ImportEntity importEntity : entityList) {
            log.info("SgGoodsOwnerBrandItemExcelImportHandler.importEntity={}",JSONObject.toJSONString(importEntity));

            SgGoodsOwnerBrandItemDto sgGoodsOwnerBrandItemDto = JSONObject.toJavaObject(importEntity.getMasterTable(), SgGoodsOwnerBrandItemDto.class);
            // Built for every row, but added to the result only when sb ends up non-blank.
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(importEntity.getSheetNo());

            StringBuilder sb = new StringBuilder();
            //财务主体
            if (StrUtil.isBlank(sgGoodsOwnerBrandItemDto.getGoodsOwnerName())) {
                // With no owner name in the row, the config's main data value is used as the owner
                // id. It must parse as a long, and a blank value is reported as a missing owner.
                if(StrUtil.isBlank(masterTableConfig.getMainDataValue())){
                    this.appendMsg(sb, "财务主体", "财务主体不能为空");
                }else{
                    SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.selectById(Long.valueOf(masterTableConfig.getMainDataValue()));
                    if (Objects.isNull(sgGoodsOwner)) {
                        this.appendMsg(sb, "财务主体", "无效的财务主体");
                    } else {
                        sgGoodsOwnerBrandItemDto.setGoodsOwnerId(sgGoodsOwner.getId());
                    }
                }
            } else {
                // A name given in the row takes priority over the config value; only the found
                // owner's id is copied onto the DTO.
                SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.selectByName(sgGoodsOwnerBrandItemDto.getGoodsOwnerName());
                if (Objects.isNull(sgGoodsOwner)) {
                    this.appendMsg(sb, "财务主体", "无效的财务主体");
                } else {
                    sgGoodsOwnerBrandItemDto.setGoodsOwnerId(sgGoodsOwner.getId());
                }
            }
            //供货公司
            if (StrUtil.isBlank(sgGoodsOwnerBrandItemDto.getSupplyCompanyName())) {
                this.appendMsg(sb, "供货公司", "供货公司不能为空");
            } else {
                // Matching is by exact company name and takes the first match. Id, code and name
                // are copied only when the match's status equals "2", which the code treats as
                // enabled.
                CompanyVO companyVO = companyVOS.stream().filter(c -> c.getCompanyName().equals(sgGoodsOwnerBrandItemDto.getSupplyCompanyName())).findFirst().orElse(null);
                if (Objects.nonNull(companyVO)) {
                    // 判断公司是否为启用状态
                    if (StrUtil.equals(companyVO.getStatus(),"2")){
                        sgGoodsOwnerBrandItemDto.setSupplyCompanyId(companyVO.getId());
                        sgGoodsOwnerBrandItemDto.setSupplyCompanyCode(companyVO.getCompanyCode());
                        sgGoodsOwnerBrandItemDto.setSupplyCompanyName(companyVO.getCompanyName());
                    }else {
                        this.appendMsg(sb, "供货公司", "供货公司非启用状态");
                    }
                } else {
                    this.appendMsg(sb, "供货公司", "无效的供货公司");
                }
            }

            //品牌
            if (StrUtil.isNotBlank(sgGoodsOwnerBrandItemDto.getPsBrandName())) {
                // The brand is optional: a blank brand name skips both this lookup and the start
                // and end time checks. A filled name requires a known brand and both times, and
                // the stored name replaces the row's name.
                BrandVO brandVO = psAdapter.queryBrandByName(sgGoodsOwnerBrandItemDto.getPsBrandName());
                if (Objects.isNull(brandVO)) {
                    this.appendMsg(sb, "品牌", "无效的品牌");
                } else {
                    sgGoodsOwnerBrandItemDto.setPsBrandId(brandVO.getId());
                    sgGoodsOwnerBrandItemDto.setPsBrandCode(brandVO.getCode());
                    sgGoodsOwnerBrandItemDto.setPsBrandName(brandVO.getName());
                    sgGoodsOwnerBrandItemDto.setPsBrandNameEn(brandVO.getEnglishName());
                }

                if (Objects.isNull(sgGoodsOwnerBrandItemDto.getSupplyStartTime())) {
                    this.appendMsg(sb, "供货开始时间", "供货开始时间不能为空");
                }
                if (Objects.isNull(sgGoodsOwnerBrandItemDto.getSupplyEndTime())) {
                    this.appendMsg(sb, "供货结束时间", "供货结束时间不能为空");
                }
            }

            // All checks above run before this test, so a row can report several problems at once,
            // e.g. "【供货公司】: 无效的供货公司; 【品牌】: 无效的品牌; ".
            if (StrUtil.isBlank(sb)) {
                try {
                    //保存
                    ApiResponse<Long> response = sgGoodsOwnerBrandItemBiz.saveOrUpdate(sgGoodsOwnerBrandItemDto, loginUserInfo);
                    // A failed response is recorded with no field label, so only its description
                    // appears.
                    if (!response.isSuccess()) {
                        // 执行报错
                        this.appendMsg(sb, "", response.getDesc());
                    }

                } catch (Exception e) {
                    // 执行报错
                    this.appendMsg(sb, "", e.getMessage());
                } finally {
                    //有错
                    if (StrUtil.isNotBlank(sb)) {
                        // Runs after both success and failure; a successful save leaves sb blank,
                        // so that row is not reported.
                        errorMsgDto.setErrorMsg(sb.toString());
                        errorMsgDTOS.add(errorMsgDto);
                    }
                }
            } else {
                //有错
                errorMsgDto.setErrorMsg(sb.toString());
                errorMsgDTOS.add(errorMsgDto);
            }
        }
        log.info("财务主体档案品牌明细导入错误信息：{}", JSON.toJSONString(errorMsgDTOS));
        return errorMsgDTOS;
    }

    /**
     * Adds one "【field】: msg; " segment per problem; a blank field drops the label, so
     * appendMsg(sb, "", "x") adds just "x; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (StrUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}

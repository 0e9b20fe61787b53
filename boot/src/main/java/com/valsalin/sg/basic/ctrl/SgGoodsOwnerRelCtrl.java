/*
 * Admin-page REST controller under api/sg/goods_owner_rel/v1 for goods-owner relations: save,
 * batch enable, disable and delete by id list, and an exchange-rate lookup. Each handler delegates
 * to SgGoodsOwnerRelBiz. The batch calls return nothing, so their endpoints answer success once
 * the call completes without throwing. Save and lookup return the business layer's response
 * unchanged.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgOwnerRelSaveDto;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerRelBiz;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 货主关系 后台页面
 */
@RestController
@RequestMapping("api/sg/goods_owner_rel/v1")
public class SgGoodsOwnerRelCtrl {

    @Resource
    private SgGoodsOwnerRelBiz sgGoodsOwnerRelBiz;

    @PostMapping("saveOwnerRel")
    public ApiResponse<?> saveOwnerRel(@RequestBody SgOwnerRelSaveDto dto) {
        // saveOwnerRel's ApiResponse is returned unchanged, so its status comes from the business
        // layer.
        return sgGoodsOwnerRelBiz.saveOwnerRel(dto);
    }

    @PostMapping("batchEnable")
    public ApiResponse<?> batchEnable(@RequestBody List<Long> ids) {
        sgGoodsOwnerRelBiz.batchEnable(ids);
        return ApiResponse.success();
    }

    @PostMapping("batchDisable")
    public ApiResponse<?> batchDisable(@RequestBody List<Long> ids) {
        sgGoodsOwnerRelBiz.batchDisable(ids);
        return ApiResponse.success();
    }

    @PostMapping("batchDelete")
    public ApiResponse<?> batchDelete(@RequestBody List<Long> ids) {
        sgGoodsOwnerRelBiz.batchDelete(ids);
        return ApiResponse.success();
    }

    @PostMapping("getForeignExchange")
    public ApiResponse<?> getForeignExchange(@RequestParam Long ownerId, @RequestParam Long brandId,
                                             @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date exchangeCurrencyTime) {
        // ownerId, brandId and exchangeCurrencyTime are all required. The time must be sent as
        // yyyy-MM-dd HH:mm:ss, so a value with only the date part fails binding.
        return sgGoodsOwnerRelBiz.getForeignExchange(ownerId, brandId, exchangeCurrencyTime);
    }
}

/*
 * Bundles a single storage update request with a list of item update models.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class SgStorageRedisSynchModelVo {
    SgStorageSingleUpdateDto singleRequest;
    /**
     * Starts as an empty list, so items can be added without a null check unless a setter replaces
     * it.
     */
    List<SgStorageItemUpdateCommonModelDto> sgStorageUpdateCommonList = new ArrayList<>();
}

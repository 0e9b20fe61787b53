/*
 * Returns the stores from a given id list that are flagged as allowing negative stock, keyed by
 * store id.
 */
package com.valsalin.sg.store.service.business.common;

import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.business.SgStoreArchivesBiz;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonService {

    private static final Logger log = LoggerFactory.getLogger(CommonService.class);

    @Autowired
    private SgStoreArchivesBiz sgStoreArchivesBiz;

    /**
     * 获取可以负库存的仓库
     */
    public Map<Long, SgStore> getNegativeStockOfStore(List<Long> stores) {
        List<SgStore> sgCStoreList = sgStoreArchivesBiz.selectStoreList(stores);
        // A store with a null flag, or any flag other than the YES value, is left out.
        // Collectors.toMap throws IllegalStateException if two returned stores share an id.
        return sgCStoreList.stream().filter(obj -> (obj.getIsNegative() != null)
                && SgYesOrNoEnum.YES.getValue().equals(obj.getIsNegative())).collect(Collectors.toMap(e->e.getId(), Function.identity()));

    }


}

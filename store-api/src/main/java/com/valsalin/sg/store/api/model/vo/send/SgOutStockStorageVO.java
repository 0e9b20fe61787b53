/*
 * Carries the out-of-stock items reported by a storage batch update, together with a text message
 * about them; Lombok @Data generates the accessors, equals and hashCode.
 */
package com.valsalin.sg.store.api.model.vo.send;

import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgOutStockStorageVO implements Serializable {

    private static final long serialVersionUID = 3612062739157885339L;
        // 接口出参
        private List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList;


        private String outStockItemMsg;
}

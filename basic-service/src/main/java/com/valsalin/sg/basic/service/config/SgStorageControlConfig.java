package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 库存更新控制的全局配置，Redis库存更新时先拷贝到 SgStorageUpdateControlModel，再由请求的控制模型覆盖。
 * 属性名与 SgStorageUpdateControlModel 一致，默认值也相同：不允许负数，每批20项，占用类型2。
 */
@ConfigurationProperties(prefix = "valsalin.sg.storage.control.config")
@Component
@Data
public class SgStorageControlConfig {

    //是否允许负占用
    private boolean isNegativePreout = false;

    //占用操作类型
    private int preoutOperateType = 2;

    //是否允许负在途
    private boolean isNegativePrein = false;

    //是否允许负在库
    private boolean isNegativeStorage = false;

    //是否允许负可用
    private boolean isNegativeAvailable = false;

    //是否按项批量更新
    private boolean isBatchUpdateItem = true;

    //每批更新的数量
    private int batchUpdateItems = 20;

    //是否组包中的单据
    private boolean isGroupManifest = false;
}

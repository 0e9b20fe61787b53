/*
 * Injects the storage and physical-storage sync topic names and the shard count from properties,
 * each with a fallback when the key is unset.
 */
package com.valsalin.sg.basic.service.config;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
@Slf4j
public class SgStorageMqConfig {

    /**
     * PUBLIC_SG_STORAGE_ORDER_SYNC is used only when valsalin.mq.order.storage.topic is absent.
     */
    @Value("${valsalin.mq.order.storage.topic:PUBLIC_SG_STORAGE_ORDER_SYNC}")
    private String storageUpdateTopic;

    @Value("${valsalin.mq.order.phystorage.topic:PUBLIC_SG_PHY_STORAGE_ORDER_SYNC}")
    private String phyStorageUpdateTopic;

    /**
     * Defaults to 4 shards when valsalin.mq.order.sharding is not set.
     */
    @Value("${valsalin.mq.order.sharding:4}")
    private int sharding;

}

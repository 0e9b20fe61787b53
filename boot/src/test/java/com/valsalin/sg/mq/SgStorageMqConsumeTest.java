/*
 * Drives the two storage-message paths end to end with the ordered-shard producer and asserts
 * right after each send. The first test posts a logical adjust through
 * SgStorageRedisBillUpdateBiz, which leaves a row in sg_storage_sendmq_task. It then replays that
 * row through sendOrderShardMsg and checks sg_b_storage and the row's send_status. The second
 * builds a physical in-result line itself, sends it on the physical storage topic, and checks the
 * physical storage quantity and its change footprint.
 */
package com.valsalin.sg.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.util.OrderMqProducerHelper;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 42: the two storage consumers apply the change a storage message carries. */
class SgStorageMqConsumeTest extends StoreTestBase {

    /**
     * orderMqProducerHelper sends ordered shard messages; mqConfig supplies the physical storage
     * topic and resultMqConfig the message tags.
     */
    @Autowired
    OrderMqProducerHelper orderMqProducerHelper;
    @Autowired
    SgStorageMqConfig mqConfig;
    @Autowired
    SgResultMqConfig resultMqConfig;
    @Autowired
    SgStorageRedisBillUpdateBiz storageRedisBillUpdateBiz;

    /** A logical adjust posted to Redis by the program, whose message waits in the outbox; the outbox row is sent as sgStorageSendMqTask sends it. */
    @Test
    void storageMessageUpdatesStorage() throws Exception {
        long u = unique();
        SgStorageUpdateBillDto bill = new SgStorageUpdateBillDto();
        // An adjust of +5 of sku 1001 into the test's fresh main store, with the bill and its item
        // sharing id u.
        bill.setBillType(SourceBillTypeEnum.ADJUST.getCode());
        bill.setBillId(u);
        bill.setBillNo("LA" + u);
        bill.setSourceBillNo("PA" + u);
        bill.setBillDate(new Date());
        bill.setChangeDate(new Date());
        SgStorageUpdateBillItemDto item = new SgStorageUpdateBillItemDto();
        item.setBillItemId(u);
        item.setCpCStoreId(storeId);
        item.setPsCSkuId(1001L);
        item.setPsCSkuEcode("SKU001");
        item.setQtyStorageChange(new BigDecimal("5"));
        bill.setItemList(List.of(item));
        SgStorageSingleUpdateDto dto = new SgStorageSingleUpdateDto();
        dto.setBill(bill);
        dto.setIsOpenEffective(false);
        // The message key is the adjust tag joined to the LA bill number.
        dto.setMessageKey(resultMqConfig.MSG_TAG_ADJUST + ":LA" + u);
        // The update must succeed, because the task row read next only exists once the change has
        // been queued.
        assertEquals(true, storageRedisBillUpdateBiz.updateStorageBill(dto).isSuccess());

        // queryForMap throws unless exactly one row matches, so this also checks that a single
        // outbox row was written for the bill.
        Map<String, Object> task = jdbc.queryForMap("select * from sg_storage_sendmq_task where bill_no = ?", "LA" + u);
        // Every send argument is read from the task row, so the exact stored message is sent:
        // msg_body is parsed back into JSON and the stored sharding key is reused.
        orderMqProducerHelper.sendOrderShardMsg(JSON.parseObject((String) task.get("msg_body")), (String) task.get("msg_topic"),
                (String) task.get("msg_tag"), (String) task.get("msg_key"), (String) task.get("sharding_key"));

        // The store is created fresh for this test, so 5 comes from the adjust alone.
        assertEquals(0, new BigDecimal("5").compareTo(jdbc.queryForObject("select qty_storage from sg_b_storage where cp_c_store_id = ? and ps_c_sku_id = 1001", BigDecimal.class, storeId)));
        // The task row is expected to end with send_status 2 after the send.
        assertEquals(2, jdbc.queryForObject("select send_status from sg_storage_sendmq_task where id = ?", Integer.class, task.get("id")));
    }

    /** An in-result line as SgPhyStorageRedisSyncMqBiz.sendMq sends it. */
    @Test
    void phyStorageMessageUpdatesPhyStorage() throws Exception {
        // storageId is u + 2; the physical storage row starts at qty 10 with price cost 60 for
        // company 101.
        long u = unique(), storageId = u + 2;
        jdbc.update("insert into sg_b_phy_storage(id, is_delete, cp_c_phy_warehouse_id, ps_c_sku_id, ps_c_sku_ecode, qty_storage, price_cost, mdm_belong_company_id) values (?,0,?,1001,'SKU001',10,60,101)",
                storageId, warehouseId);
        SgPhyStorageItemUpdateCommonModelDto item = new SgPhyStorageItemUpdateCommonModelDto();
        // A purchase in-result line of +5 into the test warehouse, for the same company 101 as the
        // existing row.
        item.setBillType(SourceBillTypeEnum.PURCHASE.getCode());
        item.setBillId(u);
        item.setBillNo("IR" + u);
        item.setSourceBillNo("PO" + u);
        item.setBillItemId(u);
        item.setBillDate(new Date());
        item.setChangeDate(new Date());
        item.setCpCPhyWarehouseId(warehouseId);
        item.setPsCSkuId(1001L);
        item.setPsCSkuEcode("SKU001");
        item.setQtyChange(new BigDecimal("5"));
        item.setMdmBelongCompanyId(101L);
        // The key is phy_storage_ plus the tag, then :IR<u>:SKU001: and the current millis.
        String key = "phy_storage_" + resultMqConfig.MSG_TAG_PHY_IN_RESULT + ":IR" + u + ":SKU001:" + System.currentTimeMillis();
        item.setMessageKey(key);
        // The body wraps the line under param, and the sharding key is the constant "1".
        orderMqProducerHelper.sendOrderShardMsg(new JSONObject(Map.of("param", item)), mqConfig.getPhyStorageUpdateTopic(), resultMqConfig.MSG_TAG_PHY_IN_RESULT, key, "1");

        // 10 + 5 = 15.
        assertEquals(0, new BigDecimal("15").compareTo(jdbc.queryForObject("select qty_storage from sg_b_phy_storage where id = ?", BigDecimal.class, storageId)));
        // Exactly one change footprint is expected for the IR bill.
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_b_phy_storage_change_ftp where bill_no = ?", Integer.class, "IR" + u));
    }
}

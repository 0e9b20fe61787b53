package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SgSendApiTest extends SgTestBase {

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void occupyAndVoid() throws Exception {
        StoreFixture f = new StoreFixture(jdbc, unique() * 10);
        assertEquals(true, post("/api/sg/store/receive/v1/save", f.receive("RC" + f.code, 1, 5)).getBoolean("success"));
        assertEquals(true, post("/api/sg/store/receive/v1/submit", f.submit("RC" + f.code, 1, 5)).getBoolean("success"));
        String key = "sg:storage:" + f.storeId + ":" + StoreFixture.SKU_ID;
        JSONObject occupied = post("/api/sg/store/v1/send/occupy", f.send("SD" + f.code, 2, 2));
        System.out.println("OCCUPY " + occupied);
        System.out.println("REDIS " + redis.opsForHash().entries(key));
        StoreFixture.dispatchStorageMq();
        System.out.println("DB " + jdbc.queryForList("select qty_preout, qty_storage from sg_b_storage where cp_c_store_id=?", f.storeId));
        System.out.println("SEND " + jdbc.queryForList("select * from sg_send where source_bill_no=?", "SD" + f.code));
        JSONObject voided = post("/api/sg/store/v1/send/void", Map.of("sourceBillNo", "SD" + f.code, "sourceBillType", 2, "serviceNode", 1));
        System.out.println("VOID " + voided);
        System.out.println("REDIS " + redis.opsForHash().entries(key));
        StoreFixture.dispatchStorageMq();
        System.out.println("DB " + jdbc.queryForList("select qty_preout, qty_storage from sg_b_storage where cp_c_store_id=?", f.storeId));
    }
}

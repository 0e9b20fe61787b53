package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SgReceiveApiTest extends SgTestBase {

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void saveAndSubmitRaiseStorage() throws Exception {
        StoreFixture f = new StoreFixture(jdbc, unique() * 10);
        String no = "RC" + f.code;
        JSONObject saved = post("/api/sg/store/receive/v1/save", f.receive(no, 1, 5));
        System.out.println("SAVE " + saved);
        assertEquals(true, saved.getBoolean("success"), saved.toJSONString());
        String key = "sg:storage:" + f.storeId + ":" + StoreFixture.SKU_ID;
        System.out.println("REDIS " + redis.opsForHash().entries(key));
        JSONObject submitted = post("/api/sg/store/receive/v1/submit", f.submit(no, 1, 5));
        System.out.println("SUBMIT " + submitted);
        System.out.println("REDIS " + redis.opsForHash().entries(key));
        StoreFixture.dispatchStorageMq();
        System.out.println("DB " + jdbc.queryForList("select * from sg_b_storage where cp_c_store_id=?", f.storeId));
    }
}

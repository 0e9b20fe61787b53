/*
 * Exercises the master-data maintenance endpoints, namely warehouses, stores, goods owners with
 * their brand items and relations, logistics, U8C binding, supply strategies, stock warnings and
 * warehouse owners, against the fixture from md(). Results are checked in the database and, for
 * owner caching, in Redis. The main test runs in sequence, and later steps reuse the second store,
 * the foreign-exchange owner and the strategy made earlier. Refusals are read from the raw post
 * response (httpStatus, message or errorTotal) instead of through ok. Warehouse owners are
 * inserted straight into their table with a chosen starting status.
 */
package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 66: master-data maintenance screens. */
class MasterDataBackOfficeTest extends BackOfficeTestBase {

    /**
     * Used by the cache test to plant and inspect a warehouse-owner key.
     */
    @Autowired
    StringRedisTemplate redis;

    /**
     * The method keeps ids from earlier steps (storeId, fxOwner, warehouse2, strategy), so its
     * steps depend on their order.
     */
    @Test
    void masterDataGoesThroughItsLife() throws Exception {
        Md md = md();
        // The fixture warehouse and its owner's brand item both start at status 2, and the refusal
        // checks below assume that state.
        assertEquals(2, jdbc.queryForObject("select status from sg_warehouse where id=?", Integer.class, md.warehouseId()));
        assertEquals(2, jdbc.queryForObject("select status from sg_goods_owner_brand_item where goods_owner_id=?", Integer.class, md.ownerId()));
        // The warehouse grid filters by column name and search value, and its first record must be
        // the fixture warehouse.
        JSONObject page = (JSONObject) ok(post("/api/sg/warehouse/v1/queryPage", obj("pageIndex", 1, "pageSize", 10,
                "searchCondition", List.of(obj("columnName", "code", "searchValue", md.warehouseCode())))));
        assertEquals(md.warehouseId(), page.getJSONArray("records").getJSONObject(0).getLongValue("id"), page.toJSONString());
        // saving the enabled warehouse again keeps the warehouse name on its stores
        JSONObject resave = warehouseDto(md.warehouseCode(), md.ownerId());
        resave.put("id", md.warehouseId());
        ok(post("/api/sg/warehouse/v1/save", resave));
        assertEquals(md.warehouseName(), jdbc.queryForObject("select sg_warehouse_name from sg_store where id=?", String.class, md.storeId()));
        String ownerCode = "O" + md.warehouseCode();
        // The owner code is O followed by the warehouse code; getList takes the keyword as a
        // parameter and no body.
        assertTrue(post("/api/sg/goods_owner/v1/getList?keyword=" + ownerCode, null).getJSONArray("content").toJSONString().contains(ownerCode));
        // an enabled goods owner is neither deleted nor enabled again
        JSONObject refused = post("/api/sg/goods_owner/v1/batchUpdateDelete", List.of(md.ownerId()));
        assertEquals(500, refused.getIntValue("httpStatus"));
        assertTrue(refused.getString("message").contains("不是未启用状态"), refused.toJSONString());

        // brand item import onto the owner, then stop it
        JSONObject imported = upload("/api/sg/goods_owner_brand_item/v1/importExcel?mainDataValue=" + md.ownerId(),
                List.of("supplyCompanyName", "psBrandName", "supplyStartTime", "supplyEndTime"),
                List.of(List.of("华南供应链有限公司", "贝塔", "2020-01-01 00:00:00", "2099-12-31 00:00:00"),
                        List.of("无此公司", "贝塔", "2020-01-01 00:00:00", "2099-12-31 00:00:00")));
        // ok yields the list of row errors: one of the two rows fails, the one whose supply
        // company name matches none, and it is reported as row 3.
        JSONArray errors = (JSONArray) ok(imported);
        assertEquals(1, errors.size(), imported.toJSONString());
        assertEquals(3, errors.getJSONObject(0).getIntValue("rowNo"));
        // The accepted row is found as brand 302 with supply company 102 on the fixture owner.
        long brandItem = jdbc.queryForObject("select id from sg_goods_owner_brand_item where goods_owner_id=? and ps_brand_id=302 and supply_company_id=102", Long.class, md.ownerId());
        ok(post("/api/sg/goods_owner_brand_item/v1/batchEnable", List.of(brandItem)));
        ok(post("/api/sg/goods_owner_brand_item/v1/batchDisable", List.of(brandItem)));
        // Enabling and then disabling the brand item leaves it at status 3.
        assertEquals(3, jdbc.queryForObject("select status from sg_goods_owner_brand_item where id=?", Integer.class, brandItem));

        // owner relation (brand currency) on a foreign-exchange owner
        long fxOwner = ((Number) ok(post("/api/sg/goods_owner/v1/saveGoods", obj("code", "FX" + unique(), "name", "外汇货主" + unique(), "isCalculateCosts", 1, "foreignExchange", 1)))).longValue();
        ok(post("/api/sg/goods_owner_rel/v1/saveOwnerRel", obj("goodsOwnerId", fxOwner, "fcCurrencyId", 2, "psBrandId", 301)));
        long rel = jdbc.queryForObject("select id from sg_goods_owner_rel where goods_owner_id=?", Long.class, fxOwner);
        ok(post("/api/sg/goods_owner_rel/v1/batchEnable", List.of(rel)));
        assertEquals("2", jdbc.queryForObject("select status from sg_goods_owner_rel where id=?", String.class, rel));
        // The rate is asked for by owner, brand 301 and a time; the relation saved with currency 2
        // yields 7.1, compared with compareTo so scale is ignored.
        JSONObject fx = (JSONObject) ok(post("/api/sg/goods_owner_rel/v1/getForeignExchange?ownerId=" + fxOwner + "&brandId=301&exchangeCurrencyTime=2025-06-01 10:00:00", null));
        assertEquals(0, fx.getBigDecimal("exchangeRate").compareTo(new java.math.BigDecimal("7.1")));
        // a second relation cannot be changed to the brand the first one has
        ok(post("/api/sg/goods_owner_rel/v1/saveOwnerRel", obj("goodsOwnerId", fxOwner, "fcCurrencyId", 2, "psBrandId", 302)));
        long rel2 = jdbc.queryForObject("select id from sg_goods_owner_rel where goods_owner_id=? and ps_brand_id=302", Long.class, fxOwner);
        // Updating rel2 by id to brand 301, which rel already holds, is refused with httpStatus
        // 500.
        assertEquals(500, post("/api/sg/goods_owner_rel/v1/saveOwnerRel", obj("id", rel2, "goodsOwnerId", fxOwner, "fcCurrencyId", 2, "psBrandId", 301)).getIntValue("httpStatus"));

        // goods-owner grid filtered by brand or supply company of the brand items
        for (Object[] c : new Object[][]{{md.ownerId(), "ps_brand_id", "301", 1}, {md.ownerId(), "supply_company_id", "101", 1}, {fxOwner, "ps_brand_id", "301", 0}}) {
            JSONObject grid = (JSONObject) ok(post("/api/sg/goods_owner/v1/queryPage", obj("tableName", "sg_goods_owner", "jsonData", obj("pageIndex", 1, "pageSize", 10,
                    "searchCondition", List.of(obj("columnName", "id", "searchValue", String.valueOf(c[0])), obj("columnName", c[1], "searchValue", c[2]))))));
            // c[3] is a boxed Integer, so assertEquals compares it as an object with the boxed
            // totalNum.
            assertEquals(c[3], grid.getIntValue("totalNum"), c[1] + " " + grid.toJSONString());
        }

        // a second logical store of the warehouse
        String storeCode = "S" + unique();
        // The second store is saved as neither main nor security on the fixture warehouse, and
        // saveStore returns its id.
        long storeId = ((Number) ok(post("/api/sg/store/v1/saveStore", obj("code", storeCode, "name", "店" + storeCode, "sgWarehouseId", md.warehouseId(),
                "sgWarehouseCode", md.warehouseCode(), "sgWarehouseName", md.warehouseName(), "isMain", 0, "isSecurity", 0)))).longValue();
        // made main while the warehouse's own store is main: refused
        JSONObject secondMain = post("/api/sg/store/v1/saveStore", obj("id", storeId, "isMain", 1));
        // String.valueOf turns a missing message into "null", so an absent message fails the
        // assertion instead of throwing.
        assertTrue(String.valueOf(secondMain.getString("message")).contains("已存在主仓逻辑仓"), secondMain.toJSONString());
        // The store is enabled here, and that is the state in which its delete below is refused.
        ok(post("/api/sg/store/v1/batchUpdateStatus?isEnable=true", List.of(storeId)));
        assertEquals(md.warehouseId(), ((JSONObject) ok(post("/api/sg/store/v1/getStoreDetailByCode?code=" + storeCode, null))).getLongValue("sgWarehouseId"));
        JSONObject storeDelete = post("/api/sg/store/v1/batchUpdateDelete", List.of(storeId));
        assertTrue(storeDelete.getString("message").contains("不是未启用状态"), storeDelete.toJSONString());

        // a new (not enabled) warehouse with a logistics company, deleted in the end
        String code2 = "W" + unique();
        // The new warehouse gets one logistics company row and is never enabled, which is the
        // state in which it can be deleted at the end.
        JSONObject dto = warehouseDto(code2, md.ownerId());
        dto.put("logisticList", List.of(obj("mdmLogisticsCompanyId", 401, "code", "SF", "name", "顺丰速运", "outCode", "SF-OUT", "outName", "顺丰")));
        long warehouse2 = ((Number) ok(post("/api/sg/warehouse/v1/save", dto))).longValue();
        // queryList takes the warehouse id as a parameter and returns the saved row with its
        // outCode.
        JSONArray logistics = (JSONArray) ok(post("/api/sg/warehouse_logistics/v1/queryList?warehouseId=" + warehouse2, null));
        assertEquals("SF-OUT", logistics.getJSONObject(0).getString("outCode"));
        // delByIds removes rows by id within the warehouse, after which the list is empty.
        ok(post("/api/sg/warehouse_logistics/v1/delByIds?warehouseId=" + warehouse2, List.of(logistics.getJSONObject(0).getLong("id"))));
        assertEquals(0, ((JSONArray) ok(post("/api/sg/warehouse_logistics/v1/queryList?warehouseId=" + warehouse2, null))).size());
        assertEquals(code2, ((JSONObject) ok(post("/api/sg/warehouse/v1/getSgWarehouseInfo", obj("id", warehouse2)))).getString("code"));
        // Deleting the enabled fixture warehouse is refused, while the new not-enabled one is
        // marked is_delete 1.
        JSONObject enabledDelete = post("/api/sg/warehouse/v1/updateIsDelete", List.of(md.warehouseId()));
        assertTrue(enabledDelete.getString("message").contains("启用状态下不能删除"), enabledDelete.toJSONString());
        ok(post("/api/sg/warehouse/v1/updateIsDelete", List.of(warehouse2)));
        assertEquals(1, jdbc.queryForObject("select is_delete from sg_warehouse where id=?", Integer.class, warehouse2));

        // U8C binding import by warehouse code
        JSONArray u8c = (JSONArray) ok(upload("/api/sg/warehouse/v1/importU8cBind", List.of("code"), List.of(List.of(md.warehouseCode()), List.of("NO-SUCH"))));
        assertEquals(1, u8c.size());
        assertEquals(md.warehouseId(), jdbc.queryForObject("select source_id from sg_contrast_u8c_warehouse_bind where code=?", Long.class, md.warehouseCode()));

        // supply strategy with the store as priority 1
        String name = "策略" + unique();
        // The strategy starts with the second store at priority 1; mdmChildDepartmentId takes a
        // fresh unique() value each run.
        long strategy = ((Number) ok(post("/api/sg/supply_strategy/v1/saveInfo", obj("name", name, "mdmDepartmentId", 201, "mdmDepartmentName", "线上事业部",
                "mdmChildDepartmentId", unique(), "businessType", 1, "priorityDTOList", List.of(obj("cpCStoreId", storeId, "cpCStoreEcode", storeCode,
                        "sgWarehouseId", md.warehouseId(), "priority", 1, "applicationScope", 1)))))).longValue();
        JSONObject info = (JSONObject) ok(post("/api/sg/supply_strategy/v1/queryInfo?id=" + strategy, null));
        assertEquals(storeId, info.getJSONArray("priorityDTOList").getJSONObject(0).getLongValue("cpCStoreId"));
        // the main store added to it after the last priority; the store it has already is refused
        JSONObject added = (JSONObject) ok(post("/api/sg/supply_strategy/v1/batchSaveItem", obj("ids", List.of(strategy), "priorityDTOList", List.of(
                obj("cpCStoreId", md.storeId(), "cpCStoreEcode", md.storeCode(), "sgWarehouseId", md.warehouseId(), "priority", 1, "applicationScope", 1),
                obj("cpCStoreId", storeId, "cpCStoreEcode", storeCode, "sgWarehouseId", md.warehouseId(), "priority", 1, "applicationScope", 1)))));
        // Of the two stores sent, the one already in the strategy is counted in errorTotal 1, and
        // the other is stored.
        assertEquals(1, added.getIntValue("errorTotal"), added.toJSONString());
        // The main store was sent with priority 1 but is stored at 2, after the second store's 1.
        assertEquals(2, jdbc.queryForObject("select priority from sg_supply_strategy_priority where sg_supply_strategy_id=? and cp_c_store_id=?", Integer.class, strategy, md.storeId()));
        ok(post("/api/sg/supply_strategy/v1/enableStrategy", List.of(strategy)));
        ok(post("/api/sg/supply_strategy/v1/disableStrategy", List.of(strategy)));
        // Enabling and then disabling leaves enable_status 3, and a strategy in that state is
        // refused deletion.
        assertEquals(3, jdbc.queryForObject("select enable_status from sg_supply_strategy where id=?", Integer.class, strategy));
        JSONObject notDeleted = post("/api/sg/supply_strategy/v1/deleteInfoBatch", List.of(strategy));
        assertTrue(notDeleted.getString("message").contains("非未启用状态"), notDeleted.toJSONString());

        // custom warning threshold of one sku in the warehouse, and its log
        JSONObject warning = obj("mdmDepartmentId", 201, "mdmChildDepartmentId", 211, "cpCPhyWarehouseId", md.warehouseId(), "psCSkuId", 1001, "businessType", 1, "cpCStoreId", md.storeId());
        // Sets a custom quantity of 5 and 7 available sale days for sku 1001.
        ok(post("/api/sg/department_storage_warning/v1/saveThreshold", List.of(obj("psCSkuId", 1001, "customQty", 5, "availableSaleDay", 7, "params", List.of(warning)))));
        assertEquals(0, jdbc.queryForObject("select custom_qty from sg_department_storage_warning where cp_c_phy_warehouse_id=?", java.math.BigDecimal.class, md.warehouseId()).compareTo(java.math.BigDecimal.valueOf(5)));
        // Paging is added to the same object before it is reused as the log query body.
        warning.putAll(obj("pageNum", 1, "pageSize", 10));
        JSONObject log = (JSONObject) ok(post("/api/sg/department_storage_warning/v1/queryLog", warning));
        // The log for this key holds 2 records, and one of them has afterUpdateContent 5.
        assertEquals(2, log.getIntValue("totalNum"), log.toJSONString());
        assertTrue(log.getJSONArray("records").toJSONString().contains("\"afterUpdateContent\":\"5\""), log.toJSONString());

        // warehouse owners: enable one, void the other
        long wo1 = unique(), wo2 = unique();
        for (long id : new long[]{wo1, wo2}) {
            // The owners are inserted at status 1 with unique ids, and each owner code is OC
            // followed by the id.
            jdbc.update("insert into sg_warehouse_owner(id,is_delete,owner_name,owner_code,status) values(?,0,?,?,1)", id, "货主档案" + id, "OC" + id);
        }
        ok(post("/api/sg/warehouse_owner/v1/batchEnable", obj("ids", List.of(wo1))));
        ok(post("/api/sg/warehouse_owner/v1/batchDelete", obj("ids", List.of(wo2))));
        // Enabling wo1 a second time is reported in errorTotal rather than failing the call.
        JSONObject again = (JSONObject) ok(post("/api/sg/warehouse_owner/v1/batchEnable", obj("ids", List.of(wo1))));
        assertEquals(1, again.getIntValue("errorTotal"));
        // End state: wo1 at status 2 and wo2 with is_delete 1.
        assertEquals(List.of(2, 1), List.of(jdbc.queryForObject("select status from sg_warehouse_owner where id=?", Integer.class, wo1),
                jdbc.queryForObject("select is_delete from sg_warehouse_owner where id=?", Integer.class, wo2)));
    }

    @Test
    void warehouseOwnerEnabledAgainLeavesNoDisabledCache() {
        long wo = unique();
        // The owner is inserted at status 2, the status batchEnable leaves in the test above, so
        // batchDisable has an enabled owner to work on.
        jdbc.update("insert into sg_warehouse_owner(id,is_delete,owner_name,owner_code,status) values(?,0,?,?,2)", wo, "货主档案" + wo, "OC" + wo);
        ok(post("/api/sg/warehouse_owner/v1/batchDisable", obj("ids", List.of(wo))));
        // the owner is cached again while disabled, then enabled
        String key = "valsalin:sg:warehouse:owner:code:OC" + wo;
        // Plants a cached owner record that carries status 3.
        redis.opsForValue().set(key, "{\"id\":" + wo + ",\"ownerCode\":\"OC" + wo + "\",\"status\":3}");
        ok(post("/api/sg/warehouse_owner/v1/batchEnable", obj("ids", List.of(wo))));
        // hasKey returns a Boolean, so it is compared with Boolean.FALSE.
        assertEquals(Boolean.FALSE, redis.hasKey(key));
    }
}

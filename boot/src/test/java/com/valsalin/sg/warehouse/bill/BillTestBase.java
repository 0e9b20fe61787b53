package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data the back-office bill tests start from: a finance subject whose brands 301/302 (stand-in skus
 * SKU002/SKU003) are supplied by company C001, its warehouses with a main store each, stock in a
 * store, a saved pre-occupation bill; and the screen's export call (the upload is SgTestBase's).
 */
abstract class BillTestBase extends SgTestBase {

    protected static final String USER = "{\"userId\":1,\"userName\":\"system\",\"name\":\"system\",\"fullName\":\"system\"}";

    @Autowired
    protected StringRedisTemplate redis;

    /** finance subject, first warehouse and its store (ids; codes are "WH"/"ST" + id) */
    protected long owner, wh, store;

    protected void givenWarehouse() {
        owner = unique();
        jdbc.update("insert into sg_goods_owner (id,code,name,status,is_calculate_costs,foreign_exchange,is_delete) values (?,?,?,2,1,0,0)",
                owner, "GO" + owner, "货主" + owner);
        for (long brand : new long[]{301, 302}) {
            jdbc.update("insert into sg_goods_owner_brand_item (id,goods_owner_id,supply_company_id,supply_company_name,supply_company_code,"
                    + "ps_brand_id,supply_start_time,supply_end_time,status,is_delete) values (?,?,101,'华东贸易有限公司','C001',?,'2020-01-01','2099-12-31',2,0)",
                    unique(), owner, brand);
        }
        long[] first = warehouse();
        wh = first[0];
        store = first[1];
    }

    /** a further warehouse of the same finance subject, with its main store: {warehouse id, store id} */
    protected long[] warehouse() {
        long w = unique(), s = unique();
        jdbc.update("insert into sg_warehouse (id,code,name,status,mdm_belong_company_id,mdm_belong_company,mdm_company_code,mdm_company_name,"
                + "wms_control_warehouse,call_type,owner_code,warehouse_type,seller_province_id,seller_province_name,seller_city_id,seller_city_name,"
                + "seller_area_id,seller_area_name,send_address,contact_name,mobile_phone_num,is_delete) "
                + "values (?,?,?,2,?,?,'C001','华东贸易有限公司',0,2,'OWNER01','普通仓',1,'浙江省',11,'杭州市',111,'西湖区','仓库路1号','王五','13700000000',0)",
                w, "WH" + w, "仓" + w, owner, "货主" + owner);
        jdbc.update("insert into sg_store (id,code,name,sg_warehouse_id,sg_warehouse_code,sg_warehouse_name,is_main,status,is_negative,is_delete) "
                + "values (?,?,?,?,?,?,1,2,0,0)", s, "ST" + s, "店仓" + s, w, "WH" + w, "仓" + w);
        refresh();
        return new long[]{w, s};
    }

    /** stock already in a store: its storage row and its Redis counters */
    protected void givenStock(long storeId, long skuId, String sku, int qty) {
        jdbc.update("insert into sg_b_storage (id,cp_c_store_id,cp_c_store_ecode,ps_c_sku_id,ps_c_sku_ecode,qty_storage,qty_available,qty_preout,qty_prein,is_delete) "
                + "values (?,?,?,?,?,?,?,0,0,0)", unique(), storeId, "ST" + storeId, skuId, sku, qty, qty);
        redis.opsForHash().putAll(storageKey(storeId, skuId), Map.of("storage", "" + qty, "available", "" + qty, "preout", "0", "prein", "0"));
    }

    protected static String storageKey(long storeId, long skuId) {
        return "sg:storage:" + storeId + ":" + skuId;
    }

    protected String redisField(long storeId, long skuId, String field) {
        return (String) redis.opsForHash().get(storageKey(storeId, skuId), field);
    }

    /** a pre-occupation bill's header: the warehouse, customer 5001 and department D02 */
    protected Map<String, Object> preOccupationHeader() {
        return new HashMap<>(Map.of("billDate", "2026-12-17", "effectiveTime", "2026-12-17", "expiringTime", "2099-12-31",
                "businessType", 1, "cpCPhyWarehouseId", wh, "cusCustomerId", List.of("5001"), "orgSalesmanCauseDeptId", List.of("202"),
                "orgSalesmanCauseDeptCode", List.of("D02"), "orgSalesmanCauseDeptName", List.of("线下事业部")));
    }

    /** a pre-occupation bill of 2 SKU002 from the first store (customer 5001, department D02) saved through its screen: its id */
    protected long savedPreOccupation() {
        Map<String, Object> bill = preOccupationHeader();
        bill.put("itemSaveDTOList", List.of(Map.of("psCSkuEcode", "SKU002", "qty", 2, "cpCStoreId", store, "cpCStoreEcode", "ST" + store, "cpCStoreEname", "店仓" + store)));
        return post("/api/sg/pre_occupation/v1/save", bill).getLongValue("content");
    }

    /**
     * Exports the bills of one column value with the given columns ("table:column" ...) and reads
     * the answer as a workbook: its rows as text, the header first.
     */
    protected List<List<String>> export(String path, String column, Object value, String... tableColumns) throws IOException {
        Map<String, List<Object>> columns = new LinkedHashMap<>();
        for (String tableColumn : tableColumns) {
            String[] parts = tableColumn.split(":");
            columns.computeIfAbsent(parts[0], t -> new ArrayList<>()).add(Map.of("gridColumnName", parts[1], "gridColumnTitle", parts[1]));
        }
        List<Object> config = new ArrayList<>();
        columns.forEach((table, list) -> config.add(Map.of("tableName", table, "columnList", list)));
        JSONObject param = new JSONObject(Map.of("exportConfig", config,
                "jsonData", Map.of("searchCondition", List.of(Map.of("columnName", column, "searchValue", "" + value)))));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        byte[] body = rest.postForEntity(path, new HttpEntity<>(param.toJSONString(), headers), byte[].class).getBody();
        List<List<String>> rows = new ArrayList<>();
        try (var workbook = WorkbookFactory.create(new ByteArrayInputStream(body))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(cells);
            }
        }
        return rows;
    }

    /** a search request of the list screens: one column equal to a value */
    protected static JSONObject search(String column, Object value) {
        return new JSONObject(Map.of("pageIndex", 1, "pageSize", 10,
                "searchCondition", List.of(Map.of("columnName", column, "searchValue", "" + value))));
    }

    protected static JSONObject ids(long... ids) {
        return JSON.parseObject("{\"ids\":" + JSON.toJSONString(ids) + ",\"userInfo\":" + USER + "}");
    }
}

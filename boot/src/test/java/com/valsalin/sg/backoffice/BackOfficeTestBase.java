package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Shared fixtures of the back-office tests: master data made through the program's own save
 * endpoints (goods owner with a brand item for brand 301 / company 101, an enabled warehouse whose
 * owner is that goods owner, its enabled main store) and a workbook upload.
 */
abstract class BackOfficeTestBase extends SgTestBase {

    /** The master data one test works on. */
    record Md(long ownerId, long warehouseId, String warehouseCode, String warehouseName, long storeId, String storeCode) {
    }

    /** The answer's content, after checking the answer is a success. */
    static Object ok(JSONObject answer) {
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        return answer.get("content");
    }

    static JSONObject o(Object... kv) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            json.put((String) kv[i], kv[i + 1]);
        }
        return json;
    }

    long newOwner(String code) {
        long ownerId = ((Number) ok(post("/api/sg/goods_owner/v1/saveGoods", o("code", code, "name", "货主" + code, "isCalculateCosts", 1)))).longValue();
        ok(post("/api/sg/goods_owner/v1/batchUpdateStatus?isEnable=true", List.of(ownerId)));
        return ownerId;
    }

    long newBrandItem(long ownerId) {
        long id = ((Number) ok(post("/api/sg/goods_owner_brand_item/v1/saveOrUpdate", o("goodsOwnerId", ownerId,
                "supplyCompanyId", 101, "supplyCompanyCode", "C001", "supplyCompanyName", "华东贸易有限公司",
                "psBrandId", 301, "psBrandCode", "BR01", "psBrandName", "阿尔法",
                "supplyStartTime", "2020-01-01T00:00:00.000Z", "supplyEndTime", "2099-12-31T00:00:00.000Z")))).longValue();
        ok(post("/api/sg/goods_owner_brand_item/v1/batchEnable", List.of(id)));
        return id;
    }

    JSONObject warehouseDto(String code, long ownerId) {
        return o("code", code, "name", "仓" + code, "warehouseType", "01", "contactName", "张三", "mobilePhoneNum", "13800000001",
                "mdmBelongCompanyId", ownerId, "mdmBelongCompany", "货主", "sellerCountryId", 1, "sellerProvinceId", 1,
                "sellerCityId", 2, "sellerAreaId", 3, "sendAddress", "文一路1号", "wmsControlWarehouse", 0,
                "mdmCompanyId", List.of(101), "mdmCompanyName", List.of("华东贸易有限公司"), "mdmCompanyCode", List.of("C001"),
                "logisticList", List.of(o("mdmLogisticsCompanyId", 401, "code", "SF", "name", "顺丰速运", "outCode", "SF", "outName", "顺丰")));
    }

    /** An enabled warehouse and its enabled main store, owned by a new enabled goods owner with brand 301. */
    Md md() {
        return md("W" + unique());
    }

    /** As md(), the warehouse with the given code. */
    Md md(String code) {
        long ownerId = newOwner("O" + code);
        newBrandItem(ownerId);
        long warehouseId = ((Number) ok(post("/api/sg/warehouse/v1/save", warehouseDto(code, ownerId)))).longValue();
        ok(post("/api/sg/warehouse/v1/updateStatus?isEnable=true&status=2", List.of(warehouseId)));
        long storeId = jdbc.queryForObject("select id from sg_store where sg_warehouse_id=?", Long.class, warehouseId);
        ok(post("/api/sg/store/v1/batchUpdateStatus?isEnable=true", List.of(storeId)));
        return new Md(ownerId, warehouseId, code, "仓" + code, storeId, code + "gyljc");
    }

    /** Posts a one-sheet workbook (header row = keys) as the multipart "file". */
    JSONObject upload(String path, List<String> header, List<List<Object>> rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet();
            List<List<?>> all = new java.util.ArrayList<>();
            all.add(header);
            all.addAll(rows);
            for (int r = 0; r < all.size(); r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < all.get(r).size(); c++) {
                    row.createCell(c).setCellValue(String.valueOf(all.get(r).get(c)));
                }
            }
            wb.write(out);
        }
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        String answer = rest.postForEntity(path, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(answer);
    }

    /** Sends the storage outbox as the sgStorageSendMqTask does, so the storage consumers write the tables. */
    static void dispatchStorageMq() throws Exception {
        runTask("sgStorageSendMqTask", null);
    }

}

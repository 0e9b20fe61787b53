package com.valsalin.sg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The started program, for every test: one context on MariaDB and Redis, called over HTTP. It listens on a
 * free port fixed before start, so settings that name ${server.port} (the WMS stand-in) point at it. Here too are the
 * helpers the test families share: JSON and workbook bodies, the task runner, the storage outbox drain, the
 * store/warehouse cache reload and the goods owner rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public abstract class SgTestBase {

    static {
        if (System.getProperty("server.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 100);

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;

    /** POSTs a JSON body and reads the answer as JSON (status and body are both kept in the object). */
    protected JSONObject post(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        var answer = rest.postForEntity(path, new HttpEntity<>(json, headers), String.class);
        JSONObject result = answer.getBody() == null ? new JSONObject() : JSON.parseObject(answer.getBody());
        result.put("httpStatus", answer.getStatusCode().value());
        return result;
    }

    /** A number no other test run uses, for ids and codes of the data a test writes; the next 99 are free too. */
    protected static long unique() {
        return SEQ.addAndGet(100);
    }

    /** A JSON object from key/value pairs, in that order. */
    protected static JSONObject obj(Object... kv) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            json.put((String) kv[i], kv[i + 1]);
        }
        return json;
    }

    /** A workbook of one sheet with these rows (the first is the header), every cell text. */
    protected static byte[] xlsx(String[]... rows) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("sheet1");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /** Uploads a workbook as the screens' import does (multipart "file" part); the answer read as post() reads it. */
    protected JSONObject upload(String path, byte[] workbook) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(workbook) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        var answer = rest.postForEntity(path, new HttpEntity<>(form, headers), String.class);
        JSONObject result = JSON.parseObject(answer.getBody());
        result.put("httpStatus", answer.getStatusCode().value());
        return result;
    }

    /** What a task run left: the handler's return value and the result it reported through XxlJobHelper. */
    protected record Run(Object returned, int code, String msg) {
    }

    /**
     * Runs the xxl-job handler registered under this name once, with the job parameter in the thread's XxlJobContext,
     * as the executor's job thread does when the admin posts to its /run. The call is MethodJobHandler.execute()'s own
     * (its method on its bean, null for every declared parameter), keeping the return value that execute() drops.
     */
    protected static Run runTask(String handlerName, String param) throws Exception {
        IJobHandler handler = XxlJobExecutor.loadJobHandler(handlerName);
        assertNotNull(handler, handlerName);
        Method method = (Method) ReflectionTestUtils.getField(handler, "method");
        XxlJobContext context = new XxlJobContext(unique(), param, null, 0, 1);
        XxlJobContext.setXxlJobContext(context);
        try {
            Object returned = method.invoke(ReflectionTestUtils.getField(handler, "target"), new Object[method.getParameterCount()]);
            return new Run(returned, context.getHandleCode(), context.getHandleMsg());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ex ? ex : e;
        } finally {
            XxlJobContext.setXxlJobContext(null);
        }
    }

    /**
     * Sends the storage outbox as sgStorageSendMqTask does (200 rows a run, oldest first), running it until no row
     * is left unsent (at most 20 runs), so the storage consumers have written the tables.
     */
    protected void sendStorageOutbox() throws Exception {
        String unsent = "select count(*) from sg_storage_sendmq_task where send_status = 0";
        for (int run = 0; run < 20 && jdbc.queryForObject(unsent, Integer.class) > 0; run++) {
            runTask("sgStorageSendMqTask", null);
        }
    }

    /** The program reloads its store/warehouse cache every five minutes; rows written here are read at once. */
    public static void refresh() {
        StoreManager.getBean().refreshCache(true);
    }

    /** An enabled goods owner (financial entity GO{id} 主体{id}) that calculates costs, without foreign exchange. */
    public static void goodsOwner(JdbcTemplate jdbc, long id) {
        jdbc.update("insert into sg_goods_owner (id, is_delete, code, name, status, is_calculate_costs, foreign_exchange)"
                + " values (?, 0, ?, ?, 2, 1, 0)", id, "GO" + id, "主体" + id);
    }

    /** An enabled brand item of the goods owner: its brand 301 (BR01 阿尔法) supplied by company 101 (C001) from yesterday to tomorrow. */
    public static void brandItem(JdbcTemplate jdbc, long id, long ownerId) {
        jdbc.update("insert into sg_goods_owner_brand_item (id, is_delete, goods_owner_id, supply_company_id, supply_company_code,"
                + " supply_company_name, ps_brand_id, ps_brand_code, ps_brand_name, supply_start_time, supply_end_time, status)"
                + " values (?, 0, ?, 101, 'C001', '华东贸易有限公司', 301, 'BR01', '阿尔法', now() - interval 1 day, now() + interval 1 day, 2)", id, ownerId);
    }
}

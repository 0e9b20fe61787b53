package com.valsalin.sg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The started program, for every test: one context on MariaDB and Redis, called over HTTP. It listens on a
 * free port fixed before start, so settings that name ${server.port} (the WMS stand-in) point at it.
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

    /** Runs an xxl-job handler once with its parameter, as the executor does when the admin posts to its /run. */
    protected static void runTask(String handler, String param) throws Exception {
        XxlJobContext.setXxlJobContext(new XxlJobContext(1L, param, null, 0, 1));
        try {
            XxlJobExecutor.loadJobHandler(handler).execute();
        } finally {
            XxlJobContext.setXxlJobContext(null);
        }
    }
}

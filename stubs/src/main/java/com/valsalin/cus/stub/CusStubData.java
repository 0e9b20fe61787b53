/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;

/** The customer data the stand-in answers from: stub-data/cus.json, read once at start. */
final class CusStubData {

    static final JSONObject DATA = load("stub-data/cus.json");

    private CusStubData() {
    }

    static JSONObject load(String path) {
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + path + " unreadable", e);
        }
    }
}

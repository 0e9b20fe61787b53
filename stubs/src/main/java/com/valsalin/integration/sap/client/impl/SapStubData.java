/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.core.io.ClassPathResource;

/**
 * SAP is an outside server: its clients answer from stub-data/sap.json, read once at start, and
 * keep every query they were sent in {@link #SENT} (readable by a run).
 */
public final class SapStubData {

    static final JSONObject DATA = load("stub-data/sap.json");

    /** Every query sent to SAP: its operation and arguments. */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private SapStubData() {
    }

    static JSONObject load(String path) {
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + path + " unreadable", e);
        }
    }
}

/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;

/** The order data the stand-in answers from: stub-data/malloc.json, read once at start. */
public final class MallOcStubData {

    public static final JSONObject DATA = load("stub-data/malloc.json");

    private MallOcStubData() {
    }

    static JSONObject load(String path) {
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + path + " unreadable", e);
        }
    }

    /** Rows of the named list that pass the filter, each as a fresh object of the given type. */
    static <T> List<T> select(String list, Predicate<JSONObject> filter, Class<T> type) {
        return DATA.getJSONArray(list).stream().map(o -> (JSONObject) o).filter(filter)
                .map(o -> o.toJavaObject(type)).collect(Collectors.toList());
    }

    /** A condition that is not given matches every row. */
    static boolean in(Collection<?> wanted, Object value) {
        return wanted == null || wanted.contains(value);
    }
}

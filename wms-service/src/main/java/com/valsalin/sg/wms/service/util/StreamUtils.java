/*
 * Reads a whole stream into one UTF-8 string and closes it.
 */
package com.valsalin.sg.wms.service.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流工具
 */
public class StreamUtils {

    /**
     * 读取整个输入流为UTF-8字符串并关闭流
     */
    public static String ConvertStreamToString(InputStream is) throws IOException {
        // Closes the caller's stream even when reading fails; readAllBytes holds all content in
        // memory at once.
        try (InputStream in = is) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/*
 * Converts between JSON and XML and strips unwanted characters from text. jsonToXml parses with
 * field order kept and walks the tree recursively through appendNode into one StringBuilder, and
 * xmlToJson goes the other way through the hutool XML parser. The two cleaning methods are
 * instance methods because StringFilter reads its character set from the injected CommonWmsConfig.
 */
package com.valsalin.sg.wms.service.util;

import cn.hutool.core.util.XmlUtil;
import cn.hutool.json.XML;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.valsalin.sg.wms.service.common.CommonWmsConfig;

import jakarta.annotation.Resource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * JSON与XML互转，以及推送WMS前的报文字符处理
 */
@Component
public class JsonXmlUtils {

    @Resource
    private CommonWmsConfig commonWmsConfig;

    /**
     * JSON对象转XML: 以root为根节点，对象按字段顺序生成子节点，数组生成同名的重复节点，文本做XML转义，null值不输出。
     * 例: jsonToXml("{\"flag\":\"success\",\"items\":[{\"a\":1},{\"a\":2}]}", "response")
     * 得到 &lt;response&gt;&lt;flag&gt;success&lt;/flag&gt;&lt;items&gt;&lt;a&gt;1&lt;/a&gt;&lt;/items&gt;&lt;items&gt;&lt;a&gt;2&lt;/a&gt;&lt;/items&gt;&lt;/response&gt;
     */
    public static String jsonToXml(String json, String root) {
        // OrderedField keeps keys in their JSON order, so elements come out in input order;
        // without it the order would follow a hash map.
        JSONObject jsonObject = JSON.parseObject(json, Feature.OrderedField);
        StringBuilder sb = new StringBuilder();
        // If the text is the JSON literal null, parseObject returns null and appendNode writes
        // nothing, so the result is an empty string.
        appendNode(sb, root, jsonObject);
        return sb.toString();
    }

    private static void appendNode(StringBuilder sb, String name, Object value) {
        if (value == null) {
            return;
        }
        // Arrays emit one element per entry under the same name, and nested arrays flatten:
        // "a":[[1,2]] gives <a>1</a><a>2</a>. An empty array emits nothing.
        if (value instanceof JSONArray) {
            for (Object element : (JSONArray) value) {
                appendNode(sb, name, element);
            }
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                appendNode(sb, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Numbers and booleans are written via String.valueOf, and markup characters are
            // escaped, so "a<b" becomes a&lt;b.
            sb.append(XmlUtil.escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    /**
     * XML转JSON字符串，节点值一律保留为字符串，重复的同名节点转为数组。
     * root为空时结果以XML根节点名为键(如 {"response":{...}})；root不为空时只返回该节点下的内容。
     * xml为空时返回null。
     */
    public static String xmlToJson(String root, String xml) {
        if (StringUtils.isBlank(xml)) {
            return null;
        }
        // The true flag keeps values as strings, so <qty>007</qty> stays "007" instead of becoming
        // 7.
        cn.hutool.json.JSONObject jsonObject = XML.toJSONObject(xml, true);
        if (StringUtils.isBlank(root)) {
            return jsonObject.toString();
        }
        Object rootValue = jsonObject.get(root);
        return rootValue == null ? null : rootValue.toString();
    }

    /**
     * 去掉字符串中配置的特殊字符(valsalin.wms.special.characters，逐个字符匹配)；未配置或入参为空时原样返回
     */
    public String StringFilter(String str) {
        String characters = commonWmsConfig.getCharacters();
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(characters)) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        // Removal works per code point, so a configured character outside the basic plane is
        // matched whole. With characters "#&", the input "a#b&c" becomes "abc".
        str.codePoints()
                .filter(cp -> characters.indexOf(cp) < 0)
                .forEach(sb::appendCodePoint);
        return sb.toString();
    }

    /**
     * 去掉XML 1.0不允许出现的字符(除制表、回车、换行外的控制字符等)，避免WMS解析报文失败
     */
    public String escapeExprSpecialWord(String xml) {
        if (StringUtils.isEmpty(xml)) {
            return xml;
        }
        StringBuilder sb = new StringBuilder(xml.length());
        xml.codePoints()
                .filter(cp -> cp == 0x9 || cp == 0xA || cp == 0xD
                        || (cp >= 0x20 && cp <= 0xD7FF)
                        || (cp >= 0xE000 && cp <= 0xFFFD)
                        || (cp >= 0x10000 && cp <= 0x10FFFF))
                .forEach(sb::appendCodePoint);
        return sb.toString();
    }
}

/*
 * Builds a complete XML request string by putting a fixed declaration in front of the element text
 * from JsonXmlUtils.jsonToXml.
 */
package com.valsalin.sg.wms.service.util;

/**
 * 生成推送WMS的完整XML请求报文
 */
public class JsonXmlNewUtils {

    /**
     * No newline separates the declaration from the root element.
     */
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /**
     * JSON转带XML声明的报文，如 json2XmlString(json, "request") 得到 &lt;?xml ...?&gt;&lt;request&gt;...&lt;/request&gt;，
     * 节点规则同 JsonXmlUtils.jsonToXml
     */
    public static String json2XmlString(String json, String root) {
        return XML_DECLARATION + JsonXmlUtils.jsonToXml(json, root);
    }
}

/*
 * Turns a map of headings to line lists into one markdown string, stores it in conect and returns
 * it, or returns conect unchanged when there is no map.
 */
package com.valsalin.sg.basic.service.business.webhook;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class MarkDownConectModel {
    /**
     * 拼装内容
     */
    private String conect;
    /**
     * 内容
     */
    private Map<String, List<String>> listMap;

    static String titile = " \n\n" + " #### ";

    static String nr = " \n" + " > \n ";

    public MarkDownConectModel () {
    }

    /**
     * Example: {"A":["x","y"]} yields " \n\n #### A \n > \n x \n > \n y"; sections follow the
     * map's iteration order, and a null or empty map leaves conect untouched.
     */
    public String setMarkDown() {
        StringBuilder sb = new StringBuilder();
        if (null == listMap || listMap.isEmpty()) {
           return conect;
        }
        listMap.entrySet().forEach(entry -> sb
                .append(titile)
                .append(entry.getKey())
                .append(nr)
                .append(entry.getValue().stream().collect(Collectors.joining(nr))));
        conect = sb.toString();
        return conect;
    }
}

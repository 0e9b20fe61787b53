/*
 * Stand-in for the group-robot webhook (an outside HTTP server that no registry serves): the project's alert
 * sender (RebootUtil) posts its markdown messages to valsalin.webhook, which points at this endpoint.
 */
package com.valsalin.stub.webhook;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/** Takes every message posted with an access token and answers as the robot does; keeps the messages in {@link #RECEIVED}. */
@RestController
public class RobotWebhookStubCtrl {

    public static final String PATH = "/stub/webhook/robot/send";

    /** The JSON bodies posted so far, oldest first. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    @PostMapping(PATH)
    public Map<String, Object> send(@RequestParam(name = "access_token", required = false) String accessToken,
                                    @RequestBody(required = false) String body) {
        if (accessToken == null || accessToken.isBlank()) {
            return Map.of("errcode", 300001L, "errmsg", "token is not exist");
        }
        if (body == null || body.isBlank()) {
            return Map.of("errcode", 40035L, "errmsg", "缺少参数 json");
        }
        RECEIVED.add(body);
        return Map.of("errcode", 0L, "errmsg", "ok");
    }
}

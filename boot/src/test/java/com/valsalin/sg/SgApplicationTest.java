/*
 * Smoke-tests the started program: the database answers a query, Redis stores and returns a value,
 * and the HTTP server responds.
 */
package com.valsalin.sg;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SgApplicationTest extends SgTestBase {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Test
    void startsOnMariaDbAndRedisAndAnswersHttp() {
        assertEquals(1, jdbc.queryForObject("select 1", Integer.class));
        // The key is written with no expiry and is left behind after the test.
        redisTemplate.opsForValue().set("sg:test:ping", "pong");
        assertEquals("pong", redisTemplate.opsForValue().get("sg:test:ping"));
        // An unmapped path returning 404 shows the server is listening on its port and answering
        // requests.
        assertEquals(404, rest.getForEntity("/no-such-path", String.class).getStatusCode().value());
    }
}

package com.valsalin.sg;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SgApplicationTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private TestRestTemplate rest;

    @Test
    void startsOnMariaDbAndRedisAndAnswersHttp() {
        assertEquals(1, jdbcTemplate.queryForObject("select 1", Integer.class));
        redisTemplate.opsForValue().set("sg:test:ping", "pong");
        assertEquals("pong", redisTemplate.opsForValue().get("sg:test:ping"));
        assertEquals(404, rest.getForEntity("/no-such-path", String.class).getStatusCode().value());
    }
}

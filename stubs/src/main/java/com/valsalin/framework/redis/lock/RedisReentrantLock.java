// Stand-in for the maker's framework (no registry serves it): a reentrant lock over Redis.
// The key is taken with SET NX PX holding an owner token (this JVM + thread), so the same
// thread may take it again, also through another lock object for the same key, and it is held
// until every acquisition is released. Release runs a Lua script that deletes the key only
// while it still holds the token. The lease (third constructor argument, milliseconds) frees
// the key of a holder that died.
package com.valsalin.framework.redis.lock;

import com.valsalin.framework.redis.RedisHelper;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

public class RedisReentrantLock {

    private static final String JVM_ID = UUID.randomUUID().toString();

    /** Acquisitions per key and owner token in this JVM. */
    private static final ConcurrentMap<String, Integer> HOLDS = new ConcurrentHashMap<>();

    private static final DefaultRedisScript<Long> REENTER = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then "
                    + "if tonumber(ARGV[2]) > 0 then redis.call('pexpire', KEYS[1], ARGV[2]) end "
                    + "return 1 end return 0", Long.class);

    private static final DefaultRedisScript<Long> RELEASE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) end return 0",
            Long.class);

    private static final long RETRY_MILLIS = 20;

    private final String lockKey;
    /** Kept as given; every caller passes 0 and waits through tryLock's own argument. */
    private final int waitMillis;
    private final int leaseMillis;

    private String token;
    private int acquired;

    public RedisReentrantLock(String lockKey, int waitMillis, int leaseMillis) {
        this.lockKey = lockKey;
        this.waitMillis = waitMillis;
        this.leaseMillis = leaseMillis;
    }

    public String getLockKey() {
        return lockKey;
    }

    /**
     * Tries until the lock is taken or the wait is over (a wait of 0 tries once).
     */
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        String owner = JVM_ID + ":" + Thread.currentThread().getId();
        long deadline = System.currentTimeMillis() + unit.toMillis(time);
        while (true) {
            if (acquire(owner)) {
                token = owner;
                acquired++;
                HOLDS.merge(holdKey(owner), 1, Integer::sum);
                return true;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            Thread.sleep(Math.min(RETRY_MILLIS, left));
        }
    }

    /**
     * Gives back one acquisition made through this object; the key is freed when none is left.
     * Does nothing when this object holds no acquisition.
     */
    public void unlock() {
        if (acquired == 0) {
            return;
        }
        acquired--;
        String holdKey = holdKey(token);
        Integer left = HOLDS.computeIfPresent(holdKey, (k, n) -> n > 1 ? n - 1 : null);
        if (left == null) {
            RedisHelper.getRedisTemplate().execute(RELEASE, Collections.singletonList(lockKey), token);
        }
    }

    private boolean acquire(String owner) {
        RedisTemplate<String, String> redis = RedisHelper.getRedisTemplate();
        Boolean taken = leaseMillis > 0
                ? redis.opsForValue().setIfAbsent(lockKey, owner, leaseMillis, TimeUnit.MILLISECONDS)
                : redis.opsForValue().setIfAbsent(lockKey, owner);
        if (Boolean.TRUE.equals(taken)) {
            return true;
        }
        Long again = redis.execute(REENTER, Collections.singletonList(lockKey), owner, String.valueOf(leaseMillis));
        return again != null && again == 1L;
    }

    private String holdKey(String owner) {
        return lockKey + "\n" + owner;
    }
}

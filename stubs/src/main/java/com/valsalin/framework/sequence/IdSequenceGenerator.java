// Stand-in for the maker's framework (no registry serves it): record ids per table from a Redis
// counter (INCRBY on "sequence:id:<table>"). A missing counter starts at the current time in
// milliseconds x 1000, so ids stay above those issued before the counter was lost.
package com.valsalin.framework.sequence;

import com.valsalin.framework.redis.RedisHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

@Component
public class IdSequenceGenerator {

    private static final String KEY_PREFIX = "sequence:id:";

    private static final DefaultRedisScript<Long> NEXT = new DefaultRedisScript<>(
            "if redis.call('exists', KEYS[1]) == 0 then redis.call('set', KEYS[1], ARGV[2]) end "
                    + "return redis.call('incrby', KEYS[1], ARGV[1])", Long.class);

    public Long generateId(Class<?> modelClass) {
        return generateId(SequenceModelUtil.getTableName(modelClass));
    }

    public Long generateId(String tableName) {
        return next(tableName, 1);
    }

    /**
     * One block of ids per request, keyed like the requests. The second argument is not used.
     */
    public Map<String, Long[]> generateId(Map<String, GenerateSequenceRequest> requests, String unused) {
        Map<String, Long[]> result = new HashMap<>();
        for (Map.Entry<String, GenerateSequenceRequest> entry : requests.entrySet()) {
            GenerateSequenceRequest request = entry.getValue();
            int size = request.getSize();
            Long[] ids = new Long[size];
            if (size > 0) {
                long last = next(request.getTableName(), size);
                for (int i = 0; i < size; i++) {
                    ids[i] = last - size + 1 + i;
                }
            }
            result.put(entry.getKey(), ids);
        }
        return result;
    }

    private long next(String tableName, int count) {
        String seed = String.valueOf(System.currentTimeMillis() * 1000);
        Long last = RedisHelper.getRedisTemplate().execute(NEXT, Collections.singletonList(KEY_PREFIX + tableName),
                String.valueOf(count), seed);
        return last;
    }
}

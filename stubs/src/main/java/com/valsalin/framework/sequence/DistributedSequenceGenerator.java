// Stand-in for the maker's framework (no registry serves it): bill numbers. The counter is a
// Redis INCRBY on "sequence:no:<name>[:<cycle>]" (DAY cycle: one counter per day, kept two
// days); sn = start + (counter - step), and a number above maxNo is refused. The number is the
// sequenceRegex template rendered with Spring's expression language: text with [[${...}]]
// expressions over sn, the caller's variables and Thymeleaf's #dates and #numbers helpers.
package com.valsalin.framework.sequence;

import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.springframework.context.expression.MapAccessor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.expression.Expression;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;
import org.thymeleaf.expression.Dates;
import org.thymeleaf.expression.Numbers;

@Component
public class DistributedSequenceGenerator {

    private static final String KEY_PREFIX = "sequence:no:";

    private final SpelExpressionParser parser = new SpelExpressionParser();
    private final TemplateParserContext templateContext = new TemplateParserContext("[[${", "}]]");
    private final ConcurrentMap<String, Expression> templates = new ConcurrentHashMap<>();

    /**
     * @param variables extra template variables (may be null)
     * @param unused    not used
     */
    public String buildSequence(SequenceInfo info, Map<String, Object> variables, boolean unused) {
        long step = info.getIncrementNumber() == null ? 1L : info.getIncrementNumber();
        long start = info.getStartNumber() == null ? 1L : info.getStartNumber();
        String key = KEY_PREFIX + info.getName();
        boolean daily = CycleType.DAY.toString().equals(info.getCycleType());
        if (daily) {
            key = key + ":" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        RedisTemplate<String, String> redis = RedisHelper.getRedisTemplate();
        Long counter = redis.opsForValue().increment(key, step);
        if (daily && counter != null && counter == step) {
            redis.expire(key, 2, TimeUnit.DAYS);
        }
        long sn = start + counter - step;
        if (info.getMaxNo() != null && sn > info.getMaxNo()) {
            throw new IllegalStateException("sequence " + info.getName() + " passed its maximum " + info.getMaxNo());
        }

        Map<String, Object> root = new HashMap<>();
        if (variables != null) {
            root.putAll(variables);
        }
        root.put("sn", sn);
        StandardEvaluationContext context = new StandardEvaluationContext(root);
        context.addPropertyAccessor(new MapAccessor());
        context.setVariable("dates", new Dates(Locale.getDefault()));
        context.setVariable("numbers", new Numbers(Locale.getDefault()));
        Expression template = templates.computeIfAbsent(info.getSequenceRegex(),
                text -> parser.parseExpression(text, templateContext));
        return template.getValue(context, String.class);
    }
}

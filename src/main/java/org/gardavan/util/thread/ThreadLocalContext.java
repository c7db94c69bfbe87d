package org.gardavan.util.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of the current thread, such as its locale under I18nMessageSource.TLC_LOCALE.
 */
public abstract class ThreadLocalContext {
    /**
     * Each thread gets its own map on first use. Nothing here removes entries, so values outlive
     * the task on pooled threads.
     */
    private static final ThreadLocal<Map<String, Object>> context = ThreadLocal
            .withInitial(HashMap::new);

    public static Object getProperty(String name) {
        return context.get().get(name);
    }

    public static void setProperty(String name, Object value) {
        context.get().put(name, value);
    }
}

// Stand-in for the maker's framework: in-memory cache with expiry (not the real one).
package com.brasanor.huieryun.cache.api;

import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class MemoryCacheService implements ICacheService {
    private final Map<String, Object[]> store = new ConcurrentHashMap<>();

    private Object get(String key) {
        Object[] entry = store.get(key);
        if (entry != null && (Long) entry[1] < System.currentTimeMillis()) {
            store.remove(key, entry);
            return null;
        }
        return entry == null ? null : entry[0];
    }

    @Override
    public <T> T getCache(String key, Class<T> type) {
        return type.cast(get(key));
    }

    @Override
    public void setCache(String key, Object value, int seconds) {
        store.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
    }

    @Override
    public synchronized boolean add(String key, Object value, int seconds) {
        if (get(key) != null) {
            return false;
        }
        setCache(key, value, seconds);
        return true;
    }

    @Override
    public <T> T hget(String group, String key, String field, Class<T> type) {
        Object hash = get(group + ":" + key);
        return hash instanceof Map ? type.cast(((Map<?, ?>) hash).get(field)) : null;
    }
}

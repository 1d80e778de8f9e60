// Stand-in for the maker's framework: in-memory cache with expiry (not the real one).
package com.brasanor.huieryun.cache.api;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class MemoryCacheService implements ICacheService {
    private final TimedCache<String, Object> cache = CacheUtil.newTimedCache(0);

    @Override
    public <T> T getCache(String key, Class<T> type) {
        return type.cast(cache.get(key, false));
    }

    @Override
    public void setCache(String key, Object value, int seconds) {
        cache.put(key, value, seconds * 1000L);
    }

    @Override
    public synchronized boolean add(String key, Object value, int seconds) {
        if (cache.get(key, false) != null) {
            return false;
        }
        setCache(key, value, seconds);
        return true;
    }

    @Override
    public <T> T hget(String group, String key, String field, Class<T> type) {
        Object hash = cache.get(group + ":" + key, false);
        return hash instanceof Map ? type.cast(((Map<?, ?>) hash).get(field)) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void hset(String group, String key, String field, Object value) {
        Object hash = cache.get(group + ":" + key, false);
        Map<String, Object> map = hash instanceof Map ? (Map<String, Object>) hash : new ConcurrentHashMap<>();
        map.put(field, value);
        cache.put(group + ":" + key, map);
    }
}

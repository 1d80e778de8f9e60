// Stand-in for the maker's framework: cache service (not the real one).
package com.brasanor.huieryun.cache.api;

public interface ICacheService {
    <T> T getCache(String key, Class<T> type);

    void setCache(String key, Object value, int seconds);

    boolean add(String key, Object value, int seconds);

    <T> T hget(String group, String key, String field, Class<T> type);

    void hset(String group, String key, String field, Object value);
}

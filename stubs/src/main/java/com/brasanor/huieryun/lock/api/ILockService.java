// Stand-in for the maker's framework: distributed lock service (not the real one).
package com.brasanor.huieryun.lock.api;

import java.util.concurrent.TimeUnit;

public interface ILockService {
    Mutex lock(String name, String key, long waitTime, long leaseTime, TimeUnit unit);

    void unlock(Mutex mutex);
}

// Stand-in for the maker's framework: in-process locks per name and key (not the real one).
package com.brasanor.huieryun.lock.api;

import com.brasanor.cube.commons.exceptions.BizException;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@Component
public class LocalLockService implements ILockService {
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    @Override
    public Mutex lock(String name, String key, long waitTime, long leaseTime, TimeUnit unit) {
        // Locks exist only in this process, unlike the distributed service.
        ReentrantLock lock = locks.computeIfAbsent(name + ":" + key, k -> new ReentrantLock());
        try {
            if (lock.tryLock(waitTime, unit)) {
                return new Mutex(lock);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new BizException("-1", "lock busy: " + name + ":" + key);
    }

    @Override
    public void unlock(Mutex mutex) {
        if (mutex != null && mutex.lock.isHeldByCurrentThread()) {
            mutex.lock.unlock();
        }
    }
}

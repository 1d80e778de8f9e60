// Stand-in for the maker's framework: a held lock (not the real one).
package com.brasanor.huieryun.lock.api;

import java.util.concurrent.locks.ReentrantLock;

public class Mutex {
    final ReentrantLock lock;

    Mutex(ReentrantLock lock) {
        this.lock = lock;
    }
}

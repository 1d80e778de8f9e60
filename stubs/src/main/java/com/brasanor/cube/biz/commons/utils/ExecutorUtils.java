// Stand-in for the maker's framework: background pool carrying the caller's ServiceContext (not the real one).
package com.brasanor.cube.biz.commons.utils;

import com.brasanor.app.ServiceContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "cube-executor");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        Map<String, String> attachments = new HashMap<>(ServiceContext.getContext().getAttachments());
        POOL.execute(() -> {
            ServiceContext.getContext().getAttachments().putAll(attachments);
            try {
                task.run();
            } finally {
                ServiceContext.removeContext();
            }
        });
    }
}

// Stand-in for the maker's framework: per-thread request attachments (not the real one).
package com.brasanor.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceContext {
    private static final ThreadLocal<ServiceContext> CONTEXT = ThreadLocal.withInitial(ServiceContext::new);
    private final Map<String, String> attachments = new HashMap<>();

    public static ServiceContext getContext() {
        return CONTEXT.get();
    }

    public static void removeContext() {
        CONTEXT.remove();
    }

    public String getAttachment(String key) {
        return attachments.get(key);
    }

    public void setAttachment(String key, String value) {
        attachments.put(key, value);
    }

    public Object get(String key) {
        return attachments.get(key);
    }

    public Set<String> getKeys() {
        return attachments.keySet();
    }

    public Map<String, String> getAttachments() {
        return attachments;
    }
}

// Stand-in for the maker's framework: IContext read from the ServiceContext attachments (not the real one).
package com.brasanor.yundt.module.context.api;

import com.brasanor.app.ServiceContext;
import org.springframework.stereotype.Component;

@Component
public class ServiceContextIContext implements IContext {
    @Override
    public Long userId() {
        return number("yes.req.userid");
    }

    @Override
    public String userName() {
        return ServiceContext.getContext().getAttachment("yes.req.username");
    }

    @Override
    public Long tenantId() {
        return number("yes.req.tenantid");
    }

    @Override
    public Long instanceId() {
        return number("yes.req.instanceid");
    }

    private static Long number(String key) {
        String value = ServiceContext.getContext().getAttachment(key);
        return value == null || value.trim().isEmpty() ? null : Long.valueOf(value.trim());
    }
}

// Stand-in for the maker's framework: IContext read from the ServiceContext attachments (not the real one).
package com.brasanor.yundt.module.context.api;

import cn.hutool.core.convert.Convert;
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
        return Convert.toLong(ServiceContext.getContext().getAttachment(key));
    }
}

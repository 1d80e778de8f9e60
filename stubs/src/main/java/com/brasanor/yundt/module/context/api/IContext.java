// Stand-in for the maker's framework: the calling user's context (not the real one).
package com.brasanor.yundt.module.context.api;

public interface IContext {
    Long userId();

    String userName();

    Long tenantId();

    Long instanceId();
}

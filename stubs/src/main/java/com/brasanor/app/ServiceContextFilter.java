// Stand-in for the maker's framework: copies yes-req-* headers into ServiceContext (not the real one).
package com.brasanor.app;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.Collections;

@Component
public class ServiceContextFilter extends OncePerRequestFilter {
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        ServiceContext.removeContext();
        ServiceContext context = ServiceContext.getContext();
        for (String name : Collections.list(request.getHeaderNames())) {
            String key = name.toLowerCase();
            if (key.startsWith("yes-req-")) {
                context.setAttachment(key.replace('-', '.'), request.getHeader(name));
            }
        }
        try {
            chain.doFilter(request, response);
        } finally {
            ServiceContext.removeContext();
        }
    }
}

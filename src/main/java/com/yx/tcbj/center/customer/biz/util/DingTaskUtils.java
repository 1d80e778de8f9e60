/*
 * Posts a message body to a DingTalk robot endpoint whose base URL comes from the
 * customer.dingtalk.robot-url property, with the access token added as a query parameter.
 */
package com.yx.tcbj.center.customer.biz.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

// 向配置的钉钉机器人地址发送消息，发送失败只记日志
@Component
public class DingTaskUtils {

    private static final Logger logger = LoggerFactory.getLogger(DingTaskUtils.class);

    /**
     * Markdown template with five %s slots, filled in this order: heading, store credit code,
     * error message, operator, date.
     */
    public static final String SELLER_RELATION_WARN_CONTENT = "### %s\n\n药店信用代码：%s\n\n异常信息：%s\n\n操作人：%s\n\n日期：%s";

    @Value("${customer.dingtalk.robot-url}")
    private String robotUrl;

    public void dingTalkRobot(String accessToken, String body) {
        // Try-with-resources closes the response, and the request is given up after 5000 ms.
        try (HttpResponse response = HttpRequest.post(robotUrl + "?access_token=" + accessToken).body(body).timeout(5000).execute()) {
            // A non-success HTTP status is not treated as an error and is only logged along with
            // the response body.
            logger.info("钉钉机器人消息发送结果：{} {}", response.getStatus(), response.body());
        } catch (Exception e) {
            logger.error("钉钉机器人消息发送失败：{}", e.getMessage());
        }
    }
}

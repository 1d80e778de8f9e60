/*
 * Message body: a message type plus a nested action card holding text and a title, built through
 * its all-args constructor.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class DingTaskReqDto {
    private String msgtype;
    private ActionCard actionCard;
    @Data
    @AllArgsConstructor
    public static class ActionCard {
        private String text;
        private String title;
    }
}

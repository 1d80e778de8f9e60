// Stand-in for the maker's framework: keeps and logs each message instead of sending it (not the real one).
package com.brasanor.cube.plugin.mq;

import com.alibaba.fastjson.JSON;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Slf4j
@Component
public class LoggingMqService implements ICommonsMqService {
    @Getter
    private final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public void sendSingleMessage(String topic, Object message) {
        keep("single", topic, message);
    }

    @Override
    public void publishMessageAsync(String topic, Object message) {
        keep("publish", topic, message);
    }

    private void keep(String mode, String topic, Object message) {
        String text = mode + " " + topic + " " + (message instanceof String ? message : JSON.toJSONString(message));
        messages.add(text);
        log.info("MQ {}", text);
    }
}

// Stand-in for the maker's framework: message broker client (not the real one).
package com.brasanor.cube.plugin.mq;

public interface ICommonsMqService {
    void sendSingleMessage(String topic, Object message);

    void publishMessageAsync(String topic, Object message);
}

package com.valvafen.ovoparktv.model;

import java.io.Serializable;

/**
 * websocket 消息体：content 为消息的 msg 字符串（多为 JSON，由各 msgType 自行解析）
 */
public class GetMessageListObj implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

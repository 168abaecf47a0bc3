/*
 * Holds one message envelope as a plain serializable bean: a data-type tag, an integer message
 * type, source and target session ids, and a GetMessageListObj payload. The accessors share no
 * state beyond these fields and need no call order.
 */
package com.valvafen.ovoparktv.jsonresult;

import com.valvafen.ovoparktv.model.GetMessageListObj;

import java.io.Serializable;

public class WSMessageResult implements Serializable {
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSrcSessionId() {
        return srcSessionId;
    }

    public void setSrcSessionId(String srcSessionId) {
        this.srcSessionId = srcSessionId;
    }

    public String getTargetSessionId() {
        return targetSessionId;
    }

    public void setTargetSessionId(String targetSessionId) {
        this.targetSessionId = targetSessionId;
    }

    public GetMessageListObj getMsg() {
        return msg;
    }

    public void setMsg(GetMessageListObj msg) {
        this.msg = msg;
    }

    private String dataType;
    private int msgType;
    private String srcSessionId;
    private String targetSessionId;
    private GetMessageListObj msg;

    @Override
    public String toString() {
        // The text covers only the four scalar fields and leaves out msg, so a logged instance
        // shows routing data but not the payload. msgType is wrapped in quotes like the strings.
        return "WSMessageResult{" +
                "dataType='" + dataType + '\'' +
                ", msgType='" + msgType + '\'' +
                ", srcSessionId='" + srcSessionId + '\'' +
                ", targetSessionId='" + targetSessionId + '\'' +
                '}';
    }
}

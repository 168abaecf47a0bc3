package com.valvafen.ovoparktv.event;

public class OvosationDebugInfoEvent {
    public String content = "";
    public boolean isNeedReset = false;

    /**
     * isNeedRest is stored as isNeedReset. Both fields are public and mutable.
     */
    public OvosationDebugInfoEvent(String content, boolean isNeedRest) {
        this.content = content;
        this.isNeedReset = isNeedRest;
    }


}

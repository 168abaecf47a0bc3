/*
 * Carries a debug text and a reset flag; the constructor replaces both defaults, so the empty
 * string and false apply only to values never set.
 */
package com.valvafen.ovoparktv.event;

public class OvosationDebugInfoEvent {
    public String content = "";
    public boolean isNeedReset = false;

    /**
     * Both fields are public and mutable.
     */
    public OvosationDebugInfoEvent(String content, boolean isNeedReset) {
        this.content = content;
        this.isNeedReset = isNeedReset;
    }


}

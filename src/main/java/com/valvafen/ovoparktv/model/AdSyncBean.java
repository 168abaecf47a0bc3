/*
 * Carries three integer sync settings and, by extending DataBaseEntity, inherits getDataStr, which
 * writes the whole bean out as JSON through GsonUtils.
 */
package com.valvafen.ovoparktv.model;

public class AdSyncBean extends DataBaseEntity {

    private int isSync;
    private int isImmediateSync;
    private int syncTime;

    /**
     * The empty constructor leaves all three settings at 0 until their setters are called.
     */
    public AdSyncBean(){

    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsImmediateSync() {
        return isImmediateSync;
    }

    public void setIsImmediateSync(int isImmediateSync) {
        this.isImmediateSync = isImmediateSync;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }
}

/*
 * Carries one control command: a handleType code, a target sessionId and a lock_sound value, with
 * plain accessors and no logic.
 */
package com.valvafen.ovoparktv.model;

public class ResetDataBean {
    private int handleType; // 操作类型1：轮播控制，2：状态控制75s
    private String sessionId;//定向信息
    /**
     * lock_sound is an int with no range check; an unset value reads 0.
     */
    private int lock_sound;

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getLock_sound() {
        return lock_sound;
    }

    public void setLock_sound(int lock_sound) {
        this.lock_sound = lock_sound;
    }
}

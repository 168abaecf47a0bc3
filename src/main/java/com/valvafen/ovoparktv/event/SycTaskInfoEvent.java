/*
 * Carries a create flag, a long value and the sending class's name as a string, each set in the
 * constructor and replaceable through its setter.
 */
package com.valvafen.ovoparktv.event;

/**
 * 同步任务信息
 */
public class SycTaskInfoEvent {
    private boolean isCreate;
    private long millis;
    private String fromClassName;

    public SycTaskInfoEvent(boolean isCreate, long millis, String fromClassName) {
        this.isCreate = isCreate;
        this.millis = millis;
        this.fromClassName = fromClassName;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getFromClassName() {
        return fromClassName;
    }

    public void setFromClassName(String fromClassName) {
        this.fromClassName = fromClassName;
    }
}

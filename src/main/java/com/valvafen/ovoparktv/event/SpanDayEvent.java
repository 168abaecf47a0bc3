/*
 * Carries one string, set in the constructor, with only a getter, so it cannot change after
 * creation.
 */
package com.valvafen.ovoparktv.event;

/**
 * 跨天（每天 0 点 10 分）定时更新任务
 */
public class SpanDayEvent {

    private String className;   // 发出者

    public SpanDayEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}

package com.valvafen.ovoparktv.event;

/**
 * 启动流程指示灯事件，type 为 1-6，对应 TopView 中的第 type 个指示灯
 */
public class ProcessLight {
    private int type;

    public ProcessLight(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

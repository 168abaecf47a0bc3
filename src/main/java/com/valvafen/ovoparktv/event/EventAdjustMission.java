package com.valvafen.ovoparktv.event;

// 主线程通知--需要调整任务
public class EventAdjustMission {
}

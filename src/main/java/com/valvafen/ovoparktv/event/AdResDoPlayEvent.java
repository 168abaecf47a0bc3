package com.valvafen.ovoparktv.event;

/**
 * 获得资源更新通知，播放新资源
 */
public class AdResDoPlayEvent {
}

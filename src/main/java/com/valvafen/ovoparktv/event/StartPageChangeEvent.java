package com.valvafen.ovoparktv.event;

/**
 * 启动页广告发生了更新，此时重新显示启动页，
 * 重新加载新资源
 */

public class StartPageChangeEvent {
}

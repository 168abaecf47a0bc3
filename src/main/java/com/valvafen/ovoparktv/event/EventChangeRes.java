package com.valvafen.ovoparktv.event;

/**
 * 资源需要更新事件
 * */

public class EventChangeRes {
}

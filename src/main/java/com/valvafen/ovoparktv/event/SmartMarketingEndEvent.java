package com.valvafen.ovoparktv.event;

/**
 * 智能营销结束事件
 *
 */

public class SmartMarketingEndEvent {
}

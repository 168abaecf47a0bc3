package com.lorletia.mvpframe.model;

/**
 * 用于传递时间 而不收参数时
 */
public class BlankEvent {
}

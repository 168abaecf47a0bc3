package com.lorletia.mvpframe.base.view;

/**
 * MvpView代表一个view的Interface，用来展示数据在UI（比如 Activity，fragment或者一个自定义view）
 * 它一般是一个Activity，Fragment。
 */

public interface MvpView {
}

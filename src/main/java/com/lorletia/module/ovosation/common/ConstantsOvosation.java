/*
 * Groups the integer constants for display orientation and for how many screens a layout shows.
 */
package com.lorletia.module.ovosation.common;

/**
 * @description 常量类
 */
public interface ConstantsOvosation {

    interface Orientation {
        //横向（普通电视）
        int HORIZONTAL = 1;
        //竖向（广告机）
        int VERTICAL = 2;
    }

    /**
     * Each value equals the number of screens the style names, 1 or 4.
     */
    interface ShowStyle {
        //一拖一
        int VALUE_1_SCREEN = 1;
        //一拖四
        int VALUE_4_SCREEN = 4;
    }

}

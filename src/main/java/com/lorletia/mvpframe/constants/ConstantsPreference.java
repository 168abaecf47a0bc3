/*
 * Holds the preferences file name and keys for stored settings; BasePortraitMvpActivity reads
 * DEVICE_CONFIG_JSON from the NAME file.
 */
package com.lorletia.mvpframe.constants;

/**
 * @描述：SharedPreference 存储时用到的key
 */
public interface ConstantsPreference {
    //设备参数保存文件的名字
    String NAME = "face_params";
    //服务器地址
    String SERVER_ADDR = "SERVER_ADDR";
    //服务请求地址
    String SERVER_CONFIG_JSON = "SERVER_CONFIG_JSON";
    //设备参数配置
    String DEVICE_CONFIG_JSON = "DEVICE_CONFIG_JSON";
    /**
     * Each of these keys uses its own constant name as its string value.
     */
    String PLAY_NEXT_LEFT_AD_RES_TIME_POINT = "PLAY_NEXT_LEFT_AD_RES_TIME_POINT";
    String PLAY_NEXT_RIGHT_AD_RES_TIME_POINT = "PLAY_NEXT_RIGHT_AD_RES_TIME_POINT";
    String DEBUG_MODE = "DEBUG_MODE";
    String SERVER_NEW_ADDR_KEY = "SERVER_NEW_ADDR_KEY";
}

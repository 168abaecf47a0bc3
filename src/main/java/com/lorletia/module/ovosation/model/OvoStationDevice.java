package com.lorletia.module.ovosation.model;

/**
 * 视频通路（VideoPath.videoDeviceVos）里的一台设备；目前没有字段被读取。
 */
public class OvoStationDevice {
}

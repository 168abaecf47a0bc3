package com.valvafen.ovoparktv.model;

/**
 * 任务下发的播放设备（NetMissionBean.playDevices 中的一项）。应用不读取其中任何字段，解析时只保留列表本身
 */
public class PlayDeviceBean {
}

package com.valvafen.ovoparktv.event;

/**
 * 背景音乐开关状态改变
 * */

public class PlaySoundChangeEvent {
}

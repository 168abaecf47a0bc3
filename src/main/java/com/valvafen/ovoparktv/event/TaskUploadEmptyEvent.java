/*
 * Carries either one task name with its screen number, both fixed by the constructor, or a list of
 * names added afterwards with setNameList. The constructor never sets nameList, so it stays null
 * until the setter is called.
 */
package com.valvafen.ovoparktv.event;

import java.util.List;

/**
 * 上报当前播放的任务名：单个屏（taskName, screenNum），或四个屏的任务名列表（nameList 非空时优先）
 */
public class TaskUploadEmptyEvent {

    private String taskName;
    private int screenNum;
    private List<String> nameList;

    public TaskUploadEmptyEvent(String taskName, int screenNum) {
        this.taskName = taskName;
        this.screenNum = screenNum;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getScreenNum() {
        return screenNum;
    }

    public List<String> getNameList() {
        return nameList;
    }

    /**
     * Stores the list as given, and it may be null; the constructor's single name and screen
     * number stay as they were.
     */
    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }
}

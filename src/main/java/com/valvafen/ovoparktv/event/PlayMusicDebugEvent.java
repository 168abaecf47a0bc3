/*
 * Carries a status text and a finish flag, both set in the constructor.
 */
package com.valvafen.ovoparktv.event;

public class PlayMusicDebugEvent {
    private String status;
    private boolean isFinish;
    /**
     * The constructor never sets playTime; it stays null until setPlayTime is called.
     */
    private String playTime;

    public PlayMusicDebugEvent(String status, boolean isFinish) {
        this.status = status;
        this.isFinish = isFinish;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}

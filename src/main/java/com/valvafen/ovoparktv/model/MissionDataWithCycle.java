/*
 * Pairs a boolean cycle flag with a list of NetMissionBean missions; the list is stored and
 * returned as given and is null if never set.
 */
package com.valvafen.ovoparktv.model;

import java.util.List;

public class MissionDataWithCycle {
    private boolean cycle;

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public List<NetMissionBean> getData() {
        return data;
    }

    public void setData(List<NetMissionBean> data) {
        this.data = data;
    }

    private List<NetMissionBean> data;
}

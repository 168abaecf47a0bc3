/*
 * Wraps a batch of NetSpeed samples so the whole batch can be written as JSON through the
 * inherited getDataStr.
 */
package com.valvafen.ovoparktv.model;

import java.util.ArrayList;
import java.util.List;

public class NetSpeedBean extends DataBaseEntity {
    private List<NetSpeed> dataList;

    public NetSpeedBean(List<NetSpeed> netSpeeds){
        // Copies the given samples into a new ArrayList, so later changes to the caller's list do
        // not reach this bean. A null argument makes addAll throw NullPointerException.
        dataList = new ArrayList<>();
        dataList.addAll(netSpeeds);
    }

    public List<NetSpeed> getDataList() {
        return dataList;
    }

    public void setDataList(List<NetSpeed> dataList) {
        this.dataList = dataList;
    }

}

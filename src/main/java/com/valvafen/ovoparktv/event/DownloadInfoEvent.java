/*
 * Immutable event holding the traffic of one finished download, in whole kilobytes.
 */
package com.valvafen.ovoparktv.event;

/**
 * 下载流量统计：一个任务下载结束时上报的流量（KB）
 */
public class DownloadInfoEvent {

    private int flow;   // 流量，单位KB

    public DownloadInfoEvent(int flow) {
        this.flow = flow;
    }

    public int getFlow() {
        return flow;
    }
}

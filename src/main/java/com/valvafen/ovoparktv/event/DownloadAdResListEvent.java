/*
 * Carries a list of ad resources to download together with a total count and a remaining count,
 * all public fields set once by the constructor.
 */
package com.valvafen.ovoparktv.event;

import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.List;

public class DownloadAdResListEvent {
    public List<AdResource> adResourceList;          // 待下载广告资源集合
    public int totalNum;                             // 总数量
    public int leftNum;                              // 剩余个数

    /**
     * The list reference is stored as passed.
     */
    public DownloadAdResListEvent(List<AdResource> list, int total, int left){
        adResourceList = list;
        totalNum = total;
        leftNum = left;
    }
}

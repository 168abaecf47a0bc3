/*
 * Plain data holder with public fields for one screen entry: device identity, login and IP, a
 * resource URL, a screen order and a plan id.
 */
package com.lorletia.module.ovosation.model;

//信发定时任务返回数据
public class NetXinfaScreensBean {
    public String id;
    public String createId;
    public String modifyId;
    public String createTime;
    public String modifyTime;
    public int deviceId;
    public String deviceAccount;
    public String devicePassword;
    public String deviceIp;
    public String resourceUrl;
    public int screenOrder;
    public String xinfaPreplanId;
}

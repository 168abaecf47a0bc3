/*
 * Records one network-speed sample: a device MAC, a float speed and a long timestamp, all supplied
 * to the only constructor. Extending DataBaseEntity gives it getDataStr for JSON output, and
 * NetSpeedBean gathers these samples into a list.
 */
package com.valvafen.ovoparktv.model;

public class NetSpeed extends DataBaseEntity{
    private String deviceMac;
    private float netSpeed;
    private long timeStamo;
    /**
     * There is no no-argument constructor, so every sample must be created with all three values.
     */
    public NetSpeed(String mac, float speed, long timeStamo){
        this.deviceMac = mac;
        this.netSpeed = speed;
        this.timeStamo = timeStamo;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public float getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(float netSpeed) {
        this.netSpeed = netSpeed;
    }

    public long getTimeStamo() {
        return timeStamo;
    }

    public void setTimeStamo(long timeStamo) {
        this.timeStamo = timeStamo;
    }

}

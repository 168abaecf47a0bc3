/*
 * Mutable bean for one plan resource. Its accessor names follow the underscored field names, as in
 * getResource_id and getResource_url, and no setter validates its input.
 */
package com.valvafen.ovoparktv.model;

/**
 * 智能营销方案中的一个资源（PlanDataInfo.resources / endResources）。duration 为秒数字符串
 */
public class PlanResBean {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int resource_id;
    private String resource_url;
    /**
     * Primitive int with no check on its range; this class gives the value no meaning.
     */
    private int type;
    private String name;
    /**
     * Seconds held as text, for example "15"; nothing here converts it, so a reader that needs a
     * number must handle null or non-numeric text itself.
     */
    private String duration;

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

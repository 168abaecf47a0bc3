/*
 * Describes one plan: an int id, a name, two scan settings kept as strings, and two PlanResBean
 * lists, resources and endResources. Every accessor reads or writes one field with no copying or
 * checks. The lists returned are therefore the stored instances, or null if never set.
 */
package com.valvafen.ovoparktv.model;

import java.util.List;

public class PlanDataInfo {
    public List<PlanResBean> getEndResources() {
        return endResources;
    }

    public void setEndResources(List<PlanResBean> endResources) {
        this.endResources = endResources;
    }

    public List<PlanResBean> getResources() {
        return resources;
    }

    public void setResources(List<PlanResBean> resources) {
        this.resources = resources;
    }

    public String getScan_location() {
        return scan_location;
    }

    public void setScan_location(String scan_location) {
        this.scan_location = scan_location;
    }

    public String getScan_size() {
        return scan_size;
    }

    public void setScan_size(String scan_size) {
        this.scan_size = scan_size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int id;
    private String name;
    /**
     * scan_location and scan_size are plain strings; no parsing of a position or size happens
     * here.
     */
    private String scan_location;
    private String scan_size;
    /**
     * resources and endResources share the element type PlanResBean and are independent lists.
     */
    private List<PlanResBean> resources;
    private List<PlanResBean> endResources;
}

/*
 * Plain data holder for one device's ids, status codes, version, grouping, registration and
 * binding times, and sound and focus settings. It has no logic: each getter returns its field and
 * each setter overwrites it. An unset int reads 0, an unset boolean false and an unset String
 * null.
 */
package com.valvafen.ovoparktv.model;

public class DeviceStatus {

    /**
     * is_latest_version is an int, not a boolean, so callers compare its value rather than test it
     * as true or false.
     */
    public int getIs_latest_version() {
        return is_latest_version;
    }

    public void setIs_latest_version(int is_latest_version) {
        this.is_latest_version = is_latest_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * online_status is a String while device_status is an int; they are separate fields and
     * nothing here keeps them in agreement.
     */
    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    /**
     * The boolean getter uses the is prefix, so bean conventions see the property as auto_focus.
     */
    public boolean isAuto_focus() {
        return auto_focus;
    }

    public void setAuto_focus(boolean auto_focus) {
        this.auto_focus = auto_focus;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public int getDevice_status() {
        return device_status;
    }

    public void setDevice_status(int device_status) {
        this.device_status = device_status;
    }

    public int getDep_id() {
        return dep_id;
    }

    public void setDep_id(int dep_id) {
        this.dep_id = dep_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * register_time and binding_time stay as raw strings; no date parsing or format check happens
     * in this class.
     */
    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getBinding_time() {
        return binding_time;
    }

    public void setBinding_time(String binding_time) {
        this.binding_time = binding_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * device_sound is a plain int with no range check, so any value set is returned unchanged.
     */
    public int getDevice_sound() {
        return device_sound;
    }

    public void setDevice_sound(int device_sound) {
        this.device_sound = device_sound;
    }

    private int id;
    private int device_status;
    private String device_mac;
    private String binding_time;
    private String register_time;
    private String device_type;
    private int dep_id;
    private String device_version;
    private int group_id;
    private boolean auto_focus;
    private String online_status;
    private String device_name;
    private int device_sound;
    private int is_latest_version;
}

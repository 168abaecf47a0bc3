/*
 * Holds one device's settings as a flat bean: identifiers, network values, camera and screen
 * options, logo and brand text, and a list of FunctionModel entries. Objects come in through
 * stringToBean, which hands the string to GsonUtils.fromJson with a TypeToken for this class. They
 * go out through the inherited getDataStr. No field here carries a serialized-name annotation, so
 * under Gson's default naming each JSON key must match the field name exactly, snake_case
 * included. Beyond that parse helper the class has only getters and setters, so nothing is checked
 * or defaulted after parsing.
 */
package com.lorletia.mvpframe.model;

import com.google.gson.reflect.TypeToken;
import com.lorletia.core.utilscode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Extends the raw DataBaseEntity type only to inherit getDataStr; the generic parameter is left
 * unbound.
 */
public class DeviceConfig extends DataBaseEntity implements Serializable {
    private int group_id;
    private int dep_id;
    /**
     * Public, initialised to 0, and without a getter or setter, so callers read and write it
     * directly; a JSON string lacking this key leaves it at 0.
     */
    public int residence_time = 0;
    private String advertisements;
    private int blur;
    private String ip;
    private String macs;
    private int activity_id;
    private String activity_name;
    private int id;
    /**
     * An int kept separate from the float angle_of_rotation; setting one never changes the other.
     */
    private int angel;
    private String interactive_mode;
    private String interactive_mode_name;
    private boolean auto_focus;
    private int crop_percent;
    private int refresh_time;
    private String device_version;
    /**
     * Held as an int rather than a boolean, so the source must send a number; with Gson, a JSON
     * true or false here makes the whole parse fail.
     */
    private int is_latest_version;
    private int min_face_size;
    private int default_startup_function_id;
    /**
     * Stays null when the JSON has no functionList key, so callers must null-check before
     * iterating; each element is parsed with FunctionModel's own key mapping.
     */
    private List<FunctionModel> functionList;
    //logo内容 有的话就是文字
    private String enterprise_id_slogo;
    //logo 为图片url
    private String enterprise_id_logo_url;
    //品牌名称
    private String brand_name;
    //摄像头型号
    private String camera_model;
    //前后 置摄像头
    private Integer front_behind_camera;
    //横竖 屏
    private Integer horizontal_vertical_screen;
    //摄像头旋转角度 默认是0
    private float angle_of_rotation;
    /**
     * The only camelCase field in the class, so its JSON key is spelled websocketCallbackUrl
     * rather than in snake_case.
     */
    private String websocketCallbackUrl;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getDep_id() {
        return dep_id;
    }

    public void setDep_id(int dep_id) {
        this.dep_id = dep_id;
    }

    /**
     * Boxed Integer, so it returns null when the key was absent; unboxing it straight into an int
     * throws a NullPointerException.
     */
    public Integer getHorizontal_vertical_screen() {
        return horizontal_vertical_screen;
    }

    public void setHorizontal_vertical_screen(Integer horizontal_vertical_screen) {
        this.horizontal_vertical_screen = horizontal_vertical_screen;
    }

    public List<FunctionModel> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<FunctionModel> functionList) {
        this.functionList = functionList;
    }

    /**
     * Same as the screen value: null when absent, so check it before comparing it with an int.
     */
    public Integer getFront_behind_camera() {
        return front_behind_camera;
    }

    public void setFront_behind_camera(Integer front_behind_camera) {
        this.front_behind_camera = front_behind_camera;
    }

    public String getCamera_model() {
        return camera_model;
    }

    public void setCamera_model(String camera_model) {
        this.camera_model = camera_model;
    }

    /**
     * A primitive float, so a missing key reads as 0.0 rather than null.
     */
    public float getAngle_of_rotation() {
        return angle_of_rotation;
    }

    public void setAngle_of_rotation(float angle_of_rotation) {
        this.angle_of_rotation = angle_of_rotation;
    }

    public String getWebsocketCallbackUrl() {
        return websocketCallbackUrl;
    }

    public void setWebsocketCallbackUrl(String websocketCallbackUrl) {
        this.websocketCallbackUrl = websocketCallbackUrl;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getDevice_version() {
        return device_version;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public int getIs_latest_version() {
        return is_latest_version;
    }

    public void setIs_latest_version(int is_latest_version) {
        this.is_latest_version = is_latest_version;
    }

    public int getMin_face_size() {
        return min_face_size;
    }

    public void setMin_face_size(int min_face_size) {
        this.min_face_size = min_face_size;
    }

    /**
     * Nothing in this class checks this id against functionList; an absent key leaves it at 0.
     */
    public int getDefault_startup_function_id() {
        return default_startup_function_id;
    }

    public void setDefault_startup_function_id(int default_startup_function_id) {
        this.default_startup_function_id = default_startup_function_id;
    }

    public int getAngel() {
        return angel;
    }

    public void setAngel(int angel) {
        this.angel = angel;
    }

    /**
     * A missing key gives false, the same as an explicit false, so the two cannot be told apart
     * after parsing.
     */
    public boolean isAuto_focus() {
        return auto_focus;
    }

    public void setAuto_focus(boolean auto_focus) {
        this.auto_focus = auto_focus;
    }

    public int getCrop_percent() {
        return crop_percent;
    }

    public void setCrop_percent(int crop_percent) {
        this.crop_percent = crop_percent;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getEnterprise_id_slogo() {
        return enterprise_id_slogo;
    }

    public void setEnterprise_id_slogo(String enterprise_id_slogo) {
        this.enterprise_id_slogo = enterprise_id_slogo;
    }

    public String getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(String advertisements) {
        this.advertisements = advertisements;
    }

    public String getEnterprise_id_logo_url() {
        return enterprise_id_logo_url;
    }

    public void setEnterprise_id_logo_url(String enterprise_id_logo_url) {
        this.enterprise_id_logo_url = enterprise_id_logo_url;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInteractive_mode() {
        return interactive_mode;
    }

    public void setInteractive_mode(String interactive_mode) {
        this.interactive_mode = interactive_mode;
    }

    public String getInteractive_mode_name() {
        return interactive_mode_name;
    }

    public void setInteractive_mode_name(String interactive_mode_name) {
        this.interactive_mode_name = interactive_mode_name;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    /**
     * The anonymous TypeToken subclass captures DeviceConfig as the target type. For this
     * non-generic class that is the same type DeviceConfig.class would give. The result carries
     * every field of the class, including functionList, which is built as FunctionModel objects.
     */
    public static DeviceConfig stringToBean(String objectStr) {
        return GsonUtils.fromJson(objectStr, new TypeToken<DeviceConfig>() {
        }.getType());
    }
}

/*
 * Describes one entry of DeviceConfig's functionList. The mapped fields carry fastjson @JSONField
 * names, and the camelCase ones also carry Gson @SerializedName, so both libraries use the same
 * snake_case keys. stringToBean parses through GsonUtils with a TypeToken for this class.
 */
package com.lorletia.mvpframe.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lorletia.core.utilscode.util.GsonUtils;

public class FunctionModel extends DataBaseEntity {
    @JSONField(name = "version_code")
    public String version_code;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "function_id")
    @SerializedName("function_id")
    public int functionId;
    @JSONField(name = "function_name")
    @SerializedName("function_name")
    public String functionName;
    @JSONField(name = "icon_url")
    @SerializedName("icon_url")
    public String iconUrl;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "application_id")
    @SerializedName("application_id")
    public String applicationId;
    @JSONField(name = "launcher_activity")
    @SerializedName("launcher_activity")
    public String launcherActivity;
    /**
     * Neither this field nor installSatus has an annotation, so each maps to a key spelled exactly
     * as the field; absent keys keep false and 0.
     */
    public boolean isDefaultBoot = false;
    public int installSatus = 0;

    public static FunctionModel stringToBean(String objectStr) {
        return GsonUtils.fromJson(objectStr, new TypeToken<FunctionModel>() {
        }.getType());
    }
}

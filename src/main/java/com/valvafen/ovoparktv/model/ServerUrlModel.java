/*
 * Holds the server addresses as four public String fields and builds an instance from a JSON
 * string.
 */
package com.valvafen.ovoparktv.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.reflect.TypeToken;
import com.valvafen.ovoparktv.util.GsonUtils;

public class ServerUrlModel {
    @JSONField(name = "bossServerUrl")
    public String bossServerUrl;

    @JSONField(name = "websocketServerUrl")
    public String websocketServerUrl;

    @JSONField(name = "supportServerUrl")
    public String supportServerUrl;

    @JSONField(name = "facePulsPlusIp")
    public String facePulsPlusIp;

    public static ServerUrlModel stringToBean(String json) {
        ServerUrlModel serverInfoObj = GsonUtils.fromJson(json, new TypeToken<ServerUrlModel>() {
        }.getType());
        return serverInfoObj;

    }

}

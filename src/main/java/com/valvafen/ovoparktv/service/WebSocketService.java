/*
 * Keeps a device WebSocket connection to the push server and turns its messages into EventBus
 * events. onCreate registers on the EventBus and loads the group and department ids from saved
 * device config. The handler for CheckWebSocketServiceEvent then either builds the client, sends a
 * heartbeat, or fetches the ids again from the platform API. Incoming messages are mapped by
 * msgType to specific events. Other components send text through WebSocketPushEvent and
 * UpdateDeviceStatusEvent. The shared fields groupId, depId and isConnected decide when to
 * reconnect.
 */
package com.valvafen.ovoparktv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvafen.ovoparktv.api.XinfaApi;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.caoustc.okhttplib.utils.StringUtils;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.data.FaceStarDataBean;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.FR3ADEvent;
import com.valvafen.ovoparktv.event.SmartMarketingEndEvent;
import com.valvafen.ovoparktv.event.SmartMarketingModifyEvent;
import com.valvafen.ovoparktv.event.StartPageChangeEvent;
import com.valvafen.ovoparktv.event.UpdateDeviceStatusEvent;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.event.WebSocketMessageEvent;
import com.valvafen.ovoparktv.event.WebSocketPushEvent;
import com.valvafen.ovoparktv.jsonresult.WSMessageResult;
import com.valvafen.ovoparktv.model.GetMessageListObj;
import com.valvafen.ovoparktv.serviceApi.network.OnPlatformCallback;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.ovoparktv.websocket.JavaWebSocket;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.handshake.ServerHandshake;

/**
 * description：socket长连接服务<br />
 */

public class WebSocketService extends Service {

    private final String TAG = WebSocketService.class.getSimpleName();
    private JavaWebSocket client;
    /**
     * A value of 0 in groupId or depId means unknown. initClient refuses to connect until both are
     * non-zero.
     */
    private int groupId;
    private int depId;
    /**
     * Set true only after the server's marker message arrives, and reset to false on close. An
     * open socket alone does not count as connected.
     */
    private boolean isConnected;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. The connection
        // itself is rebuilt only by the next check event.
        return Service.START_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new SocketBinder();
    }

    //Binder
    public class SocketBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.d(TAG,"WebSocketService is running");
        super.onCreate();
        // Registration must come before any event arrives, because the check, push and status
        // handlers are the only way to drive the connection.
        EventBus.getDefault().register(this);
        getLocalDepAndGroupId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops any further check events from recreating the client after
        // destruction.
        EventBus.getDefault().unregister(this);
        if (client != null) {
            client.close();
            client = null;
        }
        Log.d(TAG,"WebSocketService is destroyed");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckWebSocketServiceEvent event) {
        // The heartbeat path needs all three conditions: a client exists, it is not closed, and
        // the marker was received. Any other state discards the client and starts a new
        // connection.
        if (client != null && !client.isClosed() && isConnected) {
            // Ids can be lost even while the connection is up. Fetching them from the server
            // triggers initClient again once they arrive.
            if (groupId == 0 || depId == 0) {
                getGroupDepId();
            } else {
                if (isConnected) sendHeartMessage("0");
            }
        } else {
            if (client != null) {
                client.close();
                client = null;
            }
            initClient();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebSocketPushEvent event) {
        if (event != null && !StringUtils.isEmpty(event.getMsg())) {
            sendMessage(event.getMsg());
        }
    }



    //上报设备状态信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDeviceStatus(UpdateDeviceStatusEvent event){
        // Produces JSON such as {"msgType":<status>}, with the status value taken from the event.
        JSONObject object = new JSONObject();
        object.put("msgType", event.getStatus());
        sendMessage(object.toJSONString());
    }

    /**
     * 给服务端发信息
     *
     * @param message
     */
    private void sendMessage(String message) {
        KLog.i(message);
        // Messages sent while no client exists are dropped after logging.
        if (client != null) {
            client.send(message);
        }
    }

    private void getLocalDepAndGroupId() {
        DeviceConfig deviceConfig = null;
        try {
            SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance("face_params");
            // The config is stored as a JSON string under DEVICE_CONFIG_JSON in the "face_params"
            // preferences. If parsing yields null, the NullPointerException is caught and the ids
            // keep their previous values.
            deviceConfig = DeviceConfig.stringToBean((String) preferencesUtils.getParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", ""));
            depId = deviceConfig.getDep_id();
            groupId = deviceConfig.getGroup_id();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void initClient() {
        KLog.i(TAG, "initClient");
        String device_sn= StringUtil.getNewMac(false);
        // Without a device serial the URL cannot be built, so the service stops itself.
        if (TextUtils.isEmpty(device_sn)){
         stopSelf();
         return;
        }
        if (groupId == 0 || depId == 0){
            //DepId和GroupId丢失防护措施
            getLocalDepAndGroupId();
            // The ids are only reloaded here and no connection is made. The next
            // CheckWebSocketServiceEvent retries with the reloaded values.
            return;
        }
        String selectUrl;
        String baseUrl = ADApplicationOptions.serverUrl("ws://203.0.113.10:8888/netty-websocket/connect?deviceId=");
        String deviceType = "&deviceType=xinfa";
        String enterprise = "&enterpriseId=";
        String deptId = "&deptId=";
        // For example, serial "AB12", groupId 5 and depId 7 give a URL ending in
        // deviceId=AB12&deviceType=xinfa&enterpriseId=5&deptId=7.
        selectUrl = baseUrl + device_sn + deviceType + enterprise + groupId + deptId + depId;
        KLog.i(TAG,"fullUrl: "+selectUrl);
        Map<String, String> map = new HashMap<>();
        // The authenticator header is sent with the opening handshake.
        map.put("authenticator", "token Android_XinFa 2.20.35_20220228");
        client = JavaWebSocket.getInstance(selectUrl, map, new JavaWebSocket.OnGetWebSocketCallback() {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.d(TAG, "############ WebSocketClient connect ############");
            }

            @Override
            public void onMessage(String message) {
                KLog.a(TAG, "receive  message:" + message);
                // Every incoming message posts a connected-but-not-registered event before the
                // payload is inspected.
                EventBus.getDefault().post(new WebSocketConnectEvent(true,false));
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(message);
                    if (jsonObject.has("data")){
                        String data = jsonObject.getJSONObject("data").getString("data");
                        // A nested data.data value containing this marker text marks the link as
                        // connected and triggers device registration.
                        if (data.contains("你很帅")) {
                            isConnected = true;
                            EventBus.getDefault().post(new WebSocketConnectEvent(true,true));
                            goRegister();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String msg = new org.json.JSONObject(message).optString("msg");
                    // optInt returns 0 when msgType is absent. Such messages produce no
                    // WebSocketMessageEvent.
                    int msgType = new org.json.JSONObject(message).optInt("msgType");
                    if (msgType ==8121){
                        EventBus.getDefault().post(new StartPageChangeEvent());
                    }else if (msgType == 8126){
                        FaceStarDataBean starDataBean= JSON.parseObject(msg, FaceStarDataBean.class);
                        EventBus.getDefault().post(new FR3ADEvent(starDataBean));
                    }
                    // These checks are not chained to the ones above, and only 8129 skips the
                    // generic branch. For example, msgType 8128 posts SmartMarketingEndEvent and
                    // then also a WebSocketMessageEvent.
                    if (msgType ==8128){
                        EventBus.getDefault().post(new SmartMarketingEndEvent());
                    }

                    if (msgType ==8129){
                        EventBus.getDefault().post(new SmartMarketingModifyEvent(true));
                    }else {
                        if (msgType == 0)return;
                        //包装为消息事件并发送

                        GetMessageListObj data = new GetMessageListObj();
                        data.setContent(msg);

                        WSMessageResult result = new WSMessageResult();
                        result.setMsg(data);
                        result.setMsgType(msgType);
                        WebSocketMessageEvent event = new WebSocketMessageEvent(result);
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "############ WebSocketClient close ############");
                isConnected = false;
                // The close event lets listeners show the disconnection. Reconnecting waits for
                // the next CheckWebSocketServiceEvent.
                EventBus.getDefault().post(new WebSocketConnectEvent(false,false));
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
        });
        client.connect();


    }

    private void goRegister() {
      String macId= StringUtil.getNewMac(false);
        // Registration identifies the device to the server by its MAC-based serial, using a fixed
        // text prefix.
        sendMessage("XFTVFACE_PUSH_REGISTER:"+macId);
    }


    private void sendHeartMessage(String msgType) {
        Map maps = new HashMap<>();
        maps.put("msgType", msgType);
        maps.put("msg", "ping");
        // The message is sent as Map.toString() output rather than JSON, and the key order follows
        // the HashMap.
        sendMessage(maps.toString());
    }

    private void getGroupDepId() {
        OkHttpRequestParams params = new OkHttpRequestParams();
        params.addBodyParameter("device_mac",StringUtil.getNewMac(false) );
        XinfaApi.getInstance().getDeviceConfig(params, new OnPlatformCallback<DeviceConfig>() {
                    @Override
                    protected void onSuccess(DeviceConfig data, Stat stat) {
                        super.onSuccess(data, stat);
                        if (data != null) {
                            groupId = data.getGroup_id();
                            depId = data.getDep_id();
                            // initClient runs only when the platform returns a config. Error and
                            // failure callbacks leave the ids unchanged and make no connection.
                            initClient();
                        }
                    }

                    @Override
                    protected void onSuccessError(Stat stat) {
                        super.onSuccessError(stat);
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg) {
                        super.onFailure(statusCode, errMsg);
                    }
                });
    }


}

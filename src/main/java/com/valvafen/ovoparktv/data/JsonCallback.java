/*
 * Generic OkGo callback that turns a response body into a T with Gson. onStart adds a fixed header
 * and two fixed parameters to each request before it goes out. convertResponse reads the whole
 * body as a string, logs it, and parses it with whichever Type or Class the constructor received.
 */
package com.valvafen.ovoparktv.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    /**
     * With neither type nor clazz set, convertResponse still reads and logs the body but returns
     * null.
     */
    public JsonCallback() {
    }

    /**
     * 传递 type 的方式
     */
    public JsonCallback(Type type) {
        this.type = type;
    }

    /**
     * 传递 class 的方式
     */
    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // 统一的请求头部信息在这里添加
        request.headers("header1", "HeaderValue1")//
                .params("params1", "ParamsValue1", new boolean[0])//
                .params("token", "TOKEN_PLACEHOLDER", new boolean[0]);//
    }

    /**
     * 解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body yields null before anything is read or parsed.
        if(body==null) return null;
        // 响应体只能读取一次，先取出字符串再解析
        String json = body.string();
        Log.v("jsoncallback",json);
        T data = null;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(json));
        // Each constructor sets only one of type and clazz, so only one of these two parses runs
        // on the reader.
        if(type != null) data =  gson.fromJson(jsonReader,type);
        if(clazz != null) data =  gson.fromJson(jsonReader,clazz);
        return data;
    }
}

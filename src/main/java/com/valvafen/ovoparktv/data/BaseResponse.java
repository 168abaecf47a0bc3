/*
 * Outer envelope of a response: a result status string and a payload of type T, with getters and
 * setters only.
 */
package com.valvafen.ovoparktv.data;

/**
 * 鉴权服务器应答的外层：result 为 "ok" 时 data 有效。
 */
public class BaseResponse<T> {
    private String result;
    private T data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

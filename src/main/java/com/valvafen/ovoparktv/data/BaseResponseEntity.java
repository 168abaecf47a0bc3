/*
 * Holder for a payload of type T under a further data key.
 */
package com.valvafen.ovoparktv.data;

/**
 * 应答 data 内再包一层的 data。
 */
public class BaseResponseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

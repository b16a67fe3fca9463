package com.raldazo.dq.helper.api.bean;

/**
 * Envelope of every API reply; the payload is in data. Other fields of the reply are not read.
 */
public class BaseBean<T> {
    /**
     * Only set by deserialisation; there is no setter.
     */
    private T data;

    public T getData() {
        return data;
    }
}

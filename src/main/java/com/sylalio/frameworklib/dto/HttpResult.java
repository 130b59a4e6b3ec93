package com.sylalio.frameworklib.dto;

/**
 * The backend's reply: {"code":0,"msg":"...","data":...}. Code 0 is success.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

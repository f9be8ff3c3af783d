/*
 * Stand-in for NetworkResult of the maker's network library com.changfeng.core.network (not
 * served): the server envelope {"code":1000,"msg":"...","data":{...}}, read by Gson; code 1000 is
 * success.
 */
package com.changfeng.core.network;

public class NetworkResult<T> {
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

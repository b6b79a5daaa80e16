/*
 * Envelope for server replies whose data is a single object, with the status code and message
 * beside it.
 */
package com.ixbefen.yulegou.data;

/**
 * 服务器返回的单个对象结果
 */
public class AbsObject<T> {
    public String status;
    public String msg;
    public T data;
}

/*
 * Envelope for server replies whose data is a list, with the status code and message beside it.
 */
package com.ixbefen.yulegou.api;

import java.util.List;

/**
 * 服务器返回的列表结果
 */
public class Abs<T> {
    public String status;
    public String msg;
    public List<T> data;
}

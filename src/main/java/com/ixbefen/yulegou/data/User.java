/*
 * Logged-in user as returned by login and stored as JSON in preferences, with id, name, sex code
 * and avatar path.
 */
package com.ixbefen.yulegou.data;

/**
 * 登录用户
 */
public class User {
    public int uid;
    public String name;
    /** 1 男, 2 女 */
    public int sex;
    public String head_picture;

    public int getUid() {
        return uid;
    }
}

/*
 * One country choice: an id for filtering goods and a display value shown in the selection list.
 */
package com.ixbefen.yulegou.data;

import java.io.Serializable;

/**
 * 国家
 */
public class Country implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Holds the media entry type of the merchant detail, with a type string and an image path.
 */
package com.ixbefen.yulegou.data;

/**
 * 商户详情
 */
public class SellerDetailModel {

    /** 图片或视频 */
    public static class Media {
        public String MEDIA_TYPE;
        public String IMG_URL;
    }
}

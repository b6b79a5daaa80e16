/*
 * Declares the shop server's HTTP endpoints as a Retrofit interface. A single shared
 * implementation is reached through getGbApi. Every method is asynchronous and reports through a
 * Callback, and the screens check the reply's status string against "1" before using data.
 */
package com.ixbefen.yulegou.api;

import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.Address;
import com.ixbefen.yulegou.data.Country;
import com.ixbefen.yulegou.data.Feed_Service;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.data.MineOrderDetailedModel;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.data.PayModel;
import com.ixbefen.yulegou.data.ProductDetailModel;
import com.ixbefen.yulegou.data.User;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 商城服务器接口
 */
public interface GbApi {
    /**
     * Base address for both the API endpoint and image paths, which the adapters prepend to
     * server-relative thumbnails.
     */
    String HOST = "http://shop.example:8090";

    static GbApi getGbApi() {
        return Instance.API;
    }

    /**
     * The holder class is initialized on first access, so the RestAdapter is built the first time
     * getGbApi is called and then reused.
     */
    final class Instance {
        static final GbApi API = new RestAdapter.Builder().setEndpoint(HOST).build().create(GbApi.class);
    }

    /**
     * On success, data holds the User that MemberLoginActivity stores as JSON under "key:user".
     */
    @FormUrlEncoded
    @POST("/user/login")
    void login(@Field("account") String account, @Field("password") String password, Callback<AbsObject<User>> callback);

    @FormUrlEncoded
    @POST("/user/profile")
    void userprofile(@Field("uid") int uid, @Field("username") String username, @Field("sex") int sex,
                     @Field("head_picture") String headImg, Callback<Abs> callback);

    @GET("/country/list")
    void countries(Callback<Abs<Country>> callback);

    @GET("/goods/list")
    void goodsList(@Query("country_id") String countryId, Callback<Abs<ProductDetailModel.goods>> callback);

    @GET("/goods/detail")
    void goodsDetail(@Query("contentid") String productId, Callback<AbsObject<ProductDetailModel>> callback);

    @FormUrlEncoded
    @POST("/cart/add")
    void addShopCart(@Field("uid") int uid, @Field("contentid") String contentid, @Field("count") int count,
                     Callback<Abs<String>> callback);

    @GET("/cart/list")
    void shopCart(@Query("uid") int uid, Callback<Abs<Merchant>> callback);

    @GET("/address/list")
    void addressList(@Query("uid") int uid, Callback<Abs<Address>> callback);

    /**
     * moren 1 marks the address as the default, which ConfirmOrderUI prefers when it picks an
     * address.
     */
    @FormUrlEncoded
    @POST("/address/add")
    void AddAddress(@Field("uid") int uid, @Field("name") String name, @Field("tel") String tel,
                    @Field("area") String area, @Field("street") String street, @Field("moren") int moren,
                    Callback<Abs<String>> callback);

    @FormUrlEncoded
    @POST("/address/update")
    void updateAddress(@Field("uid") int user_id, @Field("id") int addressId, @Field("name") String user_name,
                       @Field("tel") String tel, @Field("area") String area, @Field("street") String address_content,
                       @Field("moren") int moren, Callback<Abs<String>> callback);

    /** merchants: the List&lt;Merchant&gt; as JSON; from_cart: the goods came from the cart */
    @FormUrlEncoded
    @POST("/order/submit")
    void submitOrder(@Field("uid") int uid, @Field("address_id") int addressId, @Field("from_cart") boolean fromCart,
                     @Field("merchants") String merchants, Callback<Abs<String>> callback);

    @GET("/order/list")
    void orderList(@Query("uid") int uid, Callback<Abs<MineOrderResult>> callback);

    @GET("/order/detail")
    void getOrderDetail(@Query("uid") int uid, @Query("order_sn") String orderSn,
                        Callback<AbsObject<MineOrderDetailedModel>> callback);

    /**
     * action and note are sent as free strings, and the reply uses the raw Abs type, so no typed
     * data is read from it.
     */
    @FormUrlEncoded
    @POST("/order/operation")
    void orderOperation(@Field("uid") int uid, @Field("order_sn") String orderSn, @Field("action") String action,
                        @Field("note") String note, Callback<Abs> callback);

    /**
     * The PayModel in the reply carries a page url and a param.
     */
    @GET("/order/pay")
    void gotoPay(@Query("uid") int uid, @Query("order_sn") String orderSn, Callback<AbsObject<PayModel>> callback);

    @GET("/service/feed")
    void feed_service(Callback<Abs<Feed_Service>> callback);
}

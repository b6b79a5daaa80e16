package com.ixbefen.yulegou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.ui.ConfirmOrderUI;
import com.ixbefen.yulegou.ui.MemberLoginActivity;
import com.ixbefen.yulegou.ui.ProductDetailedUI;
import com.ixbefen.yulegou.ui.ShopCartUI;
import com.ixbefen.yulegou.ui.StoreMainActivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductTest extends AppTestBase {

    static ProductDetailedUI openProduct(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailedUI.class).putExtra("productId", id);
        return Robolectric.buildActivity(ProductDetailedUI.class, intent).setup().get();
    }

    static View popup() {
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    static JsonArray orders() {
        return ShopServer.state().getAsJsonArray("orders");
    }

    @Test
    public void productPageShowsServerDataAndPictures() {
        ProductDetailedUI page = openProduct("101");
        waitForText(page, "日本面膜 20片装");
        String texts = texts(page);
        assertTrue(texts, texts.contains("￥99.00") && texts.contains("￥129.00") && texts.contains("东京优品馆"));
        assertTrue(texts, texts.contains("产地：日本\n规格：20片/盒\n") && texts.contains("1/3"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.buy_product).getVisibility());
        ImageView flag = (ImageView) page.findViewById(R.id.product_flag);
        waitFor(() -> flag.getDrawable() != null);
        int sent = 0xFF000000 | ("/images/provider/1.jpg".hashCode() & 0xFFFFFF);
        assertEquals(sent, ((BitmapDrawable) flag.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void recommendationLoadsThatProductAndHiddenGoodsCannotBeBought() {
        ProductDetailedUI page = openProduct("104");
        waitForText(page, "澳洲羊毛脂面霜");
        assertEquals(View.GONE, page.findViewById(R.id.property).getVisibility());
        ProductDetailedUI unsold = openProduct("105");
        waitForText(unsold, "澳洲蜂蜜 1kg");
        assertEquals(View.GONE, unsold.findViewById(R.id.buy_product).getVisibility());
        assertEquals(View.GONE, unsold.findViewById(R.id.impor_car).getVisibility());

        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) page.findViewById(R.id.shop);
        String first = ((com.ixbefen.yulegou.data.ProductDetailModel.goods) grid.getAdapter().getItem(0)).goods_name;
        ShopServer.state().getAsJsonArray("goods").get(4).getAsJsonObject().add("goods_images", new JsonArray());
        grid.performItemClick(null, 0, 0);
        waitFor(() -> ((TextView) page.findViewById(R.id.product_name)).getText().toString().equals(first));
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.property).getVisibility());
        assertTrue(texts(page).contains("净含量：1kg"));
        assertEquals(0, ((android.support.v4.view.ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("", ((TextView) page.findViewById(R.id.pager_size)).getText().toString());

        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertTrue(texts(recycled).contains("日本面膜 20片装"));
    }

    @Test
    public void cartButtonNeedsLogin() {
        ProductDetailedUI page = openProduct("101");
        waitForText(page, "日本面膜 20片装");
        page.findViewById(R.id.iv_car).performClick();
        next(page, MemberLoginActivity.class);
    }

    @Test
    public void addToCartWithCountTwoShowsInCart() {
        login();
        ProductDetailedUI page = openProduct("101");
        waitForText(page, "日本面膜 20片装");
        page.findViewById(R.id.impor_car).performClick();
        View popup = popup();
        popup.findViewById(R.id.product_minus).performClick();
        assertEquals("1", ((TextView) popup.findViewById(R.id.product_count)).getText().toString());
        popup.findViewById(R.id.product_plus).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.product_count)).getText().toString());
        popup.findViewById(R.id.btn_submit).performClick();
        waitForToast("添加成功，商品在购物车等您");
        JsonObject line = ShopServer.state().getAsJsonArray("cart").get(0).getAsJsonObject();
        assertEquals("101", line.get("contentid").getAsString());
        assertEquals(2, line.get("number").getAsInt());

        page.findViewById(R.id.iv_car).performClick();
        ShopCartUI cart = next(page, ShopCartUI.class);
        waitForText(cart, "合计：￥198.00");
        assertTrue(texts(cart).contains("日本面膜 20片装  ￥99.00 x2"));
        cart.findViewById(R.id.cart_back).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void buyNowCreatesOneOrderAndClosesProductPage() {
        login();
        ProductDetailedUI page = openProduct("102");
        waitForText(page, "日本保温杯 500ml");
        page.findViewById(R.id.buy_product).performClick();
        popup().findViewById(R.id.btn_submit).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("key:catid", true));
        assertEquals(1, ((List<Merchant>) intent.getSerializableExtra("merchantList")).size());

        ConfirmOrderUI confirm = Robolectric.buildActivity(ConfirmOrderUI.class, intent).setup().get();
        waitForText(confirm, "合计：￥158.00");
        waitForText(confirm, "13800000000");
        int before = orders().size();
        confirm.findViewById(R.id.confirm_submit).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(confirm).getResultCode());
        assertEquals(before + 1, orders().size());

        Shadows.shadowOf(page).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cartTabChecksOutEveryMerchantAndEmptiesCart() {
        login();
        JsonArray cart = ShopServer.state().getAsJsonArray("cart");
        cart.add(new com.google.gson.JsonParser().parse("{\"uid\":1,\"contentid\":\"101\",\"number\":2}"));
        cart.add(new com.google.gson.JsonParser().parse("{\"uid\":1,\"contentid\":\"103\",\"number\":1}"));
        StoreMainActivty main = MainScreenTest.startMain();
        main.findViewById(R.id.menu_shop).performClick();
        waitForText(main, "合计：￥326.00");
        assertTrue(texts(main).contains("首尔美妆店"));
        main.findViewById(R.id.cart_checkout).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("key:catid", false));

        ConfirmOrderUI confirm = Robolectric.buildActivity(ConfirmOrderUI.class, intent).setup().get();
        waitForText(confirm, "合计：￥326.00");
        waitForText(confirm, "13800000000");
        int before = orders().size();
        confirm.findViewById(R.id.confirm_submit).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(before + 2, orders().size());
        assertEquals("0001", orders().get(orders().size() - 1).getAsJsonObject().get("order_tag").getAsString());
        assertEquals(0, ShopServer.state().getAsJsonArray("cart").size());
    }

    @Test
    public void emptyCartOrMissingAddressStopsCheckout() {
        login();
        StoreMainActivty main = MainScreenTest.startMain();
        main.findViewById(R.id.menu_shop).performClick();
        waitForText(main, "合计：￥0.00");
        main.findViewById(R.id.cart_checkout).performClick();
        waitForToast("购物车是空的");

        ShopServer.state().getAsJsonArray("addresses").remove(0);
        ProductDetailedUI page = openProduct("102");
        waitForText(page, "日本保温杯 500ml");
        page.findViewById(R.id.buy_product).performClick();
        popup().findViewById(R.id.btn_submit).performClick();
        ConfirmOrderUI confirm = next(page, ConfirmOrderUI.class);
        waitForText(confirm, "请添加收货地址");
        int before = orders().size();
        confirm.findViewById(R.id.confirm_submit).performClick();
        waitForToast("请添加收货地址");
        assertEquals(before, orders().size());
    }
}

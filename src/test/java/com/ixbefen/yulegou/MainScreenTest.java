package com.ixbefen.yulegou;

import android.view.View;

import com.ixbefen.yulegou.ui.StoreMainActivty;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsBottomBarAndHomeGoods() {
        StoreMainActivty main = Robolectric.buildActivity(StoreMainActivty.class).setup().get();
        waitForText(main, "日本面膜 20片装");
        String texts = texts(main);
        assertTrue(texts, texts.contains("首页") && texts.contains("购物车") && texts.contains("我的"));
        assertTrue(texts, texts.contains("韩国气垫BB霜"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_bar).getVisibility());
    }
}

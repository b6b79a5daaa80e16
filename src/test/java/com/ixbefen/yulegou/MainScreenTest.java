/*
 * Checks the main screen: the bottom tabs and the frames each one shows, the home goods grid, the
 * country filter and how it is kept, the login gate on the cart and mine tabs, the login screen's
 * refusals, and MineFragment's rows. Most tests start from startMain, which waits until prices
 * show so that home goods have loaded. Tests that need a user call login() first.
 */
package com.ixbefen.yulegou;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbefen.yulegou.ui.MemberLoginActivity;
import com.ixbefen.yulegou.ui.MineOrderUI;
import com.ixbefen.yulegou.ui.MineProfileEditUI;
import com.ixbefen.yulegou.ui.ProductDetailedUI;
import com.ixbefen.yulegou.ui.Service_MessageUI;
import com.ixbefen.yulegou.ui.StoreMainActivty;
import com.ixbefen.yulegou.util.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    /**
     * Waits for any "￥" text, which appears once priced goods are on the home grid.
     */
    static StoreMainActivty startMain() {
        StoreMainActivty main = Robolectric.buildActivity(StoreMainActivty.class).setup().get();
        waitForText(main, "￥");
        return main;
    }

    /** The list or grid of the fragment in that frame (support fragments wrap their view once). */
    static AdapterView<?> listIn(Activity activity, int frameId) {
        // Child 0 of the frame is the fragment's wrapper. It is null until the fragment has added
        // its view, which is why callers poll until the result is not null.
        ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(frameId)).getChildAt(0);
        return wrapper == null ? null : (AdapterView<?>) wrapper.getChildAt(0);
    }

    @Test
    public void startShowsBottomBarAndHomeGoods() {
        StoreMainActivty main = startMain();
        String texts = texts(main);
        assertTrue(texts, texts.contains("首页") && texts.contains("购物车") && texts.contains("我的"));
        assertTrue(texts, texts.contains("日本面膜 20片装") && texts.contains("澳洲羊毛脂面霜"));
    }

    @Test
    public void goodsTapOpensProductPage() {
        StoreMainActivty main = startMain();
        AdapterView<?> grid = listIn(main, R.id.fragment_home);
        // Position 2 is the third goods cell; its product id travels as the string "103".
        grid.performItemClick(null, 2, 2);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailedUI.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("productId"));
    }

    @Test
    public void tabsSwitchFramesAndTitleBar() {
        login();
        StoreMainActivty main = startMain();
        // With a user logged in, the cart tab shows the mall frame and hides both the home frame
        // and the top bar.
        main.findViewById(R.id.menu_shop).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_mall).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relative_top_bar).getVisibility());
        // Child 1 of a menu item is its label, and the label's colour marks the selected tab.
        TextView shopLabel = (TextView) ((ViewGroup) main.findViewById(R.id.menu_shop)).getChildAt(1);
        assertEquals(main.getResources().getColor(R.color.menu_item_pressed), shopLabel.getCurrentTextColor());

        main.findViewById(R.id.menu_mine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_mine).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_mall).getVisibility());
        // Leaving the cart tab returns its label to the normal colour.
        assertEquals(main.getResources().getColor(R.color.menu_item), shopLabel.getCurrentTextColor());

        main.findViewById(R.id.menu_home).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_top_bar).getVisibility());
    }

    @Test
    public void backKeyOnceAsksToPressAgain() {
        StoreMainActivty main = startMain();
        // The first back press is not consumed and only shows the press-again toast.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitForToast("再按一次退出程序");
    }

    @Test
    public void countryChoiceFiltersGoodsAndIsKeptAfterRestart() {
        StoreMainActivty main = startMain();
        main.findViewById(R.id.ll_top_right).performClick();
        // The country list fills asynchronously, so the test polls until it has its three entries.
        waitFor(() -> listIn(main, R.id.fragment_country_select) != null
                && listIn(main, R.id.fragment_country_select).getCount() == 3);
        // Picking position 1 filters the goods to that country and stores its id in Preference.
        listIn(main, R.id.fragment_country_select).performItemClick(null, 1, 1);
        waitFor(() -> !texts(main).contains("日本面膜 20片装"));
        String texts = texts(main);
        assertTrue(texts, texts.contains("韩国气垫BB霜"));
        assertEquals("韩国", ((TextView) main.findViewById(R.id.txt_actionbar_country)).getText().toString());
        assertEquals("2", Preference.newInstance(main).getString("SelectCountryId"));

        // A new activity shows the stored country in its title right after setup and filters its
        // goods the same way.
        StoreMainActivty again = Robolectric.buildActivity(StoreMainActivty.class).setup().get();
        assertEquals("韩国", ((TextView) again.findViewById(R.id.txt_actionbar_country)).getText().toString());
        waitForText(again, "韩国气垫BB霜");
        assertFalse(texts(again).contains("日本面膜 20片装"));
    }

    @Test
    public void cartAndMineTabsNeedLoginAndLoginOpensThem() {
        StoreMainActivty main = startMain();
        // Without a login, the cart tab opens MemberLoginActivity and keeps the mall frame hidden.
        main.findViewById(R.id.menu_shop).performClick();
        MemberLoginActivity login = next(main, MemberLoginActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_mall).getVisibility());

        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        // Logging in with the seeded account finishes with RESULT_OK and stores user 1.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals(1, MyApplication.getLoginUser().getUid());

        // Once a user is logged in, the mine tab's frame becomes visible.
        main.findViewById(R.id.menu_mine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_mine).getVisibility());
    }

    @Test
    public void refusedOrEmptyLoginShowsToastAndStays() {
        MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class).setup().get();
        // Empty fields and a wrong password each get their own toast, and no user is stored.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("请输入账号和密码");
        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(MyApplication.getLoginUser());
    }

    @Test
    public void mineTabShowsUserAndRowsOpenTheirScreens() {
        login();
        StoreMainActivty main = startMain();
        main.findViewById(R.id.menu_mine).performClick();
        String texts = texts(main);
        // The seeded name, and sex 1 shown as 男, come from MineFragment.showUser.
        assertTrue(texts, texts.contains("张三") && texts.contains("男"));

        main.findViewById(R.id.mine_name_row).performClick();
        Intent name = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MineProfileEditUI.class.getName(), name.getComponent().getClassName());
        assertEquals(0, name.getIntExtra(MineProfileEditUI.TYPE, -1));
        main.findViewById(R.id.mine_sex_row).performClick();
        Intent sex = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(1, sex.getIntExtra(MineProfileEditUI.TYPE, -1));
        // The sex row sends its code as the string "1", matching String.valueOf in MineFragment.
        assertEquals("1", sex.getStringExtra(MineProfileEditUI.VALUE));
        main.findViewById(R.id.mine_orders).performClick();
        // next() checks that the started intent names the expected class before building that
        // screen.
        assertNotNull(next(main, MineOrderUI.class));
        main.findViewById(R.id.mine_service).performClick();
        assertNotNull(next(main, Service_MessageUI.class));
    }
}

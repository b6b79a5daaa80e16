/*
 * Drives the address and profile screens against the server started by AppTestBase, and checks
 * both what the screens show and what lands in ShopServer.state(). Address tests go from
 * ConfirmOrderUI into AddConsigneeAddressUI; profile tests go from the main screen's mine tab into
 * MineProfileEditUI. Each passes results back with receiveResult, as Android would on finish. Each
 * test calls login() first. Each address submit that is expected to be saved is preceded by
 * pastResendGuard.
 */
package com.ixbefen.yulegou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixbefen.yulegou.data.Merchandise;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.ui.AddConsigneeAddressUI;
import com.ixbefen.yulegou.ui.ConfirmOrderUI;
import com.ixbefen.yulegou.ui.MineProfileEditUI;
import com.ixbefen.yulegou.ui.StoreMainActivty;
import com.ixbefen.yulegou.util.Regex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressProfileTest extends AppTestBase {

    /**
     * Builds the order screen for one merchant holding one item at 99.00, passed under the same
     * merchantList key that ShopcartFragment uses; setup() runs the screen through to resume.
     */
    private static ConfirmOrderUI openConfirmOrder() {
        Merchandise goods = new Merchandise();
        goods.setId(101);
        goods.setName("日本面膜 20片装");
        goods.setNumber("1");
        goods.setPaidPrice("99.00");
        ArrayList<Merchandise> list = new ArrayList<Merchandise>();
        list.add(goods);
        Merchant merchant = new Merchant();
        merchant.setName("东京优品馆");
        merchant.setMerchandises(list);
        ArrayList<Merchant> merchants = new ArrayList<Merchant>();
        merchants.add(merchant);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderUI.class)
                .putExtra("merchantList", merchants);
        return Robolectric.buildActivity(ConfirmOrderUI.class, intent).setup().get();
    }

    /**
     * The address list inside the server's state; the tests read it, and the first test also
     * removes from it.
     */
    private static JsonArray addresses() {
        return ShopServer.state().getAsJsonArray("addresses");
    }

    /**
     * Sets all four address fields at once, so each invalid case overwrites the previous case's
     * values.
     */
    private static void fill(Activity screen, String name, String phone, String area, String street) {
        ((TextView) screen.findViewById(R.id.edit_name)).setText(name);
        ((TextView) screen.findViewById(R.id.edit_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.edit_area)).setText(area);
        ((TextView) screen.findViewById(R.id.edit_street)).setText(street);
    }

    /** The address screen drops a submit within a second of its last one (or of its opening). */
    private static void pastResendGuard() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addAddressFromConfirmOrderWithoutOne() {
        login();
        // Dropping the seeded address leaves the user with none, so the order screen shows its
        // add-address prompt.
        addresses().remove(0);
        ConfirmOrderUI confirm = openConfirmOrder();
        waitForText(confirm, "请添加收货地址");
        confirm.findViewById(R.id.confirm_address).performClick();
        // The intent is kept so that the same one can be handed back with receiveResult later.
        Intent intent = Shadows.shadowOf(confirm).getNextStartedActivity();
        AddConsigneeAddressUI add = Robolectric.buildActivity(AddConsigneeAddressUI.class, intent).setup().get();
        fill(add, "李四", "13912345678", "渝北区", "新南路 8 号");
        ((CheckBox) add.findViewById(R.id.checkbox_moren)).setChecked(true);
        pastResendGuard();
        add.findViewById(R.id.confirm_add_consignee).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        // The new address is expected at index 0 because the list was emptied first.
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("李四", saved.get("userName").getAsString());
        assertEquals(1, saved.get("moren").getAsInt());

        Shadows.shadowOf(confirm).receiveResult(intent, Activity.RESULT_OK, null);
        // The order screen joins name and phone with two spaces, then puts area and street, run
        // together, on the next line.
        waitForText(confirm, "李四  13912345678\n渝北区新南路 8 号");
    }

    @Test
    public void editAddressSendsChangesOnly() {
        login();
        ConfirmOrderUI confirm = openConfirmOrder();
        // The seeded address's phone appearing means the order screen has loaded that address.
        waitFor(() -> texts(confirm).contains("13800000000"));
        confirm.findViewById(R.id.confirm_address).performClick();
        Intent intent = Shadows.shadowOf(confirm).getNextStartedActivity();
        AddConsigneeAddressUI edit = Robolectric.buildActivity(AddConsigneeAddressUI.class, intent).setup().get();
        // Opening with an existing address puts the screen in edit mode: the update button is
        // shown, the add button is gone and the default box is ticked.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.confirm_update_consignee).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.confirm_add_consignee).getVisibility());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkbox_moren)).isChecked());

        // Submitting unchanged fields is expected to show the no-change toast, with no guard wait
        // before it.
        edit.findViewById(R.id.confirm_update_consignee).performClick();
        waitForToast("信息没有任何修改");

        ((TextView) edit.findViewById(R.id.edit_street)).setText("解放碑 1 号");
        // Changing only the street and then waiting out the guard lets the update go through.
        pastResendGuard();
        edit.findViewById(R.id.confirm_update_consignee).performClick();
        waitFor(edit::isFinishing);
        assertEquals("解放碑 1 号", addresses().get(0).getAsJsonObject().get("detailContent").getAsString());
        Shadows.shadowOf(confirm).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> texts(confirm).contains("解放碑 1 号"));
    }

    @Test
    public void areaPickerReturnsDistrictOrTypedAddress() {
        login();
        AddConsigneeAddressUI add = Robolectric.buildActivity(AddConsigneeAddressUI.class).setup().get();
        add.findViewById(R.id.edit_area).performClick();
        Intent intent = Shadows.shadowOf(add).getNextStartedActivity();
        // TYPE 3 is the area-picker mode of MineProfileEditUI.
        assertEquals(3, intent.getIntExtra(MineProfileEditUI.TYPE, -1));

        MineProfileEditUI picker = Robolectric.buildActivity(MineProfileEditUI.class, intent).setup().get();
        assertEquals("所在地区", picker.getTitle().toString());
        ((AdapterView<?>) picker.findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        Intent picked = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("渝北区", picked.getStringExtra(MineProfileEditUI.VALUE));
        // Delivering the picker's result makes the add screen copy VALUE into its area field.
        Shadows.shadowOf(add).receiveResult(intent, Activity.RESULT_OK, picked);
        assertEquals("渝北区", ((TextView) add.findViewById(R.id.edit_area)).getText().toString());

        // A second picker built from the same intent tests the typed path: done with an empty
        // field gives a toast, and done with text returns that text.
        MineProfileEditUI typed = Robolectric.buildActivity(MineProfileEditUI.class, intent).setup().get();
        typed.findViewById(R.id.address_done).performClick();
        waitForToast("请输入地址");
        ((TextView) typed.findViewById(R.id.address_edit)).setText("重庆市北部新区");
        typed.findViewById(R.id.address_done).performClick();
        assertEquals("重庆市北部新区", Shadows.shadowOf(typed).getResultIntent().getStringExtra(MineProfileEditUI.VALUE));
    }

    @Test
    public void invalidAddressInputShowsItsToastAndSendsNothing() {
        login();
        AddConsigneeAddressUI add = Robolectric.buildActivity(AddConsigneeAddressUI.class).setup().get();
        pastResendGuard();
        // Each row holds name, phone, area, street and the expected toast, arranged so that
        // exactly one check fails per row.
        String[][] cases = {
                {"", "13912345678", "渝北区", "新南路", "姓名不能为空哦！"},
                {"李四", "", "渝北区", "新南路", "电话不能为空哦！"},
                {"李四", "1391234567", "渝北区", "新南路", "请输入有效的电话号码！"},
                {"李四", "023-6123456", "", "新南路", "地区不能为空哦！"},
                {"李四", "13912345678", "渝北区", "", "街道不能为空哦！"},
        };
        // The third row's ten digits match neither phone pattern. The fourth row's phone is 0,
        // then 23, a hyphen and seven digits, which matches the fixed-line pattern, so only the
        // empty area fails.
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2], c[3]);
            add.findViewById(R.id.confirm_add_consignee).performClick();
            waitForToast(c[4]);
        }
        // Only the seeded address remains and the screen stays open, so none of the rejected
        // submits were saved.
        assertEquals(1, addresses().size());
        assertFalse(add.isFinishing());

        // Worked pattern checks: eleven digits starting with 1 pass, and an area code passes with
        // or without a hyphen. A leading 2, twelve digits, or no leading 0 or 1 fail.
        assertTrue(Regex.isValidTelPhone("13800000000"));
        assertTrue(Regex.isValidTelPhone("023-61234567"));
        assertTrue(Regex.isValidTelPhone("02361234567"));
        assertFalse(Regex.isValidTelPhone("23800000000"));
        assertFalse(Regex.isValidTelPhone("138000000001"));
        assertFalse(Regex.isValidTelPhone("61234567"));
    }

    /**
     * Switches to the mine tab, taps one of its rows and returns the intent that MineFragment
     * started.
     */
    private static Intent openFromMine(StoreMainActivty main, int row) {
        main.findViewById(R.id.menu_mine).performClick();
        main.findViewById(row).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static MineProfileEditUI edit(Intent intent) {
        return Robolectric.buildActivity(MineProfileEditUI.class, intent).setup().get();
    }

    /**
     * Checks that the editor finished with RESULT_OK and passes its result intent to the main
     * screen, so the tab's labels can be checked afterwards.
     */
    private static void returnTo(StoreMainActivty main, Intent intent, MineProfileEditUI edit) {
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        Shadows.shadowOf(main).receiveResult(intent, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
    }

    @Test
    public void nameEditIsSavedAndShownInMineTab() {
        login();
        StoreMainActivty main = MainScreenTest.startMain();
        Intent intent = openFromMine(main, R.id.mine_name_row);
        MineProfileEditUI edit = edit(intent);
        // VALUE prefills the name editor with the seeded nickname.
        assertEquals("张三", ((TextView) edit.findViewById(R.id.edit)).getText().toString());
        ((TextView) edit.findViewById(R.id.edit)).setText("");
        edit.findViewById(R.id.done).performClick();
        waitForToast("请输入昵称");
        ((TextView) edit.findViewById(R.id.edit)).setText("李四");
        edit.findViewById(R.id.done).performClick();
        returnTo(main, intent, edit);
        assertEquals("李四", Shadows.shadowOf(edit).getResultIntent().getStringExtra(MineProfileEditUI.VALUE));
        // The new nickname must reach three places: the server's first user, the stored login user
        // and the mine tab's text.
        assertEquals("李四", ShopServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("李四", MyApplication.getLoginUser().name);
        assertTrue(texts(main).contains("李四"));
    }

    @Test
    public void sexEditIsSavedAndShownInMineTab() {
        login();
        StoreMainActivty main = MainScreenTest.startMain();
        Intent intent = openFromMine(main, R.id.mine_sex_row);
        MineProfileEditUI edit = edit(intent);
        // The sex editor opens with item_selected visible for the seeded value.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.item_selected).getVisibility());
        edit.findViewById(R.id.ll_girl).performClick();
        // Running the looper first lets the following done click through.
        idle();
        edit.findViewById(R.id.done).performClick();
        returnTo(main, intent, edit);
        // Choosing the second option stores sex 2, which MineFragment shows as 女.
        assertEquals(2, ShopServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("sex").getAsInt());
        assertTrue(texts(main).contains("女"));

        // TYPE 4 is a free-text editor; the newline must come back in VALUE unchanged.
        MineProfileEditUI text = edit(new Intent(main, MineProfileEditUI.class).putExtra(MineProfileEditUI.TYPE, 4));
        ((TextView) text.findViewById(R.id.edit)).setText("两行\n简介");
        text.findViewById(R.id.done).performClick();
        waitFor(text::isFinishing);
        assertEquals("两行\n简介", Shadows.shadowOf(text).getResultIntent().getStringExtra(MineProfileEditUI.VALUE));
        MineProfileEditUI date = edit(new Intent(main, MineProfileEditUI.class).putExtra(MineProfileEditUI.TYPE, 2));
        ((android.widget.DatePicker) date.findViewById(R.id.date)).updateDate(1990, 4, 6);
        date.findViewById(R.id.done).performClick();
        waitFor(date::isFinishing);
        assertEquals("1990-05-06", Shadows.shadowOf(date).getResultIntent().getStringExtra(MineProfileEditUI.VALUE));
        // The text and date editors leave the stored sex at 2.
        assertEquals(2, ShopServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("sex").getAsInt());
    }
}

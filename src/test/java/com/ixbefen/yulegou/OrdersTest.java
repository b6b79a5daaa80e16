package com.ixbefen.yulegou;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.ui.MineOrderDetailUI;
import com.ixbefen.yulegou.ui.MineOrderUI;
import com.ixbefen.yulegou.ui.RefundUI;
import com.ixbefen.yulegou.ui.Service_MessageUI;
import com.ixbefen.yulegou.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {
    private static final String SN = "20260801000";
    private static final int[] BUTTONS = {R.id.pay_now, R.id.cancel_order, R.id.cancel_product, R.id.cancel_price,
            R.id.delay_receive, R.id.confirm_receive, R.id.confirm_cancel_price, R.id.del_order, R.id.remind_fahuo,
            R.id.yituihuo};

    private static MineOrderUI openList() {
        login();
        MineOrderUI list = Robolectric.buildActivity(MineOrderUI.class).setup().get();
        waitFor(() -> adapter(list) != null && adapter(list).getCount() == 14);
        return list;
    }

    private static ListAdapter adapter(MineOrderUI list) {
        return ((ListView) list.findViewById(R.id.order_list)).getAdapter();
    }

    private static int position(MineOrderUI list, String orderSn) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (((MineOrderResult) adapter(list).getItem(i)).getOrder_sn().equals(orderSn)) {
                return i;
            }
        }
        return -1;
    }

    /** The list row of that order, bound as the list binds it. */
    private static View row(MineOrderUI list, String orderSn) {
        ListView view = (ListView) list.findViewById(R.id.order_list);
        return adapter(list).getView(position(list, orderSn), null, view);
    }

    private static MineOrderDetailUI openDetail(String orderSn) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOrderDetailUI.class)
                .putExtra(MineOrderDetailUI.ORDER_Id, orderSn);
        MineOrderDetailUI detail = Robolectric.buildActivity(MineOrderDetailUI.class, intent).setup().get();
        waitFor(() -> texts(detail).contains(orderSn));
        return detail;
    }

    private static JsonObject order(String orderSn) {
        for (com.google.gson.JsonElement order : ShopServer.state().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("order_sn").getAsString().equals(orderSn)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static String state(String orderSn) {
        return order(orderSn).get("order_tag").getAsString();
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String visibleButtons(View screen) {
        if (screen.findViewById(R.id.bottom_layout).getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder shown = new StringBuilder();
        for (int id : BUTTONS) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) screen.findViewById(id)).getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    /** The drawable that the row's selection image was given. */
    private static int choice(View row) {
        return Shadows.shadowOf(row.findViewById(R.id.imgview_merchant_choose).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsOrdersSelectionAndOpensDetail() {
        MineOrderUI list = openList();
        String texts = texts(row(list, SN + "04"));
        assertTrue(texts, texts.contains("已发货") && texts.contains("当前合计商品"));
        TextView count = (TextView) list.findViewById(R.id.order_selected_count);
        row(list, SN + "04").findViewById(R.id.imgview_merchant_choose).performClick();
        waitFor(() -> count.getText().toString().equals("已选 1 个订单"));
        assertEquals(Arrays.asList(SN + "04"), list.CheckedStatus);
        View checked = row(list, SN + "04");
        ListView view = (ListView) list.findViewById(R.id.order_list);
        assertEquals(R.drawable.cart_select, choice(checked));
        assertEquals(R.drawable.cart_normal, choice(adapter(list).getView(position(list, SN + "05"), checked, view)));
        Object before = adapter(list).getItem(0);
        list.loadOrders();
        waitFor(() -> adapter(list).getItem(0) != before);
        checked = row(list, SN + "04");
        assertEquals(R.drawable.cart_select, choice(checked));
        checked.findViewById(R.id.imgview_merchant_choose).performClick();
        waitFor(() -> count.getText().toString().equals("已选 0 个订单"));
        assertTrue(list.CheckedStatus.isEmpty());

        ((ListView) list.findViewById(R.id.order_list)).performItemClick(null, position(list, SN + "05"), 0);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(SN + "05", intent.getStringExtra(MineOrderDetailUI.ORDER_Id));
    }

    @Test
    public void eachStateShowsItsButtonsInListAndDetail() {
        MineOrderUI list = openList();
        String[] expected = {"立即支付 撤销订单", "删除订单", "提醒发货", "退货 确认收货", "删除订单", "", "",
                "确认收到退款", "删除订单", "已退货", "", "", "退款", "退款"};
        for (int i = 0; i < expected.length; i++) {
            String orderSn = SN + String.format("%02d", i + 1);
            assertEquals(orderSn, expected[i], visibleButtons(row(list, orderSn)));
            MineOrderDetailUI detail = openDetail(orderSn);
            assertEquals(orderSn, expected[i], visibleButtons(detail.getWindow().getDecorView()));
        }
    }

    @Test
    public void actionsFromListChangeOrderAndReload() {
        MineOrderUI list = openList();
        List<Object[]> actions = Arrays.asList(
                new Object[]{"01", R.id.cancel_order, "0002"},
                new Object[]{"03", R.id.remind_fahuo, "0003"},
                new Object[]{"04", R.id.delay_receive, "0004"},
                new Object[]{"04", R.id.confirm_receive, "0005"},
                new Object[]{"08", R.id.confirm_cancel_price, "0009"},
                new Object[]{"10", R.id.yituihuo, "0011"});
        for (Object[] action : actions) {
            String orderSn = SN + action[0];
            ShadowAlertDialog.reset();
            row(list, orderSn).findViewById((Integer) action[1]).performClick();
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                confirmDialog();
            }
            waitFor(() -> state(orderSn).equals(action[2]));
        }
        waitFor(() -> texts(row(list, SN + "01")).contains("已撤销"));
    }

    @Test
    public void deleteFromListRemovesOrderAndClearsSelection() {
        MineOrderUI list = openList();
        row(list, SN + "03").findViewById(R.id.imgview_merchant_choose).performClick();
        assertEquals(1, list.selectedMerchantCount);
        row(list, SN + "02").findViewById(R.id.del_order).performClick();
        confirmDialog();
        waitFor(() -> adapter(list).getCount() == 13);
        assertNull(order(SN + "02"));
        assertEquals(0, list.selectedMerchantCount);
        assertTrue(list.CheckedStatus.isEmpty());
        assertFalse(list.isDeleteFlag);
        assertEquals("已选 0 个订单", ((TextView) list.findViewById(R.id.order_selected_count)).getText().toString());
    }

    @Test
    public void detailShowsOrderAndItsActionsCloseIt() {
        MineOrderDetailUI detail = openDetail(SN + "04");
        String texts = texts(detail);
        assertTrue(texts, texts.contains("已发货") && texts.contains(order(SN + "04").get("buyer_name").getAsString()));
        Object[][] actions = {
                {"01", R.id.cancel_order, "0002"},
                {"02", R.id.del_order, null},
                {"03", R.id.remind_fahuo, "0003"},
                {"04", R.id.confirm_receive, "0005"},
                {"08", R.id.confirm_cancel_price, "0009"},
                {"10", R.id.yituihuo, "0011"}};
        for (Object[] action : actions) {
            String orderSn = SN + action[0];
            MineOrderDetailUI screen = openDetail(orderSn);
            ShadowAlertDialog.reset();
            screen.findViewById((Integer) action[1]).performClick();
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                confirmDialog();
            }
            waitFor(screen::isFinishing);
            assertEquals(orderSn, action[2], order(orderSn) == null ? null : state(orderSn));
        }
    }

    @Test
    public void actionRefusedByServerShowsItsMessage() {
        MineOrderDetailUI detail = openDetail(SN + "01");
        order(SN + "01").addProperty("order_tag", "0003");
        detail.findViewById(R.id.cancel_order).performClick();
        confirmDialog();
        waitForToast("当前订单状态不能进行此操作");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void refundNeedsReasonThenMovesOrder() {
        MineOrderDetailUI detail = openDetail(SN + "13");
        detail.findViewById(R.id.cancel_price).performClick();
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("确认退款", intent.getStringExtra("msg"));
        RefundUI refund = Robolectric.buildActivity(RefundUI.class, intent).setup().get();
        waitForText(refund, SN + "13");
        assertTrue(texts(refund).contains("￥" + order(SN + "13").get("money_paid").getAsString()));
        refund.findViewById(R.id.submit).performClick();
        waitForToast("亲，请仔细填写退款理由！");
        ((TextView) refund.findViewById(R.id.edit_feedback)).setText("不想要了");
        refund.findViewById(R.id.submit).performClick();
        waitForToast("操作成功！");
        assertTrue(refund.isFinishing());
        assertEquals("0007", state(SN + "13"));
        assertEquals("不想要了", order(SN + "13").get("refund_note").getAsString());
    }

    @Test
    public void payOpensStandInPayPageAndOrderStaysUnpaid() {
        MineOrderDetailUI detail = openDetail(SN + "01");
        detail.findViewById(R.id.pay_now).performClick();
        waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        WebActivity web = next(detail, WebActivity.class);
        assertEquals("支付宝", web.getTitle().toString());
        assertEquals("http://shop.example:8090/pay/page?order_sn=" + SN + "01",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("0001", state(SN + "01"));
    }

    @Test
    public void contactPageShowsRowsAndQqNeedsTheApp() {
        com.google.gson.JsonArray rows = ShopServer.state().getAsJsonArray("feed_service");
        rows.add(rows.remove(0));
        Service_MessageUI contact = Robolectric.buildActivity(Service_MessageUI.class).setup().get();
        waitForText(contact, "800001234");
        String texts = texts(contact);
        assertTrue(texts, texts.contains("客服电话\n400-800-1234") && texts.contains("服务时间\n9:00-18:00"));
        contact.findViewById(R.id.profile_name_frame).performClick();
        waitForToast("不好意思，您还没有安装腾讯QQ");

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new android.content.pm.ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        contact.findViewById(R.id.profile_name_frame).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001234&version=1",
                Shadows.shadowOf(contact).getNextStartedActivity().getDataString());
    }
}

/*
 * Exercises the mall view models against the test backend. Each test starts requests and then uses
 * await, which blocks until a model's LiveData holds a non-null value, before checking the result.
 * Several tests chain models, so an action on one (paying, cancelling, deleting) must show up in a
 * list fetched through another. setUp logs in a seed member for every test. The last test calls
 * TestSupport.backend() again and expects the next answer to be a logged-out error.
 */
package com.dorronor.mall.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.mall.adapter.BargainListAdapter;
import com.dorronor.mall.adapter.CouponsListAdapter;
import com.dorronor.mall.model.BargainItemBean;
import com.dorronor.mall.model.OrderItemBean;
import com.dorronor.mall.model.OrderPreinfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MallViewModelsTest {
    /**
     * Application context passed to every view model and request below.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.login("13800138000");
    }

    /**
     * Returns the first non-null value, and fails the test if none arrives within
     * TestSupport.await's wait. A value left over from an earlier request would be returned at
     * once, which is why some tests set a LiveData back to null before asking again.
     */
    static <T> T await(LiveData<T> data) throws Exception {
        assertTrue(TestSupport.await(() -> data.getValue() != null));
        return data.getValue();
    }

    @Test
    public void orderIsPricedWithCouponAndRedPacketThenPlaced() throws Exception {
        OrderSubmitViewModel vm = new OrderSubmitViewModel(app);
        // createOrder below repeats this argument list, so the order is placed as previewed and
        // both answers carry 34.80.
        vm.requestOrderPreinfo(app, "1", "101", 2, null, 1, null, "2", "1");
        OrderPreinfoBean pre = await(vm.getPreinfoOrder());
        assertEquals("34.80", pre.amount);
        CouponsListAdapter coupons = new CouponsListAdapter(app);
        // Coupons and red packets go into one adapter: one of each, two items in all.
        coupons.addData(new ArrayList<>(pre.coupons));
        coupons.addData(new ArrayList<>(pre.hongbaos));
        assertEquals(2, coupons.getItemCount());
        vm.createOrder(app, "1", "101", 2, null, 1, null, "2", "1", null, null, "少放冰");
        assertEquals("34.80", await(vm.getOrderCreateResult()).amount);
        OrderSubmitViewModel again = new OrderSubmitViewModel(app);
        // A second preview with a different argument list is expected to offer no coupons.
        again.requestOrderPreinfo(app, "1", "101", 1, null, 2, null, null, null);
        assertTrue(await(again.getPreinfoOrder()).coupons.isEmpty());
    }

    @Test
    public void mallOrderIsPaidFromTheBalance() throws Exception {
        MallPayViewModel pay = new MallPayViewModel(app);
        pay.requestUserInfo(app);
        assertEquals("100.00", await(pay.getUserInfo()).getMoney());
        // Pays order 5004 with the money method. The answer's payCode and go_order_detail are
        // joined into one string and checked as "money 1".
        pay.requestPay(app, "5004", "money", 0);
        Data_WaiMai_PayOrder paid = await(pay.getPayOrderInfo());
        assertEquals("money 1", paid.payCode + " " + paid.go_order_detail);
        QianggouListViewModel list = new QianggouListViewModel(app);
        // The paid order must then head this order list, labelled 待发货.
        list.requestOrderList(app, 2, 1, null);
        OrderItemBean order = await(list.getPageData()).getData().get(0);
        assertEquals("5004 待发货", order.order_id + " " + order.status_label);
    }

    @Test
    public void orderActionsShowInTheNextOrderList() throws Exception {
        OrderOperatorViewModel op = new OrderOperatorViewModel(app);
        op.cancelOrder(app, "5001");
        assertTrue(await(op.getOperatorResult()));
        QianggouListViewModel list = new QianggouListViewModel(app);
        list.requestOrderList(app, 0, 1, "3");
        List<OrderItemBean> rush = await(list.getPageData()).getData();
        assertEquals("5001 已取消", rush.get(0).order_id + " " + rush.get(0).status_label);
        // Clears the cancel's true result so the next await waits for the delete's own answer.
        op.getOperatorResult().setValue(null);
        op.deleteOrder(app, "5001");
        await(op.getOperatorResult());
        // Same reset for the page data. Without it, await would return the old list that still
        // held 5001 instead of the empty one.
        list.getPageData().setValue(null);
        list.requestOrderList(app, 0, 1, "3");
        assertTrue(await(list.getPageData()).getData().isEmpty());
        op.getPintuanInfo(app, "5003");
        assertEquals("还差1人成团", await(op.getPintuanInfo()).status_label);
        op.getCutShareInfo(app, "1");
        assertTrue(await(op.getCutShareInfo()).link.endsWith("log_id=1"));
    }

    @Test
    public void myBargainsShowTheirButtonsAndPayCountdown() throws Exception {
        // Rows are inflated against a set-up Activity that the RecyclerView is placed in, so
        // layout creates real row views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BargainListViewModel vm = new BargainListViewModel(app);
        vm.requestPageData(activity, 1, 0);
        BargainListAdapter adapter = new BargainListAdapter(activity);
        adapter.addData(await(vm.getPageData()).getData());
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // The bargains page gives two rows, and the second carries the buttons checked below.
        assertTrue(TestSupport.await(() -> rv.getChildCount() == 2));
        ViewGroup buttons = rv.getChildAt(1).findViewById(com.dorronor.waimai.R.id.ll_bottom_container);
        assertEquals("取消订单", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The second button shows a minutes:seconds countdown. The pattern accepts 14:xx or 15:xx,
        // so the check does not depend on the exact second it runs.
        assertTrue(TestSupport.await(() -> ((TextView) buttons.getChildAt(1)).getText().toString().matches("1[45]:[0-9]{2}")));
        // Page 2 is expected to be empty, which sets the tip to 没有更多数据了.
        vm.requestPageData(activity, 2, 0);
        assertTrue(TestSupport.await(() -> "没有更多数据了".equals(vm.getTip().getValue())));
    }

    /**
     * Text of the second button in the second row's button bar. Both indexes must exist, or this
     * throws.
     */
    static String payButton(RecyclerView rv) {
        ViewGroup buttons = rv.getChildAt(1).findViewById(com.dorronor.waimai.R.id.ll_bottom_container);
        return ((TextView) buttons.getChildAt(1)).getText().toString();
    }

    @Test
    public void aReboundBargainCountsOnAndOneWithoutKnownButtonsShowsNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BargainListViewModel vm = new BargainListViewModel(app);
        vm.requestPageData(activity, 1, 0);
        List<BargainItemBean> items = await(vm.getPageData()).getData();
        // Replacing the first item's button map with only refund_detail is expected to leave that
        // row's bar with no buttons.
        items.get(0).button = Collections.singletonMap("refund_detail", "1");
        BargainListAdapter adapter = new BargainListAdapter(activity);
        adapter.addData(items);
        RecyclerView rv = new RecyclerView(activity);
        // With no item animator, notifyItemChanged rebinds the row in place, so child 1 stays the
        // row being read.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        assertTrue(TestSupport.await(() -> rv.getChildCount() == 2));
        assertEquals(0, ((ViewGroup) rv.getChildAt(0).findViewById(com.dorronor.waimai.R.id.ll_bottom_container)).getChildCount());
        assertTrue(TestSupport.await(() -> payButton(rv).matches("1[45]:[0-9]{2}")));
        // After more than two seconds, rebinding row 1 must show a countdown that has kept running
        // rather than restarting. Starting from 15:00, 2.1 s later it reads 14:58 or less, hence
        // the compareTo check.
        Thread.sleep(2100);
        adapter.notifyItemChanged(1);
        String[] shown = {""};
        // The one-element array lets the lambda keep the last text it read, so a failing assert
        // can print it.
        assertTrue(TestSupport.await(() -> (shown[0] = payButton(rv)).matches("1[45]:[0-9]{2}")));
        assertTrue(shown[0], shown[0].compareTo("14:58") <= 0);
    }

    @Test
    public void groupBuysAndBargainDetailOfTheMember() throws Exception {
        PintuanListViewModel vm = new PintuanListViewModel(app);
        vm.requestOrderList(app, 1, 1);
        assertEquals("5003", await(vm.getPageData()).getData().get(0).order_id);
        BargainDetailsViewModel detail = new BargainDetailsViewModel(app);
        detail.requestBargainId("1");
        assertEquals(3, await(detail.getBargainDetailsData()).logs.size());
    }

    @Test
    public void errorAnswersAndNetworkFailuresBecomeTips() throws Exception {
        OrderOperatorViewModel op = new OrderOperatorViewModel(app);
        op.cancelOrder(app, "5002");
        assertEquals("该订单不能取消", await(op.getTip()));
        // An error answer goes to the tip, and the operator result stays unset.
        assertNull(op.getOperatorResult().getValue());
        // After this call the bargain request is expected to come back as logged out, with
        // STATE_ERROR and no page data.
        TestSupport.backend();
        BargainListViewModel vm = new BargainListViewModel(app);
        vm.requestPageData(app, 1, 0);
        assertEquals("登录已失效，请重新登录", await(vm.getTip()));
        assertEquals(ViewState.STATE_ERROR, vm.getViewState().getValue());
        assertNull(vm.getPageData().getValue());
        // With the backend stopped, the category request fails at the network level. That is
        // expected to turn into the network tip and STATE_ERROR.
        Backend.stop();
        GoodsListViewModel goods = new GoodsListViewModel(app);
        goods.requestCates();
        assertEquals("网络连接出错，请检查网络！", await(goods.getTip()));
        assertEquals(ViewState.STATE_ERROR, goods.getState().getValue());
    }
}

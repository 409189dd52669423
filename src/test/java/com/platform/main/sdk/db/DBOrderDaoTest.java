/*
 * Drives the offline-order flow through engine messages and checks the callbacks the engine would
 * receive. save stores an order, answer plays back the server's status for each order id, and
 * issued asks issueDJOrders which orders remain. EngineShadow collects callbacks and is cleared
 * before each query. Each send goes through AndroidNDKHelper and then idles the main looper,
 * because incoming calls run as posted tasks.
 */
package com.platform.main.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.platform.example.GameActivity;

import java.util.List;

import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class DBOrderDaoTest {

    @Before
    public void setUp() {
        // Messages sent by the tests need the game activity built first; callbacks from its
        // startup are then cleared.
        Robolectric.buildActivity(GameActivity.class).setup();
        EngineShadow.clear();
    }

    private static void send(String method, JSONObject params) throws JSONException {
        AndroidNDKHelper.RecieveCppMessage(new JSONObject().put("calling_method_name", method)
                .put("calling_method_params", params).toString());
        // RecieveCppMessage only posts the call, so idling the main looper runs it before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(String id) throws JSONException {
        // WebInfo is itself a JSON string holding the order id; the other fields are fixed.
        send("saveDJOrder", new JSONObject().put("WebInfo", new JSONObject().put("id", id).toString())
                .put("PayType", "card").put("ProductId", "gem").put("ProductPrice", "1"));
    }

    /** The server's answer on the listed orders: id, status, id, status... */
    private static void answer(String isIssueOrder, String... idsAndStatus) throws JSONException {
        JSONObject list = new JSONObject();
        for (int i = 0; i < idsAndStatus.length; i += 2) {
            // Each status entry is a JSON string with money 6, which a paid order reports as its
            // Price.
            list.put(idsAndStatus[i], new JSONObject().put("status", idsAndStatus[i + 1]).put("money", "6").toString());
        }
        send("setRequestDJOrderInfo", new JSONObject().put("isIssueOrder", isIssueOrder)
                .put("WebInfo", new JSONObject().put("list", list.toString()).toString()));
    }

    /** The ids of the orders issueDJOrders lists now, or its errordesc when there are none. */
    private static String issued() throws JSONException {
        EngineShadow.clear();
        send("issueDJOrders", new JSONObject());
        StringBuilder ids = new StringBuilder();
        for (JSONObject callback : EngineShadow.callbacks()) {
            assertEquals("24", callback.getString("ActionType"));
            // A callback with WebInfo gives one group of ids (joined with _ inside the group, as
            // the expected strings show), and one without it gives its errordesc; groups are
            // joined with |.
            ids.append(ids.length() == 0 ? "" : "|").append(callback.has("WebInfo")
                    ? new JSONObject(callback.getString("WebInfo")).getString("id") : callback.getString("errordesc"));
        }
        return ids.toString();
    }

    private static JSONObject last() {
        List<JSONObject> callbacks = EngineShadow.callbacks();
        return callbacks.get(callbacks.size() - 1);
    }

    @Test
    public void savedOrdersAreIssuedInGroupsOfTen() throws Exception {
        // With nothing saved, the lone callback carries the empty-list message.
        assertEquals("无单机掉单", issued());
        for (int i = 1; i <= 11; i++) {
            save("o" + i);
        }
        // Eleven orders come back as a group of ten ids and then a group of one.
        assertEquals("o1_o2_o3_o4_o5_o6_o7_o8_o9_o10|o11", issued());
    }

    @Test
    public void paidOrderIsConfirmedAndDeleted() throws Exception {
        save("o1");
        save("o2");
        // Status "0" means paid: the test expects ActionType 6, errornu 0, the order id and price
        // 6, with o1 removed and o2 left.
        answer("", "o1", "0");
        JSONObject paid = last();
        assertEquals("6", paid.getString("ActionType"));
        assertEquals("0", paid.getString("errornu"));
        assertEquals("o1", paid.getString("OrderId"));
        assertEquals("6", paid.getString("Price"));
        assertEquals("o2", issued());
    }

    @Test
    public void unpaidOrderIsQueriedTwiceThenFails() throws Exception {
        save("o1");
        for (int i = 0; i < 3; i++) {
            // Three unpaid answers are expected to yield two queries for o1 and one failure, all
            // with errornu 1.
            answer("", "o1", "1");
        }
        // Queries are timed, so the test polls for up to 5 s until three callbacks arrive.
        long end = System.currentTimeMillis() + 5000;
        while (EngineShadow.callbacks().size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<JSONObject> callbacks = EngineShadow.callbacks();
        assertEquals(3, callbacks.size());
        // the first query is due 1.5 s after the first answer, so it may come before the failure
        int queries = 0;
        for (JSONObject callback : callbacks) {
            assertEquals("1", callback.getString("errornu"));
            if (callback.getString("errordesc").equals("查询单机订单")) {
                queries++;
                assertEquals("o1", new JSONObject(callback.getString("WebInfo")).getString("id"));
            } else {
                assertEquals("充值失败(2-301)", callback.getString("errordesc"));
            }
        }
        assertEquals(2, queries);
        // An unpaid order stays saved after it fails.
        assertEquals("o1", issued());
    }

    @Test
    public void batchReportsPaidOrdersOnceAndDropsLongUnpaidOnes() throws Exception {
        save("o1");
        save("o2");
        save("o3");
        // isIssueOrder "1" answers all the listed orders at once, and the paid ones come back as
        // an array in a single ActionType 24 callback.
        answer("1", "o1", "0", "o2", "1", "o3", "0");
        assertEquals(1, EngineShadow.callbacks().size());
        assertEquals("24", last().getString("ActionType"));
        assertEquals("0", last().getString("errornu"));
        JSONArray paid = new JSONArray(last().getString("issueDJOrders"));
        assertEquals("o1", paid.getJSONObject(0).getString("OrderId"));
        assertEquals("o3", paid.getJSONObject(1).getString("OrderId"));
        assertEquals(2, paid.length());
        // The unpaid o2 is still saved after the batch.
        assertEquals("o2", issued());
        // After ten more unpaid batch answers, o2 is expected to be gone.
        for (int i = 0; i < 10; i++) {
            answer("1", "o2", "1");
        }
        assertEquals("无单机掉单", issued());
    }
}

/*
 * Keeps standalone payment orders in a local database and reports them to native code through
 * "receiveCallBack" messages built by SDKHelper.callBack. saveDJOrder stores a new order with a
 * check count of 0. issueDJOrders sends the stored order ids in groups to be checked.
 * setRequestDJOrderInfo takes the check result, deletes orders that were paid and raises the count
 * on the others. That count decides whether a failed order is checked again, reported as failed,
 * kept silently or dropped.
 */
package com.platform.main.sdk.db;

import android.content.Context;
import android.text.TextUtils;

import com.platform.main.sdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import newsdk.base.SDKHelper;
import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBOrderDao {

    /**
     * All reads and writes of stored orders go through this helper, which is created once per DAO
     * from the given context.
     */
    private DatabaseHelper databaseHelper;

    public DBOrderDao(Context context) {
        super();
        databaseHelper = new DatabaseHelper(context);
    }

    // 回调字段
    private JSONObject callBackCPP(OrderBean orderBean) {
        // Produces the same shape that queryDJOrder sends, with the id wrapped as a JSON string
        // under "WebInfo"; order id "A1" gives {"WebInfo":"{\"id\":\"A1\"}"}.
        JSONObject web = new JSONObject();
        try {
            JSONObject js = new JSONObject();
            js.put("id", orderBean.getOrderId());
            web.put("WebInfo", js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return web;
    }

    /**
     * Builds the payload for a single order's result; the price is whatever setRequestDJOrderInfo
     * last copied from the server's "money" field.
     */
    private JSONObject callBackLua(OrderBean orderBean) {
        JSONObject result = new JSONObject();
        try {
            result.put("OrderId", orderBean.getOrderId());
            result.put("PayType", orderBean.getPayType());
            result.put("ProductId", orderBean.getProductId());
            result.put("Price", orderBean.getProductPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询单机未充值的订单，每10条一组
     */
    public void issueDJOrders(JSONObject objects) {
        ArrayList<OrderBean> arrayList = databaseHelper.queryAllData();

        if (arrayList.size() > 0) {
            String array = null;
            for (int i = 0; i < arrayList.size(); i++) {
                if (array == null) {
                    array = arrayList.get(i).getOrderId();
                } else {
                    array = array + "_" + arrayList.get(i).getOrderId();
                }

                // Flushes after every tenth id and after the last one; 23 stored orders give three
                // calls with 10, 10 and 3 underscore-joined ids.
                if (i == arrayList.size() - 1 || (i + 1) % 10 == 0) {
                    queryDJOrder(array);
                    array = null;
                }
            }
        } else {
            // With no stored orders, a null batch makes queryDJOrder report that there is nothing
            // to check.
            queryDJOrder(null);
        }
    }

    /**
     * 单机掉单的补单
     */
    public void queryDJOrder(String array) {

        Map<String, Object> callBackMap = new HashMap<String, Object>();

        // Null or empty input sends code "24" with "queryDJOrderError" set to "1" and stops there.
        if (TextUtils.isEmpty(array)) {
            callBackMap.put("queryDJOrderError", "1");
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("24", "1", "无单机掉单", callBackMap));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", array);
            callBackMap.put("WebInfo", jsonObject.toString());
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("24", "1", "查询单机掉单", callBackMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储定单信息
     */
    public void saveDJOrder(JSONObject object) {

        try {
            String webInfo = object.optString("WebInfo");
            // "WebInfo" is itself a JSON string; if it is missing, optString gives "" and parsing
            // throws, so the handler below runs and no order is saved.
            JSONObject js = new JSONObject(webInfo);
            String id = js.optString("id");

            String payType = object.optString("PayType");
            String productId = object.optString("ProductId");
            String productPrice = object.optString("ProductPrice");

            OrderBean bean = new OrderBean();
            // New orders start with a check count of 0; setRequestDJOrderInfo adds 1 for every
            // server result on that order.
            bean.setCount(0);
            bean.setOrderId(id);
            bean.setPayType(payType);
            bean.setProductId(productId);
            bean.setProductPrice(productPrice);
            databaseHelper.insertData(bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求返回后对单机订单的处理
     */
    public void setRequestDJOrderInfo(JSONObject js) {

        try {
            String webInfo = js.optString("WebInfo");
            if (!TextUtils.isEmpty(webInfo)) {

                String isIssueOrder = "";
                // Read before js is replaced by the parsed "WebInfo" below, because the flag lives
                // on the outer object.
                if (js.has("isIssueOrder")) {
                    isIssueOrder = js.optString("isIssueOrder");
                }

                js = new JSONObject(webInfo);
                String list = js.optString("list");
                // "list" is a JSON object keyed by order id, and each value is a JSON string
                // holding "status" and "money".
                if (!list.equals("")) {
                    JSONObject json = new JSONObject(list);
                    Iterator<String> iterator = json.keys();
                    if (!isIssueOrder.equals("1")) {// 单条
                        // Without the batch flag set to "1", only the first key of "list" is
                        // handled.
                        String key2 = iterator.next();
                        String msg2 = json.optString(key2);
                        JSONObject object2 = new JSONObject(msg2);

                        // 拿到状态和价格
                        String status = object2.getString("status");
                        String money = object2.getString("money");
                        OrderBean bean = databaseHelper.queryDataByOrderId(key2);
                        bean.setCount(bean.getCount() + 1);
                        // The server's amount replaces the stored price before the order is
                        // reported or saved.
                        bean.setProductPrice(money);

                        // Status "0" means paid: the order is reported with code "6" and
                        // "isConfirm", then removed from the database.
                        if (status.equals("0")) {
                            JSONObject result = callBackLua(bean);
                            result.put("isConfirm", "1");
                            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("6", "0", "充值成功", result, null));
                            databaseHelper.deleteData(bean.getOrderId());
                        } else {
                            // Counts 1 and 2 send a delayed re-check after 1500 ms and 2500 ms
                            // respectively; count 3 reports a failure once; higher counts are only
                            // saved. The one-shot Timer cancels itself in run so its thread does
                            // not stay alive.
                            if (bean.getCount() <= 2) {
                                final JSONObject callBack = callBackCPP(bean);

                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("6", "1", "查询单机订单", callBack, null));
                                        timer.cancel();
                                    }
                                }, bean.getCount() == 2 ? 2500 : 1500);
                            } else {
                                if (bean.getCount() == 3) {
                                    JSONObject result = callBackLua(bean);
                                    result.put("isConfirm", "1");
                                    AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("6", "1", "充值失败(2-301)", result, null));
                                }
                            }
                            // Saves the raised count so the next server result continues from it.
                            databaseHelper.updateData(bean);
                        }
                    } else {// array
                        // Counts the paid orders in this batch; the summary callback is sent only
                        // when this is above zero.
                        int count = 0;
                        JSONArray array = new JSONArray();

                        while (iterator.hasNext()) {
                            String key2 = iterator.next();
                            String msg2 = json.getString(key2);
                            JSONObject object2 = new JSONObject(msg2);

                            // 拿到状态和价格
                            String status = object2.getString("status");
                            String money = object2.getString("money");
                            OrderBean bean = databaseHelper.queryDataByOrderId(key2);

                            bean.setCount(bean.getCount() + 1);
                            bean.setProductPrice(money);
                            if (status.equals("0")) {
                                count++;
                                JSONObject orderJson = callBackLua(bean);
                                array.put(orderJson);
                                databaseHelper.deleteData(bean.getOrderId());
                            } else {
                                // A failed order that has been checked more than ten times is
                                // removed without being reported.
                                if (bean.getCount() > 10) {
                                    databaseHelper.deleteData(bean.getOrderId());
                                    continue;
                                }

                                databaseHelper.updateData(bean);
                            }
                        }

                        // 执行回调
                        if (count > 0) {
                            // All paid orders in the batch go out in one code "24" message, with
                            // the array carried as a string.
                            JSONObject issueOrder = new JSONObject();
                            issueOrder.put("isConfirm", "1");
                            issueOrder.put("issueDJOrders", array.toString());
                            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("24", "0", "补单成功", issueOrder, null));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

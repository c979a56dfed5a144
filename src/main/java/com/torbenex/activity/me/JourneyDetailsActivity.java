/*
 * Shows the details of one past trip. onCreate reads the "orderCode" extra and sends it with
 * ACTION_HISTORY_JOURNEY_DETAILS through HttpHelper, and the callback fills the text views from
 * the reply's "retData" object. Nothing changes until the reply arrives, and only a reply whose
 * "retNum" is "0" updates any view.
 */
package com.torbenex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.JourneyDetailsHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_journey_details)
public class JourneyDetailsActivity extends BaseActivity {
    
    @ViewInject(R.id.car_type)
    private TextView car_type;
    @ViewInject(R.id.discounted_price)
    private TextView discounted_price;
    @ViewInject(R.id.total_money)
    private TextView total_money;
    @ViewInject(R.id.pay_money) 
    private TextView pay_money;
    @ViewInject(R.id.starting_fare) 
    private TextView starting_fare;
    @ViewInject(R.id.actual_timeLength)
    private TextView actual_timeLength;
    @ViewInject(R.id.actual_roadLength)
    private TextView actual_roadLength;
    @ViewInject(R.id.go_off_xp)
    private TextView go_off_xp;
    @ViewInject(R.id.origin_xq)
    private TextView origin_xq;
    @ViewInject(R.id.terminus_xq)
    private TextView terminus_xq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("行程详情");
        initTitleBackBut();

        Intent intent = getIntent();
        // The request bean carries only the order code. If the launching intent had no "orderCode"
        // extra, getStringExtra returns null and that null is what gets sent.
        final JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
        detailsHttp.setOrderCode(intent.getStringExtra("orderCode"));
        HttpHelper helper = new HttpHelper();
        helper.setCallback(new HttpCallback(context) {

            @Override
            public void onSuccess(JSONObject json) {
                // optString returns "" for a missing key, so a reply without "retNum" is ignored
                // rather than throwing.
                if (json.optString("retNum").equals("0")) {
                    // Each get() throws JSONException when its key is missing. The views are set
                    // in order, so views filled before the missing key keep their new text and the
                    // later ones keep their old text.
                    try {
                        actual_timeLength.setText(json.getJSONObject("retData").get("actual_timeLength").toString());
                        actual_roadLength.setText(json.getJSONObject("retData").get("actual_roadLength").toString());
                        terminus_xq.setText(json.getJSONObject("retData").get("destination").toString());

                        // order_type is read here but only applied after the discount is computed,
                        // where its value picks the label in the switch below.
                        String type = json.getJSONObject("retData").get("order_type").toString();
                        go_off_xp.setText(json.getJSONObject("retData").get("transport_time").toString());
                        origin_xq.setText(json.getJSONObject("retData").get("start").toString());
                        starting_fare.setText(json.getJSONObject("retData").get("estimateCost").toString());

                        // Discount example: payMoney "35.50" and totalMoney "30.00" give 35 - 30 =
                        // 5, with fractions dropped; a whole number such as "30" is taken as it is.
                        String totalMoney = json.getJSONObject("retData").get("total_money").toString();
                        String payMoney = json.getJSONObject("retData").get("pay_money").toString();
                        total_money.setText(payMoney);
                        pay_money.setText(totalMoney);

                        // 取小数点前的整数部分相减
                        int discountPrice = Integer.parseInt(payMoney.split("\\.")[0]) -
                                Integer.parseInt(totalMoney.split("\\.")[0]);
                        //car_type
                        switch (type) {
                            // Codes "1" to "6" map to ride now, scheduled ride, airport pickup,
                            // airport drop-off, charter and intercity. Any other code matches no
                            // case and leaves car_type with its layout text.
                            case "1": car_type.setText("现在用车");
                                break;
                            case "2": car_type.setText("预约用车");
                                break;
                            case "3": car_type.setText("接机");
                                break;
                            case "4": car_type.setText("送机");
                                break;
                            case "5": car_type.setText("包车");
                                break;
                            case "6": car_type.setText("跨城");
                                break;
                        }
                        // The integer difference is shown with no unit or decimals, for example
                        // "5" for "35.50" and "30.00", and a negative difference keeps its minus
                        // sign.
                        discounted_price.setText(discountPrice + "");

                    } catch (JSONException e) {
                        // A JSON error stops filling the remaining views and is only logged, so
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
        // The callback is attached before doHttp so the reply has a handler to reach.
        helper.doHttp(ActionCode.ACTION_HISTORY_JOURNEY_DETAILS, detailsHttp);
    }

}

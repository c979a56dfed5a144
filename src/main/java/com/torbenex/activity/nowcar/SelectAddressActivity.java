/*
 * Lets the user search places by keyword within a fixed city and sends the chosen place back to
 * the screen that opened it. Each change to the search box sends a Tencent place search, and a
 * matching reply replaces data and the list adapter. Tapping a row copies that row's location,
 * title and address into the launching intent and finishes with RESULT_OK. The caller's type extra
 * only selects which screen class is set on that intent.
 */
package com.torbenex.activity.nowcar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.torbenex.R;
import com.torbenex.activity.me.UsedAddressActivity;
import com.torbenex.activity.specialcar.Activity_baoche;
import com.torbenex.activity.specialcar.Activity_jieji;
import com.torbenex.activity.specialcar.Activity_kuacheng;
import com.torbenex.activity.specialcar.Activity_songji;
import com.torbenex.activity.specialcar.Activity_yuyueyongche;
import com.torbenex.adapter.AddressListAdapter;
import com.torbenex.base.BaseActivity;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_address)
public class SelectAddressActivity extends BaseActivity {

    @ViewInject(R.id.select_address)
    private EditText SelectAddress;
    @ViewInject(R.id.address_list)
    private ListView AddressList;

    /**
     * Taken from the caller's type extra. Values "1" to "7" match the screens in
     * listCommunityEvent; any other value makes a row tap do nothing.
     */
    private String type = "";
    /**
     * Replaced whole by each accepted search reply. Row positions index into it because the
     * adapter is built from the same list.
     */
    List<Map<String, String>> data;
    private AddressListAdapter adapter;

    @Event(R.id.back_button)
    private void bs(View v) {
        finish();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.address_list)
    private void listCommunityEvent(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case "1":// 常用地址
                gotoActivity(position, UsedAddressActivity.class);
                break;
            case "2":// 预约用车
                gotoActivity(position, Activity_yuyueyongche.class);
                break;
            case "3":// 送机
                gotoActivity(position, Activity_songji.class);
                break;
            case "4":// 接机
                gotoActivity(position, Activity_jieji.class);
                break;
            case "5":// 包车
                gotoActivity(position, Activity_baoche.class);
                break;
            case "6":// 跨城
                gotoActivity(position, Activity_kuacheng.class);
                break;
            case "7":// 现在用车
                gotoActivity(position, Activity_xianzaiyongche.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the incoming intent, so the caller's own extras travel back too. The "address" extra
     * is overwritten with the picked row's address. The "location" extra holds the JSON text of
     * the place's coordinates.
     */
    private void gotoActivity(int position, Class<?> cls) {
        intent.setClass(context, cls);// 哪个页面跳到哪个界面做出相应
        intent.putExtra("location", data.get(position).get("location"));
        intent.putExtra("name", data.get(position).get("title"));
        intent.putExtra("address", data.get(position).get("address"));
        setResult(RESULT_OK, intent); // intent 为A传来的带有Bundle的intent，
        finish();// 此处一定要调用finish()方法
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        type = intent.getStringExtra("type");
        String address = intent.getStringExtra("address");
        // The preset text is set before the watcher is attached, so it triggers exactly one search
        // instead of two.
        if (address != null) {
            SelectAddress.setText(address);
            AddressListHttp();
        }
        SelectAddress.addTextChangedListener(mClearEditTextClick);
    }

    private TextWatcher mClearEditTextClick = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including each single keystroke, starts a new search.
            AddressListHttp();
        }
    };

    // 下拉地址框的数据
    private void AddressListHttp() {
        TencentSearch tencentSearch = new TencentSearch(SelectAddressActivity.this);
        // Results are limited to the named city region, at most 20 per search.
        SearchParam.Region r = new SearchParam.Region().poi("南昌");
        // The keyword is captured now so the reply can be checked against the text at arrival
        // time.
        final String keyword = SelectAddress.getText().toString();
        SearchParam param = new SearchParam().keyword(keyword).boundary(r).page_size(20);
        tencentSearch.search(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, BaseObject object) {
                // A reply for an older keyword is dropped, so the list matches the text shown.
                if (object != null && keyword.equals(SelectAddress.getText().toString())) {
                    Gson gson = new Gson();
                    String name = gson.toJson(object);
                    try {
                        JSONObject jsonObject = new JSONObject(name);
                        // If the reply has no data array, getJSONArray throws, and the old list
                        // stays on screen.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        data = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            map.put("title", jsonObject2.optString("title"));
                            map.put("address", jsonObject2.optString("address"));
                            // optString on a nested object returns its JSON text. The caller later
                            // parses this text for lng and lat.
                            map.put("location", jsonObject2.optString("location"));
                            data.add(map);
                        }
                        adapter = new AddressListAdapter(data, context);
                        AddressList.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }
        });
    }
}

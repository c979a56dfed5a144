/*
 * Lets the user pick one of three car tiers for a trip and forwards the choice to
 * SubmitOrderActivity. onCreate takes the order type and a serialized SubscribeHttp from the
 * intent. pathPlanning then asks Tencent search for the shortest driving route between the stored
 * start and end coordinates. The success callback prices each tier into money, and initDate adds a
 * fixed surcharge, builds the list rows and sets the adapter. Clicking a row reads the parallel
 * tier arrays at that position, so the list must be filled first.
 */
package com.torbenex.to_choose_a_car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.torbenex.R;
import com.torbenex.activity.Activity_jifei;
import com.torbenex.activity.specialcar.SubmitOrderActivity;
import com.torbenex.adapter.To_choose_a_carAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.javabean.SubscribeHttp;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;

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

@ContentView(value=R.layout.activity_to_choose_a_car)
public class Activity_To_choose_a_car extends BaseActivity {
	//保存车的数据传到下一个界面
	public static final String CAR_KEY = "com.torbenex.ser";

	//返回
	@Event(value = R.id.ll_to_choose_a_car_returns)
	private void returns(View view){
		finish();
	}
	//计价
	@Event(value = R.id.ll_to_choose_a_car_billing)
	private void billing(View view){
		to=new Intent(this, Activity_jifei.class);
		startActivity(to);
	}

	private Intent to;
	@ViewInject(value = R.id.mylists)
	private ListView mylists;

	//车辆信息封装传进来
	private SubscribeHttp Http;
	private String type;

	private double time;
	private double mileage;
	private double exceedMileage;

	private List<Map<String, String>> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts with an empty object so Http is non-null when type matches no case.
		Http=new SubscribeHttp();
		type=getIntent().getStringExtra("type");

		// Types 1 to 6 all load the passed SubscribeHttp; any other value keeps the empty one made
		// above, whose coordinates pathPlanning then parses.
		switch (type) {
			case "1"://预约用车
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			case "2"://接机
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			case "3"://送机
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			case "4":
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			case "5"://乘坐城际专线
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			case "6"://机场送机
				Http=(SubscribeHttp) getIntent().getSerializableExtra("com.torbenex.ser");
				break;
			default:
				break;

		}

		//路径规划
		pathPlanning();


		mylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position,long id) {
				// Car type is the 1-based row position, so the first row sends "1".
				Http.setCarType(""+(position+1));
				Bundle bundle=new Bundle();
				bundle.putSerializable(CAR_KEY, Http);//封装车类型传入下一个页面
				to =new Intent(Activity_To_choose_a_car.this,SubmitOrderActivity.class);
				to.putExtras(bundle);
				to.putExtra("type", Http.getOrderType());
				// moneys is the truncated fare string that initDate stored for this row.
				to.putExtra("moneys",str[position]);
				to.putExtra("picIds",picIds1[position]);
				to.putExtra("motorcycleType",motorcycleType[position]);
				startActivity(to);
			}
		});
	}

	/*初始化数据*/
	private void initDate() {

		datas = new ArrayList<Map<String, String>>();
		// Three tiers, and every array read here shares the same index order as motorcycleType.
		for(int i = 0; i < 3; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("_motorcycleType", picIds[i]+"");
			map.put("motorcycleType", motorcycleType[i]);
			map.put("_car", finishedAutomobile[i]);
			// Order type 5 adds the intercity surcharge money2; any other type adds the money1
			// surcharge.
			if(Http.getOrderType().toString().equals("5")) {
				map.put("_prices",money2[i]+"");
				qian[i]=money[i]+money2[i];
			} else {
				map.put("_prices",money1[i]+"");
				qian[i]=money[i]+money1[i];
			}
			//截取舍弃小数点
			newStr[i]=qian[i]+"";
			// Keeps the digits before the point, for example 98.5 becomes "98", so the shown fare
			// is cut rather than rounded.
			str[i] = newStr[i].substring(0, newStr[i].indexOf("."));
			map.put("_comfortable","" + str[i]);
			map.put("_prices1", ""+minute[i]);
			map.put("_prices2", ""+kilometre[i]);
			datas.add(map);
		}
		To_choose_a_carAdapter adapter = new To_choose_a_carAdapter(context, datas);
		mylists.setAdapter(adapter);
	}
	//车类型图片
	private int[] picIds=new int[]{R.drawable.cars1,R.drawable.cars2,R.drawable.cars3};
	private int[] picIds1=new int[]{R.drawable.che1,R.drawable.che2,R.drawable.che3};
	//返回金额封装数组
	private double[] money =new double[3];
	//预约用车增加金额
	private int[] money1=new int[]{12,14,16};
	//城际专线增加金额
	private int[] money2=new int[]{80,93,128};
	//时长和公里数单价
	private double[] minute=new double[]{0.5,0.8,0.9};
	private double[] kilometre=new double[]{2.6,3.8,4.2};
	private double[] exceedmoney=new double[]{3.9,5.7,6.3};
	private double[] qian=new double[3];
	private String[] newStr=new String[3];
	private String[] str=new String[3];
	private String[] motorcycleType=new String[]{"舒适型","商务型","豪华型"};

	/*车型 */
	private String[] finishedAutomobile = {
			"帕萨特 天籁 凯美瑞等同级车型",
			"别克GL8 陆尊等6座同级车型",
			"宝马5系 奥迪A6L等同级车型"
	};

	/**
	 * 路径规划
	*/
	private void pathPlanning() {
		// Coordinates arrive as strings and are parsed here, and a non-number throws before any
		// request is sent.
		float from_lat = Float.parseFloat(Http.getStartLatitude());
		float from_lng = Float.parseFloat(Http.getStartLongitude());

		float to_lat = Float.parseFloat(Http.getEndLatitude());
		float to_lng = Float.parseFloat(Http.getEndLongitude());

		TencentSearch tencentSearch = new TencentSearch(this);
		DrivingParam param = new DrivingParam();
		param.from(new Location(from_lat, from_lng));
		param.to(new Location(to_lat, to_lng));
		param.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);
		tencentSearch.getDirection(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
				if (baseObject == null) {
					return;
				}
				// The SDK result is re-serialized with Gson so its fields can be read by name
				// through org.json.
				Gson gson = new Gson();
				String jsonStr = gson.toJson(baseObject);
				try {
					JSONObject obj = new JSONObject(jsonStr);
					JSONObject resultObj = obj.optJSONObject("result");
					JSONArray routes = resultObj == null ? null : resultObj.optJSONArray("routes");
					// Only the first returned route is priced; without one the list stays unfilled.
					JSONObject ress = routes == null ? null : routes.optJSONObject(0);
					if (ress == null) {
						return;
					}
					int distance = ress.optInt("distance");
					int duration = ress.optInt("duration");
					// Integer division drops partial kilometres, so 25999 m counts as 25.
					int m=distance/1000;
					//计算时长和公里数金额
					for(int i1=0;i1<3;i1++) {
						// Worked case for the first tier with m 25 and duration 30: time 30*0.5 =
						// 15, mileage 20*2.6 = 52, excess 5*3.9 = 19.5, total 86.5. initDate then
						// adds 12 for 98.5.
						time=duration*minute[i1];
						if(m>20){
							mileage=20*kilometre[i1];
							exceedMileage=(m-20)*exceedmoney[i1];
						}else{
							mileage=m*kilometre[i1];
						}
						money[i1]=time+mileage+exceedMileage;
					}
					// Rows are built only after all three fares are set, since initDate reads
					// money for each.
					initDate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

			}
		});
	}
}

/*
 * Robolectric tests that drive the ordering screens against the in-memory backend from TestSupport
 * and check what those screens start, return, show and record. The Now-screen ride flow, the order
 * confirmation with coupons and balance checks, the car-class list, the fare rules pages, saved
 * addresses and the contact picker each get one test. Orders are built by order(), which places
 * the destination a given distance due north of a fixed start using north(). The helpers next()
 * and tap() are needed because clicks and requests finish asynchronously on the main looper.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.PayDemoActivity;
import com.amap.api.location.AMapLocation;
import com.torbenex.activity.Activity_jifei;
import com.torbenex.activity.contact.ContactListActivity;
import com.torbenex.activity.me.CommonAddressActivity;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.activity.nowcar.Activity_xianzaiyongche;
import com.torbenex.activity.nowcar.SelectAddressActivity;
import com.torbenex.activity.specialcar.SubmitOrderActivity;
import com.torbenex.backend.Backend;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.AddLocationHttp;
import com.torbenex.http.javabean.SubscribeHttp;
import com.torbenex.to_choose_a_car.Activity_To_choose_a_car;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 4, 10, 11, 12, 14 and 15 of JOBS.md. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {

	/**
	 * Reads a TextView's current text as a String, so it can be compared with equals().
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the activity has recorded a start, then takes that intent off the queue. A
	 * second call therefore needs a second start and will not see the same intent again.
	 */
	private static Intent next(Activity a) {
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Degrees of latitude for that many km on the route stand-in's earth. */
	static double north(double km) {
		// Turns km into metres and divides by a sphere radius of 6371008.8 m to get an arc in
		// radians, then converts to degrees. For example, 10.6 km gives 10600 / 6371008.8 ≈
		// 0.001664 rad, which is about 0.0953°.
		return Math.toDegrees(km * 1000 / 6371008.8);
	}

	/** The Now screen with a fix 25.6 km south of 秋水广场 and that place picked as destination. */
	private static ActivityController<Activity_xianzaiyongche> rideTo秋水广场() {
		// The fix's latitude is north(25.6) below 28.683, so the destination chosen next lies 25.6
		// km due north of the start.
		ActivityController<Activity_xianzaiyongche> screen = Robolectric.buildActivity(Activity_xianzaiyongche.class, new Intent()).setup();
		Activity_xianzaiyongche now = screen.get();
		AMapLocation fix = new AMapLocation("");
		fix.setLatitude(28.683 - north(25.6));
		fix.setLongitude(115.8694);
		fix.setAddress("江西省南昌市青山湖区青山湖大道");
		now.onLocationChanged(fix);
		// The start field shows only the address's trailing segment, not the whole address string.
		assertEquals("青山湖大道", text(now, R.id.start));
		TestSupport.click(now.findViewById(R.id.destination_xz));
		Intent pick = next(now);
		SelectAddressActivity search = Robolectric.buildActivity(SelectAddressActivity.class, new Intent(pick)).setup().get();
		((EditText) search.findViewById(R.id.select_address)).setText("秋水广场");
		ListView places = search.findViewById(R.id.address_list);
		TestSupport.idleUntil(() -> places.getAdapter() != null);
		tap(places, 0);
		// The car-type area stays hidden until a destination has been chosen.
		assertEquals(View.GONE, now.findViewById(R.id.brand_model_site).getVisibility());
		// Handing the search result back to the Now screen goes through pause, stop, restart,
		// receiveResult and then resume. This is the sequence the screen would see on a real
		// return from the search screen.
		screen.pause().stop().restart();
		shadowOf(now).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		screen.resume();
		assertEquals("秋水广场", text(now, R.id.end_point));
		assertEquals(View.VISIBLE, now.findViewById(R.id.brand_model_site).getVisibility());
		return screen;
	}

	/**
	 * Runs the whole ride-now path for one phone: first with too little money, then with enough,
	 * then a repeat order, and finally two location edge cases.
	 */
	@Test
	public void rideNowRechargesWhenShortThenOrdersOnceAPhone() {
		Backend backend = TestSupport.backend();
		TestSupport.signIn("13700000004");
		ActivityController<Activity_xianzaiyongche> screen = rideTo秋水广场();
		Activity_xianzaiyongche now = screen.get();
		TestSupport.click(now.findViewById(R.id.brand_model));
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) recharge.findViewById(R.id.money)).setText("50");
		recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no credit yet, ordering opens a recharge dialog. Its positive button starts payment
		// and carries the typed amount.
		Intent pay = next(now);
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50", pay.getStringExtra("operation_money"));

		// Once the account is credited, the same button places the order directly and moves on to
		// journey management.
		backend.credit("13700000004", "200");
		TestSupport.click(now.findViewById(R.id.brand_model));
		assertEquals(JourneyManageActivity.class.getName(), next(now).getComponent().getClassName());
		Map<String, String> order = backend.order(backend.lastOrder("13700000004"));
		assertEquals("1", order.get("order_type"));
		// The recorded estimate of 105 matches what OrderingPricingTest expects for 25.6 km.
		assertEquals("105", order.get("estimateCost"));
		assertEquals("13700000004", order.get("peoplePhone"));

		ActivityController<Activity_xianzaiyongche> again = rideTo秋水广场();
		TestSupport.click(again.get().findViewById(R.id.brand_model));
		// A second order for the same phone is refused with a toast, and the backend still holds
		// exactly one order.
		TestSupport.idleUntil(() -> "该手机号以下过单，请完成后在下单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, backend.orders("13700000004").size());
		// Destroyed screens stop their maps' messages to the main looper, which later tests would run.
		screen.pause().stop().destroy();
		again.pause().stop().destroy();

		ActivityController<Activity_xianzaiyongche> unlocated = Robolectric.buildActivity(Activity_xianzaiyongche.class, new Intent()).setup();
		// A screen destroyed before any fix arrives must clear its location helper's client.
		Object locating = ReflectionHelpers.getField(unlocated.get(), "locationHelper");
		unlocated.pause().stop().destroy();
		assertNull(ReflectionHelpers.getField(locating, "locationClient"));
		ActivityController<Activity_xianzaiyongche> bare = Robolectric.buildActivity(Activity_xianzaiyongche.class, new Intent()).setup();
		// A fix that carries only an address leaves the start field empty.
		AMapLocation fix = new AMapLocation("");
		fix.setAddress("南昌市");
		bare.get().onLocationChanged(fix);
		assertEquals("", text(bare.get(), R.id.start));
		bare.pause().stop().destroy();
	}

	/** An order of that type from 南昌站 to a point km north of it, for the passenger's phone. */
	static Intent order(String type, String phone, double km) {
		// The start is a fixed point, and only the end latitude varies with km. The longitude
		// stays the same, so the distance is measured purely north–south.
		SubscribeHttp order = new SubscribeHttp();
		order.setOrderType(type);
		order.setStartLatitude("28.6632");
		order.setStartLongitude("115.9213");
		order.setEndLatitude("" + (28.6632 + north(km)));
		order.setEndLongitude("115.9213");
		order.setPeoplePhone(phone);
		// The screens read the order type from the "type" extra and the serialized order from
		// "com.torbenex.ser".
		return new Intent().putExtra("type", type).putExtra("com.torbenex.ser", order);
	}

	private static ListView coupons(SubmitOrderActivity confirm, int count) {
		// Opens the coupon popup and returns its list once exactly count rows have loaded. Waiting
		// for the count, not just for an adapter, avoids tapping into a list that is only partly
		// filled.
		TestSupport.click(confirm.findViewById(R.id.selct_coupon));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.list_coupon);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** A row tap, after xUtils' 300 ms guard against repeated events. */
	static void tap(ListView list, int row) {
		try {
			// The 310 ms sleep is just over the 300 ms guard, so consecutive taps in one test are
			// not dropped as repeats.
			Thread.sleep(310);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it.
			Thread.currentThread().interrupt();
		}
		// Passes the row as both position and id, and the view comes from a fresh adapter getView
		// for that row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void orderConfirmationTakesCouponsOfItsKindAndSendsTheOrder() {
		Backend backend = TestSupport.backend();
		TestSupport.signIn("13700000010");
		backend.credit("13700000010", "100");
		// The returned coupon id is kept so the placed order can be checked for it. The second
		// coupon differs in its last argument, and the test expects it to be refused for this
		// order type.
		String airport = backend.addCoupon("13700000010", "0", "10", "10", "2");
		backend.addCoupon("13700000010", "0", "20", "20", "3");
		SubmitOrderActivity confirm = Robolectric.buildActivity(SubmitOrderActivity.class, order("3", "13700000010", 10.6)).setup().get();
		// The balance field is compared with equals(100), so it must hold an Integer 100; a Long
		// or String would fail the check.
		TestSupport.idleUntil(() -> text(confirm, R.id.estimate_price).equals("45") && ReflectionHelpers.getField(confirm, "balance").equals(100));
		tap(coupons(confirm, 2), 1);
		assertEquals("优惠券类型不同", ShadowToast.getTextOfLatestToast());
		tap(coupons(confirm, 2), 0);
		// A second confirmation under the same signed-in account, for another passenger phone,
		// selects the same first coupon.
		SubmitOrderActivity rival = Robolectric.buildActivity(SubmitOrderActivity.class, order("3", "13600000110", 10.6)).setup().get();
		TestSupport.idleUntil(() -> text(rival, R.id.estimate_price).equals("45") && ReflectionHelpers.getField(rival, "balance").equals(100));
		tap(coupons(rival, 2), 0);
		TestSupport.click(confirm.findViewById(R.id.submit_order));
		assertEquals(JourneyManageActivity.class.getName(), next(confirm).getComponent().getClassName());
		// After the first screen has submitted, the rival's submission is refused with a toast and
		// its button stays enabled.
		TestSupport.click(rival.findViewById(R.id.submit_order));
		TestSupport.idleUntil(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rival.findViewById(R.id.submit_order).isEnabled());
		Map<String, String> placed = backend.order(backend.lastOrder("13700000010"));
		assertEquals("3", placed.get("order_type"));
		assertEquals(airport, placed.get("couponissue"));
		assertEquals("45", placed.get("estimateCost"));

		// Subtracting 100 brings the balance back to zero. The next submission then opens a dialog
		// whose positive button starts payment, and no second order is stored.
		backend.credit("13700000010", "-100");
		SubmitOrderActivity shortOfMoney = Robolectric.buildActivity(SubmitOrderActivity.class, order("2", "13600000010", 10.6)).setup().get();
		TestSupport.idleUntil(() -> text(shortOfMoney, R.id.estimate_price).equals("45"));
		TestSupport.click(shortOfMoney.findViewById(R.id.submit_order));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(PayDemoActivity.class.getName(), next(shortOfMoney).getComponent().getClassName());
		assertEquals(1, backend.orders("13700000010").size());
	}

	@Test
	public void carClassesArePricedAndATapConfirmsThatClass() {
		TestSupport.backend();
		TestSupport.signIn("13700000011");
		// The list shows three classes, and row 1 shows 69 for a 10.6 km trip.
		Activity_To_choose_a_car classes = Robolectric.buildActivity(Activity_To_choose_a_car.class, order("2", "13700000011", 10.6)).setup().get();
		ListView list = classes.findViewById(R.id.mylists);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("69", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.comfortable)).getText().toString());
		tap(list, 1);
		Intent confirmation = next(classes);
		assertEquals(SubmitOrderActivity.class.getName(), confirmation.getComponent().getClassName());
		// Tapping row 1 forwards the order with carType "2", and that intent alone is enough for
		// the confirmation screen to load a price.
		assertEquals("2", ReflectionHelpers.getField(confirmation.getSerializableExtra("com.torbenex.ser"), "carType"));
		SubmitOrderActivity confirm = Robolectric.buildActivity(SubmitOrderActivity.class, confirmation).setup().get();
		TestSupport.idleUntil(() -> text(confirm, R.id.estimate_price).length() > 0);
	}

	@Test
	public void fareRulesShowEachCarsFiguresAndTheRulesPage() {
		Activity_jifei rules = Robolectric.buildActivity(Activity_jifei.class).setup().get();
		ViewPager pager = rules.findViewById(R.id.mypager);
		String[] figures = {"12.00 12 2.6 0.5 1.30", "14.00 14 3.8 0.8 1.90", "16.00 16 4.2 0.9 2.10"};
		// Pages 0, 1, 2 and then 0 again are visited, so the test also checks that returning to a
		// page shows its own figures again.
		for (int page : new int[] {0, 1, 2, 0}) {
			pager.setCurrentItem(page);
			assertEquals(figures[page], text(rules, R.id.zuidi) + " " + text(rules, R.id.qibujia) + " " + text(rules, R.id.gonglijia)
					+ " " + text(rules, R.id.fenzhongjia) + " " + text(rules, R.id.jiashou));
		}
		WebView web = rules.findViewById(R.id.web);
		assertEquals("file:///android_asset/accountingrules.html", shadowOf(web).getLastLoadedUrl());
		// Only the back key finishes the screen; the volume key does not.
		rules.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(rules.isFinishing());
		rules.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(rules.isFinishing());
	}

	@Test
	public void savedAddressTapReturnsItsPlace() {
		TestSupport.backend();
		AddLocationHttp add = new AddLocationHttp();
		add.setUserCode(TestSupport.signIn("13700000014"));
		add.setName("家");
		add.setLongitude("115.9084");
		add.setLatitude("28.6747");
		// A one-element array lets the anonymous callback set a flag that the test can read.
		boolean[] added = {false};
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(RuntimeEnvironment.getApplication()) {
			@Override
			public void onSuccess(JSONObject json) {
				added[0] = true;
			}
		});
		// Stores a saved address through request code "9020" and waits for its success callback
		// before the list screen loads it.
		http.doHttp("9020", add);
		TestSupport.idleUntil(() -> added[0]);
		CommonAddressActivity saved = Robolectric.buildActivity(CommonAddressActivity.class, new Intent().putExtra("type", "2")).setup().get();
		ListView list = saved.findViewById(R.id.address_list);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		tap(list, 0);
		// With type "2", a tap returns RESULT_OK with the address's longitude, latitude and name
		// as string extras.
		Intent result = shadowOf(saved).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertEquals("115.9084 28.6747 家", result.getStringExtra("longitude") + " " + result.getStringExtra("latitude") + " "
				+ result.getStringExtra("name"));
	}

	/**
	 * Answers every query with the same two rows in the requested columns. MatrixCursor rejects
	 * rows whose length differs from the column count, so a query must ask for exactly two
	 * columns. The write methods change nothing.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {"王芳", "139 0000-0015"});
			cursor.addRow(new Object[] {"李雷", "13800000015"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactTapReturnsNameAndNumber() {
		// Registers the provider under the contacts authority and grants READ_CONTACTS, so the
		// contact list reads these two rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, new Intent().putExtra("type", "2")).setup().get();
		ListView list = contacts.findViewById(R.id.contact_list);
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 0);
		Intent result = shadowOf(contacts).getResultIntent();
		// The returned number has its spaces and dash removed, so "139 0000-0015" comes back as
		// "13900000015".
		assertEquals("王芳 13900000015", result.getStringExtra("name") + " " + result.getStringExtra("number"));
	}
}

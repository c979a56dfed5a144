/*
 * Exercises the journey screens against the Backend from TestSupport. Orders are placed through
 * the app's own HttpHelper request "9004" and then moved to chosen states directly on the backend.
 * The screens are then opened to check what they show and what they send back. The phone field is
 * set by signIn and read by place, so signIn must run first in any test that places orders. List
 * contents are read by building row views from the adapter, and navigation is read from the next
 * started intent. Push tests send payloads as broadcasts and drain the main looper before
 * asserting.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.torbenex.activity.Activity_Bill;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.activity.me.CurrentDetailsActivity;
import com.torbenex.activity.me.JourneyDetailsActivity;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.activity.specialcar.Activity_Evaluate;
import com.torbenex.backend.Backend;
import com.torbenex.fragment.CurrentJourneyFragment;
import com.torbenex.fragment.HistoryJourneyFragment;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.SubscribeHttp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-19, 30, 31: journeys, their details, evaluation and payment, push messages, fee details. */
@RunWith(RobolectricTestRunner.class)
public class JourneysTest {
	/**
	 * JUnit makes a new instance per test method, so this field is fetched again for every test.
	 */
	final Backend backend = TestSupport.backend();
	/**
	 * Set only by signIn; place reads it, so calling place before signIn passes a null phone to
	 * the backend.
	 */
	String phone;

	void signIn(String p) {
		phone = p;
		TestSupport.signIn(p);
	}

	/** An order placed through the app's HttpHelper, as the booking screens send it. */
	String place(String type, String coupon) {
		// Car type "1", a fixed route and a future time describe the booking; type picks the order
		// kind, "1" to "6", labelled in orderTypesAreLabelledInListsAndDetails.
		SubscribeHttp order = new SubscribeHttp();
		order.setOrderType(type);
		order.setCarType("1");
		order.setStart("八一广场");
		order.setDestination("昌北机场");
		order.setTransportTime("2030-01-02 08:30");
		order.setCouponissue(coupon);
		// The user code comes from a backend login for the same phone, so the order belongs to the
		// signed-in user.
		order.setUserCode(backend.login(phone).code);
		// The count is taken before sending so that the wait below ends only once this new order
		// exists; lastOrder then yields its code.
		int before = backend.orders(phone).size();
		HttpHelper http = new HttpHelper();
		// An anonymous subclass with no overrides, so the reply is handled by HttpCallback alone;
		// the test reads the outcome from the backend instead.
		http.setCallback(new HttpCallback(RuntimeEnvironment.getApplication()) {});
		http.doHttp("9004", order);
		TestSupport.idleUntil(() -> backend.orders(phone).size() > before);
		return backend.lastOrder(phone);
	}

	/**
	 * Runs create, start and resume and returns the activity; callers pass null where a screen
	 * needs no extras.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The two extras the details screens read; with type "2" the billing test expects the
	 * start-billing question to appear.
	 */
	static Intent order(String code, String type) {
		return new Intent().putExtra("orderCode", code).putExtra("type", type);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(Activity a, int id, String want) {
		TestSupport.idleUntil(() -> text(a, id).equals(want));
	}

	static void waitFilled(Activity a, int id) {
		TestSupport.idleUntil(() -> !text(a, id).isEmpty());
	}

	/**
	 * Waits for the list view to exist with a non-empty adapter, then looks it up again; an empty
	 * list never meets the wait, so call this only when a journey is expected.
	 */
	static ListView list(Activity manager) {
		TestSupport.idleUntil(() -> {
			ListView l = manager.findViewById(R.id.current_journey_list);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		return manager.findViewById(R.id.current_journey_list);
	}

	/**
	 * Builds a fresh row view for the position instead of reading laid-out children, so no layout
	 * pass is needed.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Row 0 showing the given code proves the adapter now holds history data and not the current
	 * list.
	 */
	static void history(Activity manager, String firstCode) {
		TestSupport.click(manager.findViewById(R.id.journey_history));
		TestSupport.idleUntil(() -> firstCode.equals(row(list(manager), 0, R.id.order_code)));
	}

	/**
	 * Sleeps 310 ms of wall-clock time, not looper time, then fires the item listener for position
	 * 0 and returns the intent it started, consuming it.
	 */
	static Intent tapRow(Activity manager) throws InterruptedException {
		ListView list = list(manager);
		Thread.sleep(310);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return shadowOf(manager).getNextStartedActivity();
	}

	@Test
	public void managerOpensOnCurrentJourneysAndHistoryTabSwitchesTheList() {
		signIn("13500000016");
		// One paid order belongs in history and one fresh order stays current, so each tab should
		// hold exactly one row.
		String paid = place("1", "0");
		backend.set(paid, "order_status", Backend.PAID);
		String current = place("2", "0");
		JourneyManageActivity manager = open(JourneyManageActivity.class, null);
		assertTrue(((RadioButton) manager.findViewById(R.id.journey_current)).isChecked());
		assertEquals(current, row(list(manager), 0, R.id.order_code));
		history(manager, paid);
		assertEquals(1, list(manager).getAdapter().getCount());
	}

	@Test
	public void currentJourneyListedAndItsDetailsCancelOrGoToPay() throws Exception {
		signIn("13500000017");
		String code = place("2", "0");
		// Tapping the only current row must carry that order's code to the details screen.
		Intent intent = tapRow(open(JourneyManageActivity.class, null));
		assertEquals(code, intent.getStringExtra("orderCode"));
		CurrentDetailsActivity waiting = open(CurrentDetailsActivity.class, intent);
		waitText(waiting, R.id.order_status_xq, "等待司机接单");
		// From the waiting status the button cancels; the screen returns to the journey manager
		// and the backend records CANCELLED.
		TestSupport.click(waiting.findViewById(R.id.cancellation));
		TestSupport.idleUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);
		assertEquals(JourneyManageActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Backend.CANCELLED, backend.order(code).get("order_status"));

		String taken = place("1", "0");
		// accept sets driver name, phone and plate; waiting on the plate proves that the accepted
		// order has loaded.
		backend.accept(taken, "王师傅", "13700000001", "赣A12345");
		CurrentDetailsActivity accepted = open(CurrentDetailsActivity.class, order(taken, "1"));
		waitText(accepted, R.id.plate_number_xq, "赣A12345");
		assertEquals("司机已接单", text(accepted, R.id.order_status_xq));
		assertEquals("王师傅", text(accepted, R.id.driver_name_xq));

		// Status "g" is the finished case: the same button now reads as the pay action and opens
		// the evaluation screen for this order.
		backend.set(taken, "order_status", "g");
		CurrentDetailsActivity finished = open(CurrentDetailsActivity.class, order(taken, "1"));
		waitText(finished, R.id.cancellation, "去付款");
		TestSupport.click(finished.findViewById(R.id.cancellation));
		Intent pay = shadowOf(finished).getNextStartedActivity();
		assertEquals(Activity_Evaluate.class.getName(), pay.getComponent().getClassName());
		assertEquals(taken, pay.getStringExtra("orderCode"));
	}

	@Test
	public void billingRequestAsksAndAnswersYesOrNo() {
		signIn("13500000018");
		String[] codes = { place("1", "0"), place("1", "0") };
		// Each case holds the stored answer, the expected toast and the status afterwards; case 0
		// presses the positive button and leaves status "8", case 1 presses the negative one and
		// leaves "2".
		String[][] cases = { { "y", "开始计费", "8" }, { "n", "取消计费", "2" } };
		for (int i = 0; i < 2; i++) {
			String code = codes[i], toast = cases[i][1];
			backend.accept(code, "王师傅", "13700000001", "赣A12345");
			// Opening details with type "2" on an accepted order is what raises the billing
			// question.
			open(CurrentDetailsActivity.class, order(code, "2"));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("司机正在请求开始计费，是否开始", shadowOf(ask).getMessage().toString());
			ask.getButton(i == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			// The toast is waited on because the answer reaches the backend asynchronously.
			TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(cases[i][0], backend.order(code).get("billing_answer"));
			assertEquals(cases[i][2], backend.order(code).get("order_status"));
		}
	}

	@Test
	public void paidJourneyInHistoryShowsItsDetailsAndIsDeletedAfterConfirmation() throws Exception {
		signIn("13500000019");
		// A coupon worth 5 is attached at booking; finish then sets fare 36.80, time 25 and
		// distance 18.5.
		String code = place("3", backend.addCoupon(phone, "0", "5", "5", "1"));
		backend.finish(code, "36.80", "25", "18.5");
		backend.set(code, "order_status", Backend.PAID);
		JourneyManageActivity manager = open(JourneyManageActivity.class, null);
		history(manager, code);
		JourneyDetailsActivity details = open(JourneyDetailsActivity.class, tapRow(manager));
		waitFilled(details, R.id.discounted_price);
		// Follows from the setup: pay_money 31.80 is 36.80 less the 5 coupon, discounted_price
		// shows that 5, and order type "3" is labelled 接机.
		String[] shown = { "2030-01-02 08:30", "25", "18.5", "36.80", "31.80", "5", "接机" };
		int[] ids = { R.id.go_off_xp, R.id.actual_timeLength, R.id.actual_roadLength, R.id.total_money, R.id.pay_money,
				R.id.discounted_price, R.id.car_type };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(details, ids[i]));
		}

		ListView list = list(manager);
		// The delete icon only asks first; the status stays PAID until the dialog's positive
		// button is pressed.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lajitong).performClick();
		assertEquals(Backend.PAID, backend.order(code).get("order_status"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Backend.DELETED, backend.order(code).get("order_status"));
	}

	/** A finished order of 30.00 on the evaluation screen, rated, with the reason typed, then paid. */
	Activity_Evaluate evaluate(float rating, String reason) {
		// Finish sets the fare to 30, which the screen formats as "30.00"; waiting for it ensures
		// the order has loaded before rating and paying.
		String code = place("1", "0");
		backend.finish(code, "30", "15", "8");
		Activity_Evaluate screen = open(Activity_Evaluate.class, order(code, null));
		waitText(screen, R.id.actual_costs, "30.00");
		((RatingBar) screen.findViewById(R.id.ratingBar1)).setRating(rating);
		((EditText) screen.findViewById(R.id.reason)).setText(reason);
		// Callers check the outcome, which may be a refusal toast rather than a payment.
		TestSupport.click(screen.findViewById(R.id.payment));
		return screen;
	}

	@Test
	public void lowRatingNeedsAReasonAndPaymentTakesTheBalanceAndOpensJourneys() {
		signIn("13500000020");
		// 100 covers the 30.00 fare and leaves 70.00 after payment.
		backend.credit(phone, "100");
		// A rating of 2 with an empty reason is refused: a toast asks for a reason and the status
		// keeps the "d" left by finish.
		Activity_Evaluate screen = evaluate(2, "");
		String code = screen.getIntent().getStringExtra("orderCode");
		assertEquals("请输入原由", ShadowToast.getTextOfLatestToast());
		assertEquals("d", backend.order(code).get("order_status"));
		assertEquals("舒适型", text(screen, R.id.car));

		((EditText) screen.findViewById(R.id.reason)).setText("司机绕路，多走了三公里");
		// The second try has a reason, so payment goes through and the journey manager opens.
		TestSupport.click(screen.findViewById(R.id.payment));
		TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(JourneyManageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		// Rating 2 is stored as "-1", the same as rating 1 in ratingSetsTheCommentType.
		assertEquals("-1", backend.order(code).get("comment_type"));
		assertEquals("司机绕路，多走了三公里", backend.order(code).get("comment_content"));
		assertEquals("70.00", backend.balance(phone));
	}

	@Test
	public void pushKeepsTheClientIdAndActsOnNotAndStaMessages() {
		Application app = RuntimeEnvironment.getApplication();
		// After the push SDK initialises and the main looper drains, the client id it reports must
		// equal MyApplication.userData's user name.
		PushManager.getInstance().initialize(app);
		shadowOf(Looper.getMainLooper()).idle();
		String me = PushManager.getInstance().getClientId();
		assertEquals(me, MyApplication.userData.getUserName());

		signIn("13500000030");
		File user = new File(app.getFilesDir(), "user.bin");
		// A "Not:" payload carrying this device's own client id leaves the session alone: user.bin
		// stays and no screen starts.
		push(app, "Not:" + me + ",1");
		assertTrue(user.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		// A "Sta:" payload opens current details for the order code after the colon, with type
		// "2", while the user is signed in.
		push(app, "Sta:D4242");
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(CurrentDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("D4242", details.getStringExtra("orderCode"));
		assertEquals("2", details.getStringExtra("type"));

		// A "Not:" payload with another client id signs out: user.bin is deleted and login opens.
		push(app, "Not:0123456789abcdef0123456789abcdef,1");
		assertFalse(user.exists());
		assertEquals(Activity_login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Once signed out, the same "Sta:" payload starts nothing.
		push(app, "Sta:D4242");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Sends the broadcast to the app's own package with action 10001 and payload bytes in the
	 * platform default charset, then idles the main looper so the receiver runs before the caller
	 * asserts.
	 */
	static void push(Application app, String payload) {
		app.sendBroadcast(new Intent("com.igexin.sdk.action.com.torbenex").setPackage("com.torbenex")
				.putExtra("action", 10001).putExtra("payload", payload.getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feeDetailsOpensWithItsTitleAndBackClosesIt() {
		Activity_Bill bill = open(Activity_Bill.class, null);
		assertEquals("费用明细", text(bill, R.id.title));
		// Opened with no extras; clicking the back view must finish it.
		bill.findViewById(R.id.back).performClick();
		assertTrue(bill.isFinishing());
	}

	@Test
	public void emptyListsShowTheNotice() {
		signIn("13500000021");
		JourneyManageActivity manager = open(JourneyManageActivity.class, null);
		// Current is the default tab and history needs a click. The wait needs the fragment in
		// journey_frame to be that tab's class, to have a view, and to show its mei view; the list
		// must then be hidden.
		for (Class<?> tab : new Class<?>[] { CurrentJourneyFragment.class, HistoryJourneyFragment.class }) {
			if (tab == HistoryJourneyFragment.class) {
				TestSupport.click(manager.findViewById(R.id.journey_history));
			}
			TestSupport.idleUntil(() -> {
				Fragment shown = manager.getSupportFragmentManager().findFragmentById(R.id.journey_frame);
				return tab.isInstance(shown) && shown.getView() != null
						&& shown.getView().findViewById(R.id.mei).getVisibility() == View.VISIBLE;
			});
			assertFalse(manager.findViewById(R.id.current_journey_list).isShown());
		}
	}

	@Test
	public void currentListIsShownWhenARestartFindsAJourney() {
		signIn("13500000026");
		// The controller is kept so the lifecycle can be driven later; the first wait confirms the
		// empty state before any order exists.
		ActivityController<JourneyManageActivity> screen = Robolectric.buildActivity(JourneyManageActivity.class).setup();
		TestSupport.idleUntil(() -> screen.get().findViewById(R.id.mei).isShown());
		String code = place("1", "0");
		// The order is placed while the screen is open; going through restart must reload it, so
		// the new journey shows and mei hides.
		screen.pause().stop().restart().start().resume();
		assertEquals(code, row(list(screen.get()), 0, R.id.order_code));
		assertTrue(screen.get().findViewById(R.id.current_journey_list).isShown());
		assertFalse(screen.get().findViewById(R.id.mei).isShown());
	}

	@Test
	public void currentDetailsShowEachStatusWithItsActions() {
		signIn("13500000022");
		String code = place("1", "0");
		// Each case holds the status code, the status text, the button label (null when hidden),
		// and a flag that is non-empty when the underway view is visible; for example, "7" shows
		// 司机弃单 with no button and no underway view.
		String[][] cases = { { "0", "等待司机接单", "取消订单", "" }, { "2", "司机已接单", null, "u" }, { "h", "司机已到达", null, "u" },
				{ "7", "司机弃单", null, "" }, { "8", "服务中", null, "u" }, { "g", "订单已完成", "去付款", "u" },
				{ "d", "服务完成", "去付款", "u" } };
		for (String[] c : cases) {
			backend.set(code, "order_status", c[0]);
			CurrentDetailsActivity d = open(CurrentDetailsActivity.class, order(code, "1"));
			waitText(d, R.id.order_status_xq, c[1]);
			boolean button = d.findViewById(R.id.cancellation).getVisibility() == View.VISIBLE;
			// The status code is the assertion message, so a failure names its case.
			assertEquals(c[0], c[2], button ? text(d, R.id.cancellation) : null);
			assertEquals(c[0], !c[3].isEmpty(), d.findViewById(R.id.underway).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void ratingSetsTheCommentType() {
		signIn("13500000023");
		backend.credit(phone, "200");
		// Ratings map 1 to "-1", 3 and 4 to "0", and 5 to "1"; the reason "慢" is non-empty so low
		// ratings are not refused, and 200 covers four 30.00 fares.
		float[] ratings = { 1, 3, 4, 5 };
		String[] types = { "-1", "0", "0", "1" };
		for (int i = 0; i < ratings.length; i++) {
			String code = evaluate(ratings[i], "慢").getIntent().getStringExtra("orderCode");
			// Payment completes asynchronously, so PAID is awaited before the comment type is
			// read.
			TestSupport.idleUntil(() -> Backend.PAID.equals(backend.order(code).get("order_status")));
			assertEquals(types[i], backend.order(code).get("comment_type"));
		}
	}

	@Test
	public void orderTypesAreLabelledInListsAndDetails() {
		signIn("13500000024");
		// labels[t] belongs to order type t + 1, for example "3" is 接机 and "6" is 跨城; rows are
		// expected in placement order.
		String[] labels = { "现在用车", "预约用车", "接机", "送机", "包车", "跨城" }, codes = new String[6];
		for (int t = 0; t < 6; t++) {
			codes[t] = place(String.valueOf(t + 1), "0");
		}
		ListView current = list(open(JourneyManageActivity.class, null));
		for (int t = 0; t < 6; t++) {
			// Lists and current details are compared after trim, while history details must match
			// exactly.
			assertEquals(labels[t], row(current, t, R.id.vehicle_type).trim());
			CurrentDetailsActivity d = open(CurrentDetailsActivity.class, order(codes[t], "1"));
			waitFilled(d, R.id.order_status_xq);
			assertEquals(labels[t], text(d, R.id.order_type_xq).trim());
			// Each order is finished and paid only after its current labels are checked, so all
			// six move to history with the first placed first.
			backend.finish(codes[t], "30", "10", "5");
			backend.set(codes[t], "order_status", Backend.PAID);
		}
		JourneyManageActivity manager = open(JourneyManageActivity.class, null);
		history(manager, codes[0]);
		for (int t = 0; t < 6; t++) {
			assertEquals(labels[t], row(list(manager), t, R.id.vehicle_type).trim());
			JourneyDetailsActivity d = open(JourneyDetailsActivity.class, order(codes[t], null));
			waitFilled(d, R.id.discounted_price);
			assertEquals(labels[t], text(d, R.id.car_type));
		}
	}

	@Test
	public void discountIsTheFareLessThePaidAmountInWholeYuan() {
		signIn("13500000025");
		String code = place("1", "0");
		// Each case sets pay_money, total_money and the expected discount, the gap between the two
		// figures in whole yuan: 40.50 and 30.50 give 10, 100.00 and 88.00 give 12, equal figures
		// give 0.
		String[][] cases = { { "30.00", "30.00", "0" }, { "40.50", "30.50", "10" }, { "100.00", "88.00", "12" } };
		for (String[] c : cases) {
			backend.set(code, "pay_money", c[0]);
			backend.set(code, "total_money", c[1]);
			JourneyDetailsActivity d = open(JourneyDetailsActivity.class, order(code, null));
			waitFilled(d, R.id.discounted_price);
			assertEquals(c[0] + " " + c[1], c[2], text(d, R.id.discounted_price));
		}
	}
}

/*
 * Covers place search and the Me screens, seeding state on the backend from TestSupport and
 * reading back what each screen shows or starts. A search result returns to its caller through
 * setResult, so pick is used alone and also to feed a result into the saved-address screen through
 * receiveResult. List rows are built from adapters rather than read from laid-out children. The
 * swipe-to-delete step is the exception: it measures and lays out the list so that real touch
 * events reach a row. Payment and sharing outcomes are read back as toasts, status codes or
 * started intents.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.PayDemoActivity;
import com.torbenex.activity.me.Activity_wo;
import com.torbenex.activity.me.BalanceActivity;
import com.torbenex.activity.me.DiscountCouponActivity;
import com.torbenex.activity.me.InviteExplainActivity;
import com.torbenex.activity.me.InviteFriendsActivity;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.activity.me.MessageCenterActivity;
import com.torbenex.activity.me.PersonalDataActivity;
import com.torbenex.activity.me.UsedAddressActivity;
import com.torbenex.activity.nowcar.SelectAddressActivity;
import com.torbenex.activity.setting.Activity_shezhi;
import com.torbenex.adapter.DiscountCouponAdapter;
import com.torbenex.adapter.FriendAdapter;
import com.torbenex.adapter.MessageCenterAdapter;
import com.torbenex.backend.Backend;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.AddLocationHttp;
import com.torbenex.http.support.Recharge;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 and 20-26, 32: place search and the Me screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * A new test instance per method means this is fetched again for every test.
	 */
	private final Backend backend = TestSupport.backend();

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Robolectric.setupActivity builds and resumes the activity without an intent.
	 */
	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.setupActivity(cls);
	}

	/**
	 * Sleeps 310 ms of wall-clock time, then clicks a freshly built row, with position also passed
	 * as the item id.
	 */
	private static void tapRow(ListView list, int position) throws InterruptedException {
		Thread.sleep(310);
		list.performItemClick(row(list, position), position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Searching from the decor view finds views anywhere in the window.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static SelectAddressActivity search(Intent started, String typed) {
		// Copying the caller's intent passes its extras, such as "type", through unchanged; the
		// typed query leads to an adapter being set, which ends the wait.
		SelectAddressActivity search = open(SelectAddressActivity.class, new Intent(started));
		ListView list = search.findViewById(R.id.address_list);
		((EditText) search.findViewById(R.id.select_address)).setText(typed);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		return search;
	}

	private static Intent pick(SelectAddressActivity search) throws InterruptedException {
		// Picking row 0 must finish the search with RESULT_OK; the returned intent carries name,
		// address and a JSON location.
		tapRow(search.findViewById(R.id.address_list), 0);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		return shadowOf(search).getResultIntent();
	}

	@Test
	public void placeSearchListsMatchesAndReturnsThePickedPlace() throws Exception {
		// "八一" gives three matches; row 1 is checked here, while row 0, the one picked, is 八一广场.
		SelectAddressActivity search = search(new Intent().putExtra("type", "2"), "八一");
		ListView list = search.findViewById(R.id.address_list);
		assertEquals(3, list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("八一南昌起义纪念馆", text(second, R.id.name_itme));
		assertEquals("南昌市西湖区中山路380号", text(second, R.id.address_itme));

		Intent back = pick(search);
		assertEquals("八一广场", back.getStringExtra("name"));
		assertEquals("南昌市东湖区八一大道", back.getStringExtra("address"));
		JSONObject location = new JSONObject(back.getStringExtra("location"));
		// The coordinates are parsed as doubles from JSON, so they are compared to within 1e-4.
		assertEquals(28.6747, location.getDouble("lat"), 1e-4);
		assertEquals(115.9084, location.getDouble("lng"), 1e-4);
	}

	@Test
	public void meShowsPhoneAndBalanceAndOpensEachEntry() {
		TestSupport.signIn("13700000020");
		// A balance of "None" must display as "0.00".
		backend.user("13700000020").balance = "None";
		Activity_wo me = open(Activity_wo.class);
		TextView money = me.findViewById(R.id.money);
		assertEquals("13700000020", text(me, R.id.named));
		TestSupport.idleUntil(() -> money.length() > 0);
		assertEquals("0.00", money.getText().toString());

		// entries[i] must start screens[i]; each click's intent is consumed before the next.
		int[] entries = { R.id.fan, R.id.icon, R.id.photog, R.id.f, R.id.youhui, R.id.address, R.id.live, R.id.img,
				R.id.relative };
		Class<?>[] screens = { MainActivity.class, Activity_shezhi.class, PersonalDataActivity.class,
				BalanceActivity.class, DiscountCouponActivity.class, UsedAddressActivity.class,
				JourneyManageActivity.class, InviteFriendsActivity.class, MessageCenterActivity.class };
		for (int i = 0; i < entries.length; i++) {
			TestSupport.click(me.findViewById(entries[i]));
			assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void balanceRechargeOpensPayScreenWhichCreditsNothing() {
		TestSupport.signIn("13700000021");
		// Credits 30 so the balance reads 30.00 before a recharge of 50 is requested.
		backend.credit("13700000021", "30");
		BalanceActivity balance = open(BalanceActivity.class);
		TextView shown = balance.findViewById(R.id.balance);
		TestSupport.idleUntil(() -> shown.length() > 0);
		assertEquals("30.00", shown.getText().toString());

		TestSupport.click(balance.findViewById(R.id.alipay));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.money)).setText("50");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(balance).peekNextStartedActivity() != null);
		Intent pay = shadowOf(balance).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50", pay.getStringExtra("operation_money"));

		// The pay screen finishes at once with the NOT_PAID toast, and the balance stays 30.00.
		PayDemoActivity payScreen = open(PayDemoActivity.class, pay);
		assertTrue(payScreen.isFinishing());
		assertEquals(PayDemoActivity.NOT_PAID, ShadowToast.getTextOfLatestToast());
		assertEquals("30.00", backend.balance("13700000021"));

		// Deleting user.bin signs out; with no amount typed, the recharge dialog still leads to
		// the pay screen.
		new File(balance.getFilesDir(), "user.bin").delete();
		BalanceActivity signedOut = open(BalanceActivity.class);
		TestSupport.click(signedOut.findViewById(R.id.alipay));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
		assertEquals(PayDemoActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void couponsEmptyNoticeThenRedeemedCodeAddsItsCoupon() {
		TestSupport.signIn("13700000022");
		// Logging in a second phone creates the user whose invitation code is redeemed here.
		String code = backend.login("13700000122").invitationCode;
		DiscountCouponActivity coupons = open(DiscountCouponActivity.class);
		ListView list = coupons.findViewById(R.id.mylists);
		TestSupport.idleUntil(() -> coupons.findViewById(R.id.mei).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		// An empty code is refused by toast; a valid one then shows one coupon worth
		// Backend.INVITATION_COUPON, and exactly two toasts have been shown in all.
		TestSupport.click(coupons.findViewById(R.id.conversion));
		assertEquals("请输入邀请码才能兑换", ShadowToast.getTextOfLatestToast());
		((EditText) coupons.findViewById(R.id.invite_code)).setText(code);
		TestSupport.click(coupons.findViewById(R.id.conversion));
		TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("兑换成功"));
		assertEquals(code, backend.user("13700000022").redeemed);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("￥" + Backend.INVITATION_COUPON, text(row(list, 0), R.id.zhekou));
		assertEquals(View.GONE, coupons.findViewById(R.id.mei).getVisibility());
	}

	@Test
	public void savedAddressesAddEditAndDeleteFromSlidRow() throws InterruptedException {
		TestSupport.signIn("13700000023");
		UsedAddressActivity used = open(UsedAddressActivity.class);
		ListView list = used.findViewById(R.id.list_address);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());

		TestSupport.click(used.findViewById(R.id.b_add));
		Intent add = shadowOf(used).getNextStartedActivity();
		// The result from a real search screen is delivered as the add request's result, which
		// saves the address and refreshes the list.
		shadowOf(used).receiveResult(add, Activity.RESULT_OK, pick(search(add, "滕王阁")));
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("滕王阁", text(row(list, 0), R.id.site));
		assertEquals("南昌市东湖区仿古街58号", text(row(list, 0), R.id.detailed_address));

		// Tapping a saved row opens search to edit it; the new place replaces the row instead of
		// adding a second one.
		tapRow(list, 0);
		Intent edit = shadowOf(used).getNextStartedActivity();
		shadowOf(used).receiveResult(edit, Activity.RESULT_OK, pick(search(edit, "秋水广场")));
		TestSupport.idleUntil(() -> "秋水广场".equals(text(row(list, 0), R.id.site)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Measuring and laying out at 480 by 800 creates real child views so the touch events
		// reach row 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View slid = list.getChildAt(0);
		float y = slid.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and an x: down at 400, moves to 300 and 150, up at 150, all at
		// mid row height; the 250 px leftward drag must leave the row scrolled open before delete
		// is clicked.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
		}
		assertTrue(slid.getScrollX() > 0);
		slid.findViewById(R.id.delete_used_address).performClick();
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// Three addresses are added directly through request "9020", each awaited on the
		// callback's isJsonSuccess flag, so the reopened screen lists all three.
		for (String name : new String[] { "甲", "乙", "丙" }) {
			AddLocationHttp address = new AddLocationHttp();
			address.setUserCode(backend.user("13700000023").code);
			address.setName(name);
			HttpHelper http = new HttpHelper();
			HttpCallback added = new HttpCallback(used) {};
			http.setCallback(added);
			http.doHttp("9020", address);
			TestSupport.idleUntil(() -> added.isJsonSuccess);
		}
		ListView again = open(UsedAddressActivity.class).findViewById(R.id.list_address);
		TestSupport.idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
		// Both rows are built before either delete; removing rows 0 and 1 leaves only 丙, the third
		// added.
		View first = row(again, 0), second = row(again, 1);
		first.findViewById(R.id.delete_used_address).performClick();
		TestSupport.click(second.findViewById(R.id.delete_used_address));
		TestSupport.idleUntil(() -> again.getAdapter().getCount() == 1);
		assertEquals("丙", text(row(again, 0), R.id.site));
	}

	@Test
	public void messagesListThenClearedAfterConfirmation() {
		TestSupport.signIn("13700000024");
		// One seeded message; its row shows title, content and time in that order.
		backend.user("13700000024").messages
				.add(Map.of("message_title", "标题", "message_content", "内容", "publish_time", "时间"));
		MessageCenterActivity messages = open(MessageCenterActivity.class);
		ListView list = messages.findViewById(R.id.lists);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		View first = row(list, 0);
		assertEquals("标题内容时间",
				text(first, R.id.active) + text(first, R.id.content) + text(first, R.id.dateOrTime));

		// Clearing asks first; after confirmation the subtitle stops being clickable, the backend
		// list is empty, the list hides and the empty notice shows.
		TestSupport.click(messages.findViewById(R.id.subtitle));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> !messages.findViewById(R.id.subtitle).isClickable());
		assertTrue(backend.user("13700000024").messages.isEmpty());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.xiao).getVisibility());
	}

	@Test
	public void inviteFriendsShowsCodeFriendsSharesAndExplanation() throws Exception {
		TestSupport.signIn("13700000025");
		// One seeded friend plus the header row gives two rows.
		backend.user("13700000025").friends.add("李四");
		InviteFriendsActivity invite = open(InviteFriendsActivity.class);
		String code = backend.user("13700000025").invitationCode;
		assertEquals(code, text(invite, R.id.invitation_code));
		ListView friends = invite.findViewById(R.id.friend_list);
		TestSupport.idleUntil(() -> friends.getAdapter() != null);
		assertEquals(View.GONE, invite.findViewById(R.id.progressbar).getVisibility());
		assertEquals(2, friends.getAdapter().getCount());
		View header = row(friends, 0);
		assertEquals("朋友状态赢得奖励", text(header, R.id.friend_name) + text(header, R.id.frienf_jl)
				+ text(header, R.id.friend_zt));
		assertEquals("李四", text(row(friends, 1), R.id.friend_name));

		ImageView arrow = invite.findViewById(R.id.buttons);
		// The arrow toggles the friend list: the first click hides it and shows the up arrow, and
		// the second restores both.
		TestSupport.click(arrow);
		assertEquals(View.GONE, friends.getVisibility());
		assertEquals(R.drawable.img_arror_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		TestSupport.click(arrow);
		assertEquals(View.VISIBLE, friends.getVisibility());
		assertEquals(R.drawable.img_arror_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		assertTrue(share.getShareContent().contains(code));
		List<String> answered = new ArrayList<>();
		// Replaces the private listener field by reflection so share callbacks are recorded; the
		// four buttons must each report NOT_DELIVERED, in the order QQ, QZONE, WEIXIN,
		// WEIXIN_CIRCLE.
		Field listener = InviteFriendsActivity.class.getDeclaredField("listener");
		listener.setAccessible(true);
		listener.set(invite, new SocializeListeners.SnsPostListener() {
			public void onStart() {}
			public void onComplete(SHARE_MEDIA media, int status, SocializeEntity e) { answered.add(media + ":" + status); }
		});
		for (int id : new int[] { R.id.qq_invite, R.id.qzone_invite, R.id.weixin_invite, R.id.friend_invite }) {
			TestSupport.click(invite.findViewById(id));
		}
		TestSupport.idleUntil(() -> answered.size() == 4);
		int no = UMSocialService.NOT_DELIVERED;
		assertEquals(List.of("QQ:" + no, "QZONE:" + no, "WEIXIN:" + no, "WEIXIN_CIRCLE:" + no), answered);

		// sub opens the explanation page, whose back view finishes it.
		TestSupport.click(invite.findViewById(R.id.sub));
		Intent explain = shadowOf(invite).getNextStartedActivity();
		assertEquals(InviteExplainActivity.class.getName(), explain.getComponent().getClassName());
		InviteExplainActivity page = open(InviteExplainActivity.class, explain);
		assertEquals("邀请说明", text(page, R.id.title));
		TestSupport.click(page.findViewById(R.id.back));
		assertTrue(page.isFinishing());
	}

	@Test
	public void personalDataSavesNameAndFormOfAddressShownOnMe() {
		TestSupport.signIn("13700000026");
		PersonalDataActivity data = open(PersonalDataActivity.class);
		assertEquals("13700000026", text(data, R.id.phone_num));
		((EditText) data.findViewById(R.id.name_xg)).setText("张三");
		// Two forms of address with 先生 first; selecting position 1 and idling lets the selection
		// settle before saving.
		Spinner names = data.findViewById(R.id.names_xg);
		assertEquals(2, names.getCount());
		assertEquals("先生", names.getItemAtPosition(0));
		names.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.click(data.findViewById(R.id.subtitle_it));
		TestSupport.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.User user = backend.user("13700000026");
		assertEquals("张三", user.name);
		assertEquals("女士", user.names);
		// The form is saved both on the backend and in mldn; Me then shows the name's first
		// character followed by the form, 张 plus 女士.
		assertEquals("女士", data.getSharedPreferences("mldn", 0).getString("names_xg", null));

		Activity_wo me = open(Activity_wo.class);
		assertEquals("张女士", text(me, R.id.named));
	}

	@Test
	public void rechargeScreenOpensWithItsLayout() {
		Recharge recharge = open(Recharge.class);
		assertFalse(recharge.isFinishing());
		// The content root must hold exactly one child, the inflated layout.
		assertEquals(1, ((ViewGroup) recharge.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void couponKindsAndOrderKindsGetTheirLabels() {
		String phone = "13700000027";
		TestSupport.signIn(phone);
		// Arguments are kind ("0" face value, "1" discount), amount, cap and an order-kind number
		// 1 to 4; a cap of "20" shows as (最高上限20元).
		backend.addCoupon(phone, "0", "15", "", "1");
		backend.addCoupon(phone, "1", "8.5", "20", "2");
		backend.addCoupon(phone, "0", "30", "", "3");
		backend.addCoupon(phone, "1", "9", "50", "4");
		DiscountCouponActivity coupons = open(DiscountCouponActivity.class);
		ListView list = coupons.findViewById(R.id.mylists);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		String[] expected = { "面值券￥15专车券", "折扣券8.5折接机送机专用券", "面值券￥30包车专用券", "折扣券9折跨城专用券" };
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			assertEquals(expected[i], text(row, R.id.quan) + text(row, R.id.zhekou) + text(row, R.id.money));
		}
		assertEquals("(最高上限20元)", text(row(list, 1), R.id.limit_money));
		assertEquals("", text(row(list, 0), R.id.limit_money));
		// Reusing row 1, which shows a cap, as the convert view for row 0 must clear the cap text,
		// so recycled rows keep no stale limit.
		assertEquals("", text(list.getAdapter().getView(0, row(list, 1), list), R.id.limit_money));
	}

	@Test
	public void listsOfRepliesWithoutRetDataAreEmpty() throws Exception {
		// A reply with retNum but no retData key must give zero rows in each of the three
		// adapters.
		JSONObject reply = new JSONObject("{\"retNum\":\"0\"}");
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(0, new DiscountCouponAdapter(reply, app).getCount());
		assertEquals(0, new FriendAdapter(reply, app).getCount());
		assertEquals(0, new MessageCenterAdapter(reply, app).getCount());
	}
}

/*
 * Drives each booking form under Robolectric the way a user would: pick a time, fill the dialogs,
 * choose start and end through the address screens, and choose a passenger. It then checks that
 * the submit button is enabled and that the fare rules open. It also checks that submitting starts
 * the order confirmation with the expected order fields. Started screens never really run. Their
 * results are fed back through back(), which replays the lifecycle calls Android makes around
 * onActivityResult.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbenex.activity.Activity_jifei;
import com.torbenex.activity.contact.ContactListActivity;
import com.torbenex.activity.me.CommonAddressActivity;
import com.torbenex.activity.nowcar.SelectAddressActivity;
import com.torbenex.activity.specialcar.Activity_baoche;
import com.torbenex.activity.specialcar.Activity_jieji;
import com.torbenex.activity.specialcar.Activity_kuacheng;
import com.torbenex.activity.specialcar.Activity_songji;
import com.torbenex.activity.specialcar.Activity_yuyueyongche;
import com.torbenex.activity.specialcar.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 to 9: the booking forms, from their pickers and dialogs to the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BookingFormsTest {
	/**
	 * Phone number of the user signed in before each test.
	 */
	private static final String PHONE = "13900000005";
	/**
	 * Names of the serialized order's fields, in the order submit joins them; each form test
	 * appends its own extra fields.
	 */
	private static final String ORDER = "orderType,transportTime,start,startLatitude,startLongitude,destination,"
			+ "endLatitude,endLongitude,peopleName,peoplePhone,orderingNeed";
	/**
	 * Replaced by each open call; every helper acts on this current form.
	 */
	private ActivityController<? extends Activity> form;

	@Before
	public void signIn() {
		TestSupport.signIn(PHONE);
	}

	/**
	 * Reservation: the start comes from search, the end from saved addresses, and the passenger
	 * and need are typed. The expected line is those values in ORDER's sequence, with order type
	 * 2.
	 */
	@Test
	public void reservationOrdersType2() {
		open(Activity_yuyueyongche.class);
		pickTime(R.id.Transport_time, R.id.transport_times);
		fill(R.id.owner_driver, "王五", "13900000015");
		fill(R.id.requirement, "带儿童座椅");
		pick(R.id.get_on, SelectAddressActivity.class, search("南昌站", "28.6632", "115.9213"));
		pick(R.id.a10droppoint, CommonAddressActivity.class, saved("公司", "28.6747", "115.9084"));
		assertEquals("2|2030-05-06 07:08|南昌站|28.6632|115.9213|公司|28.6747|115.9084|王五|13900000015|带儿童座椅",
				submit(R.id.harging, R.id.to_choose_a_car_yy, ORDER));
	}

	/**
	 * Airport pickup: the passenger comes from contacts. With no need or flight entered, the last
	 * two fields are expected as the text null.
	 */
	@Test
	public void airportPickupOrdersType3() {
		open(Activity_jieji.class);
		pickTime(R.id.relativeLayout1, R.id.timers_jj);
		pick(R.id.et31, CommonAddressActivity.class, saved("家", "28.6803", "115.8818"));
		pick(R.id.peopleend, SelectAddressActivity.class, search("南昌昌北国际机场", "28.8658", "115.907"));
		pick(R.id.YcontactLayout, ContactListActivity.class, contact("赵六", "13900000016"));
		assertEquals("3|2030-05-06 07:08|家|28.6803|115.8818|南昌昌北国际机场|28.8658|115.907|赵六|13900000016|null|null",
				submit(R.id.head_but, R.id.choose_car_jj, ORDER + ",flightNumber"));
	}

	/**
	 * Airport drop-off: the flight number is typed straight into the form's EditText, not through
	 * a dialog.
	 */
	@Test
	public void airportDropOffOrdersType4() {
		open(Activity_songji.class);
		pickTime(R.id.dates, R.id.times);
		((EditText) form.get().findViewById(R.id.flightNumber_s)).setText("MU5180");
		fill(R.id.yongche, "孙七", "13900000017");
		pick(R.id.jichang, SelectAddressActivity.class, search("滕王阁", "28.6803", "115.8818"));
		pick(R.id.a10droppoint, CommonAddressActivity.class, saved("机场", "28.8658", "115.9070"));
		assertEquals("4|2030-05-06 07:08|滕王阁|28.6803|115.8818|机场|28.8658|115.9070|孙七|13900000017|null|MU5180",
				submit(R.id.harging, R.id.choose_car, ORDER + ",flightNumber"));
	}

	/**
	 * Charter: spinner choice 1 must give estimateTime 8, and startingTime must equal the picked
	 * ride time.
	 */
	@Test
	public void charterOrdersType5WithItsHours() {
		open(Activity_baoche.class);
		pickTime(R.id.goOffTime_Btn_bc, R.id.settime_bc);
		((Spinner) form.get().findViewById(R.id.timers)).setSelection(1);
		pick(R.id.a9_drop_point_bc, CommonAddressActivity.class, saved("家", "28.6803", "115.8818"));
		pick(R.id.drop_point_map_bc, SelectAddressActivity.class, search("秋水广场", "28.683", "115.8694"));
		pick(R.id.contact_button_bc, ContactListActivity.class, contact("周八", "13900000018"));
		fill(R.id.addition_requirement, "全程空调");
		assertEquals("5|2030-05-06 07:08|家|28.6803|115.8818|秋水广场|28.683|115.8694|周八|13900000018|全程空调|8|2030-05-06 07:08",
				submit(R.id.public_title_subhead_tv, R.id.to_choose_bc, ORDER + ",estimateTime,startingTime"));
	}

	/**
	 * Cross-city: the time picker opens from the same view that shows the time, and both places
	 * come from search.
	 */
	@Test
	public void crossCityOrdersType6() {
		open(Activity_kuacheng.class);
		pickTime(R.id.transport_time_kc, R.id.transport_time_kc);
		fill(R.id.yong_kc, "吴九", "13900000019");
		pick(R.id.get_off, SelectAddressActivity.class, search("南昌西站", "28.6257", "115.794"));
		pick(R.id.get_off_location, SelectAddressActivity.class, search("八一广场", "28.6747", "115.9084"));
		assertEquals("6|2030-05-06 07:08|南昌西站|28.6257|115.794|八一广场|28.6747|115.9084|吴九|13900000019|null",
				submit(R.id.head_but, R.id.to_choose_a_car, ORDER));
	}

	/**
	 * Runs all five forms through their other start, end and passenger views, with the passenger
	 * chosen from contacts last. Each form must produce the same places and passenger.
	 */
	@Test
	public void eachPickerResultFillsItsOwnFieldAndEnd() {
		String filled = "滕王阁|28.6803|115.8818|八一广场|28.6747|115.9084|郑十|13900000020";
		assertEquals(filled, picks(Activity_yuyueyongche.class, R.id.a9droppoint, R.id.get_off, R.id.yy_contact,
				R.id.harging, R.id.to_choose_a_car_yy, false));
		assertEquals(filled, picks(Activity_jieji.class, R.id.peoplestart, R.id.et41, R.id.tv_5,
				R.id.head_but, R.id.choose_car_jj, false));
		assertEquals(filled, picks(Activity_songji.class, R.id.a9droppoint, R.id.shangche, R.id.Ycontact,
				R.id.harging, R.id.choose_car, false));
		assertEquals(filled, picks(Activity_baoche.class, R.id.boarding_point_map_bc, R.id.a10_drop_point_bc,
				R.id.user_button_bc, R.id.public_title_subhead_tv, R.id.to_choose_bc, false));
		assertEquals(filled, picks(Activity_kuacheng.class, R.id.et31, R.id.et41, R.id.kc_contact,
				R.id.head_but, R.id.to_choose_a_car, false));
	}

	/**
	 * Same walk, but the passenger is typed into its dialog as the final step, and the submit
	 * button must already be on after that.
	 */
	@Test
	public void passengerTypedLastInItsDialogEnablesSubmit() {
		String filled = "滕王阁|28.6803|115.8818|八一广场|28.6747|115.9084|郑十|13900000020";
		assertEquals(filled, picks(Activity_yuyueyongche.class, R.id.a9droppoint, R.id.get_off, R.id.owner_driver,
				R.id.harging, R.id.to_choose_a_car_yy, true));
		assertEquals(filled, picks(Activity_jieji.class, R.id.peoplestart, R.id.et41, R.id.tv_5,
				R.id.head_but, R.id.choose_car_jj, true));
		assertEquals(filled, picks(Activity_songji.class, R.id.a9droppoint, R.id.shangche, R.id.yongche,
				R.id.harging, R.id.choose_car, true));
		assertEquals(filled, picks(Activity_baoche.class, R.id.boarding_point_map_bc, R.id.a10_drop_point_bc,
				R.id.user_button_bc, R.id.public_title_subhead_tv, R.id.to_choose_bc, true));
		assertEquals(filled, picks(Activity_kuacheng.class, R.id.et31, R.id.et41, R.id.yong_kc,
				R.id.head_but, R.id.to_choose_a_car, true));
	}

	/**
	 * Start and end from the given views' pickers, then the passenger, last: typed into the passenger
	 * view's dialog, or from the contacts it opens (a dialog's through its contact button).
	 */
	private String picks(Class<? extends Activity> cls, int start, int end, int passenger, int rules, int submit, boolean typed) {
		// The start is picked before the end, and the passenger always comes last.
		open(cls);
		String[][] places = { { "滕王阁", "28.6803", "115.8818" }, { "八一广场", "28.6747", "115.9084" } };
		int[] clicks = { start, end };
		for (int i = 0; i < 2; i++) {
			Intent started = tap(clicks[i]);
			String[] p = places[i];
			// The result's shape follows the screen actually started. The search screen returns a
			// location JSON text, while the saved-address screen returns latitude and longitude
			// separately.
			boolean bySearch = started.getComponent().getClassName().equals(SelectAddressActivity.class.getName());
			back(started, bySearch ? search(p[0], p[1], p[2]) : saved(p[0], p[1], p[2]));
		}
		if (typed) {
			fill(passenger, "郑十", "13900000020");
		} else {
			// Contact route: tapping the passenger view must end at the contact list, either
			// directly or through the dialog's neutral button.
			Intent contacts = tap(passenger);
			assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
			back(contacts, contact("郑十", "13900000020"));
		}
		return submit(rules, submit, "start,startLatitude,startLongitude,destination,endLatitude,endLongitude,"
				+ "peopleName,peoplePhone");
	}

	private void open(Class<? extends Activity> cls) {
		// Every form is launched with the same current-location extras.
		Intent launch = new Intent().putExtra("Latitude", "28.68").putExtra("Longitude", "115.89")
				.putExtra("Address", "我的位置");
		// setup() runs create, start and resume, and makes the activity visible.
		form = Robolectric.buildActivity(cls, launch).setup();
	}

	private View view(int id) {
		return form.get().findViewById(id);
	}

	/**
	 * The most recently shown AlertDialog, which is the one a click has just opened.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
		// A pre-order, depth-first walk, so matches come back in layout order; fill relies on this
		// to type the name before the phone.
		if (type.isInstance(root)) {
			into.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			find(((ViewGroup) root).getChildAt(i), type, into);
		}
		return into;
	}

	private static <T extends View> List<T> inDialog(Class<T> type) {
		return find(dialog().getWindow().getDecorView(), type, new ArrayList<T>());
	}

	/** Confirms the dialog; the form's window then has the focus again, as on a device. */
	private void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the form regains focus.
		shadowOf(Looper.getMainLooper()).idle();
		form.windowFocusChanged(true);
	}

	private void pickTime(int click, int field) {
		TestSupport.click(view(click));
		// Month 4 is May because DatePicker months start at 0, so together with 07:08 the field
		// must read 2030-05-06 07:08.
		inDialog(DatePicker.class).get(0).updateDate(2030, 4, 6);
		TimePicker time = inDialog(TimePicker.class).get(0);
		time.setHour(7);
		time.setMinute(8);
		confirm();
		assertEquals("2030-05-06 07:08", ((TextView) view(field)).getText().toString());
	}

	/** Types into the dialog that the view opens and confirms it. */
	private void fill(int click, String... texts) {
		TestSupport.click(view(click));
		List<EditText> edits = inDialog(EditText.class);
		for (int i = 0; i < texts.length; i++) {
			// texts[i] goes into the i-th EditText of the dialog, so the argument order must match
			// the dialog's field order.
			edits.get(i).setText(texts[i]);
		}
		confirm();
	}

	private static Intent search(String title, String lat, String lng) {
		// Builds the location extra as JSON text, for example {"lat":28.6632,"lng":115.9213}.
		return new Intent().putExtra("location", "{\"lat\":" + lat + ",\"lng\":" + lng + "}")
				.putExtra("name", title).putExtra("address", "南昌市");
	}

	private static Intent saved(String name, String lat, String lng) {
		// The saved-address result carries latitude and longitude as separate extras, copied
		// verbatim into the order.
		return new Intent().putExtra("longitude", lng).putExtra("latitude", lat).putExtra("name", name);
	}

	private static Intent contact(String name, String number) {
		return new Intent().putExtra("name", name).putExtra("number", number);
	}

	/** Clicks the view and gives the screen it opens, through the dialog's contact button if it opens a dialog. */
	private Intent tap(int click) {
		TestSupport.click(view(click));
		// getNextStartedActivity consumes the intent. A null result means the click opened a
		// dialog instead, and that dialog's neutral button is the contact-list button.
		Intent started = shadowOf(form.get()).getNextStartedActivity();
		if (started == null) {
			dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(form.get()).getNextStartedActivity();
		}
		return started;
	}

	/** Comes back to the form from the started picker with its result, as Android orders the calls. */
	private void back(Intent started, Intent result) {
		// Every picker must be started with a type extra that is a single digit from 1 to 7.
		assertTrue(started.getStringExtra("type").matches("[1-7]"));
		// Android pauses and stops the form while the picker runs, restarts it, delivers the
		// result, then resumes it; the calls here keep that order.
		form.windowFocusChanged(false).pause().stop().restart();
		shadowOf(form.get()).receiveResult(started, Activity.RESULT_OK, result);
		form.resume().windowFocusChanged(true);
	}

	private void pick(int click, Class<?> screen, Intent result) {
		Intent started = tap(click);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		back(started, result);
	}

	/** Checks the button is on after the last picker, opens the fare rules, submits; gives the order's fields joined by '|'. */
	private String submit(int rules, int button, String fields) {
		View submit = view(button);
		// The button must already be enabled once the last picker or dialog has returned, before
		// any further input.
		assertTrue(submit.isEnabled());
		TestSupport.click(view(rules));
		// Consumes the fare-rules intent, so the next started activity read below is the one
		// launched by submit.
		assertEquals(Activity_jifei.class.getName(),
				shadowOf(form.get()).getNextStartedActivity().getComponent().getClassName());
		TestSupport.click(submit);
		Intent next = shadowOf(form.get()).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
		// The confirmation's type extra must be a single digit from 1 to 6.
		assertTrue(next.getStringExtra("type").matches("[1-6]"));
		// Gson uses the serialized object's field names as JSON keys, so each name in fields must
		// match one of its fields.
		JsonObject order = new Gson().toJsonTree(next.getSerializableExtra("com.torbenex.ser")).getAsJsonObject();
		StringBuilder out = new StringBuilder();
		for (String key : fields.split(",")) {
			// Joins the values with | and no leading separator, giving for example 2|2030-05-06
			// 07:08|南昌站 for the first three reservation fields.
			out.append(out.length() == 0 ? "" : "|").append(order.get(key).getAsString());
		}
		return out.toString();
	}
}

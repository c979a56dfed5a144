/*
 * Checks the estimated fares that the confirmation screen and the car-class list show for orders
 * built by OrderingJobsTest.order(). Each test signs in a fresh passenger first, then compares the
 * displayed price strings for chosen order types and distances. Only the distance, the order type
 * and, for type 5, the estimated time vary between cases.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenex.activity.specialcar.SubmitOrderActivity;
import com.torbenex.http.javabean.SubscribeHttp;
import com.torbenex.to_choose_a_car.Activity_To_choose_a_car;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Route pricing: 8 + 2.6/km up to 20 km, 3.9/km beyond, 0.5/min; charter 80/h; cross-city +300; classes. */
@RunWith(RobolectricTestRunner.class)
public class OrderingPricingTest {

	@Before
	public void signIn() {
		TestSupport.backend();
		TestSupport.signIn("13700000020");
	}

	/**
	 * Builds a confirmation screen and returns its price once the field is non-empty, because the
	 * estimate arrives asynchronously.
	 */
	private static String confirmed(Intent order) {
		SubmitOrderActivity confirm = Robolectric.buildActivity(SubmitOrderActivity.class, order).setup().get();
		TextView price = confirm.findViewById(R.id.estimate_price);
		TestSupport.idleUntil(() -> price.length() > 0);
		return price.getText().toString();
	}

	/**
	 * Returns each class row's price joined by single spaces. The leading space added before every
	 * price is removed by trim().
	 */
	private static String classes(String type, double km) {
		Activity_To_choose_a_car choose = Robolectric.buildActivity(Activity_To_choose_a_car.class,
				OrderingJobsTest.order(type, "13700000020", km)).setup().get();
		ListView list = choose.findViewById(R.id.mylists);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		String prices = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			prices += " " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.comfortable)).getText();
		}
		return prices.trim();
	}

	@Test
	public void kilometresCostMoreOnlyBeyond20() {
		assertEquals("45", confirmed(OrderingJobsTest.order("2", "13700000020", 10.6)));
		// 20.6 km costs 81 against 45 for 10.6 km.
		assertEquals("81", confirmed(OrderingJobsTest.order("2", "13700000020", 20.6)));
		assertEquals("85", confirmed(OrderingJobsTest.order("3", "13700000020", 21.6)));
		assertEquals("105", confirmed(OrderingJobsTest.order("4", "13700000020", 25.6)));
	}

	@Test
	public void charterCostsHoursTimes80AndCrossCityAdds300() {
		Intent charter = OrderingJobsTest.order("5", "13700000020", 25.6);
		((SubscribeHttp) charter.getSerializableExtra("com.torbenex.ser")).setEstimateTime("4");
		assertEquals("320", confirmed(charter));
		// Type 6 adds 300 to the distance fare: 45 + 300 = 345 at 10.6 km and 105 + 300 = 405 at
		// 25.6 km.
		assertEquals("345", confirmed(OrderingJobsTest.order("6", "13700000020", 10.6)));
		assertEquals("405", confirmed(OrderingJobsTest.order("6", "13700000020", 25.6)));
	}

	@Test
	public void carClassesHaveTheirOwnRatesAndSurcharges() {
		// Each string lists the three class prices in row order. The first price at 10.6 km, 49,
		// is above the plain estimate of 45, and type 5 at 25.6 km is priced per class as well.
		assertEquals("49 69 77", classes("2", 10.6));
		assertEquals("109 160 178", classes("2", 25.6));
		assertEquals("177 239 290", classes("5", 25.6));
	}
}

/*
 * Shows a date picker and a 24-hour time picker in one dialog, seeded from the text already in the
 * target view. On confirm it writes the chosen moment back to that view in the same yyyy-MM-dd
 * HH:mm format it parses.
 */
package com.torbenex.utli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择: 从 view 的 "yyyy-MM-dd HH:mm" 文本开始 (解析不了则为现在), 选好后写回 view*/
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class DateTimePickDialogUtil {
	private Activity activity;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog dateTimePicKDialog(final TextView view) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Text such as 2030-05-06 07:08 seeds the pickers; any text the format cannot parse
			// leaves the calendar at the current time.
			calendar.setTime(format.parse(view.getText().toString()));
		} catch (ParseException e) {
			// 保持当前时间
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Months are zero-based on both sides, so May is passed as 4.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		// show() is called here, so the dialog is already visible when it is returned.
		return new AlertDialog.Builder(activity)
				.setTitle("选择时间")
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// Seconds are zeroed, and the format drops them anyway, so 07:08 picked on
						// 6 May 2030 is written as 2030-05-06 07:08.
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						view.setText(format.format(chosen.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}

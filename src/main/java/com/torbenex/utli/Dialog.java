/*
 * Builds the two input dialogs of the booking forms. Each dialog is prefilled from the views it
 * edits, and it writes trimmed text back to them only when confirmed. The passenger dialog can
 * instead hand off to the contact list. That answer comes back through the activity's
 * onActivityResult, not through the dialog.
 */
package com.torbenex.utli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenex.activity.contact.ContactListActivity;

/**
 * 下单页的输入对话框: 其他需求、用车人*/
public class Dialog {
	private Activity activity;

	public Dialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 其他需求: 输入后写入 view*/
	public AlertDialog xuqiu(final TextView view) {
		final EditText edit = new EditText(activity);
		edit.setHint("请输入其他需求");
		// Prefilled, so reopening the dialog edits the current text instead of starting empty.
		edit.setText(view.getText());
		return new AlertDialog.Builder(activity)
				.setTitle("其他需求")
				.setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view.setText(edit.getText().toString().trim());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 用车人: 输入姓名和电话写入 name、tel; 或从通讯录选择,
	 * 结果 (extras "name"、"number") 以 requestCode 回到 activity 的 onActivityResult*/
	public AlertDialog yongcheren(final TextView name, final TextView tel, final String type, final int requestCode) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The name field is added before the phone field, and BookingFormsTest fills them in that
		// order.
		final EditText nameEdit = new EditText(activity);
		nameEdit.setHint("姓名");
		nameEdit.setText(name.getText());
		final EditText telEdit = new EditText(activity);
		telEdit.setHint("手机号");
		telEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		telEdit.setText(tel.getText());
		layout.addView(nameEdit);
		layout.addView(telEdit);
		return new AlertDialog.Builder(activity)
				.setTitle("用车人")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty input is accepted and clears the views.
						name.setText(nameEdit.getText().toString().trim());
						tel.setText(telEdit.getText().toString().trim());
					}
				})
				.setNeutralButton("从通讯录选择", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The neutral button closes the dialog without touching name or tel, so
						// the caller must fill them from the result extras. The type is passed on
						// to the contact list unchanged.
						Intent intent = new Intent(activity, ContactListActivity.class);
						intent.putExtra("type", type);
						activity.startActivityForResult(intent, requestCode);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}

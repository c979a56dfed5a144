/*
 * Lets the user pick one phone contact and hands it back to the caller. Contacts are read only
 * once READ_CONTACTS is granted, either straight away in onCreate or after the permission prompt
 * answers. Loading fills the shared data list that backs the ListView. A tap looks up that same
 * list by position and finishes with RESULT_OK.
 */
package com.torbenex.activity.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通讯录: 列出联系人姓名和电话, 点击后以 RESULT_OK 返回 extras "name"、"number"*/
@ContentView(R.layout.activity_contact_list)
public class ContactListActivity extends BaseActivity {
	private static final int REQUEST_READ_CONTACTS = 1;

	@ViewInject(R.id.contact_list)
	private ListView contactList;
	/**
	 * Backs the adapter, so entry i is row i on screen; itemClick relies on that to find the
	 * tapped contact.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("选择联系人");
		initTitleBackBut();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only one permission request is ever made, so the request code is not checked; an empty
		// result, as when the prompt is dismissed, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			toastMsg("没有读取通讯录的权限");
		}
	}

	/** 从通讯录读取姓名和电话 */
	private void loadContacts() {
		// Cleared first so a second load does not duplicate rows.
		data.clear();
		// Column 0 is the display name and column 1 the number, following this projection's order,
		// and rows come back sorted by name.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				// Rows without a number are skipped, so every list entry has one.
				if (number == null) {
					continue;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", cursor.getString(0) == null ? "" : cursor.getString(0));
				map.put("number", number.replaceAll("[\\s-]", ""));// 去掉空格和横线
				data.add(map);
			}
			cursor.close();
		}
		contactList.setAdapter(new SimpleAdapter(this, data, R.layout.contact_list_item,
				new String[] { "name", "number" }, new int[] { R.id.name, R.id.number }));
	}

	@Event(value = R.id.contact_list, type = AdapterView.OnItemClickListener.class)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The intent field comes from the base activity and is reused here to carry the result.
		intent.putExtra("name", data.get(position).get("name"));
		intent.putExtra("number", data.get(position).get("number"));
		setResult(RESULT_OK, intent);
		finish();
	}
}

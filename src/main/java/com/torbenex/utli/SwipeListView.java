/*
 * A ListView that, on each touch down, closes every open SwipeItemLayout row except the one under
 * the finger, then carries on with normal ListView handling.
 */
package com.torbenex.utli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 放 SwipeItemLayout 行的列表: 按下时收起其它已打开的行。
 * 行自己处理左滑; 未滑动的点击由行转给 performItemClick, item 点击照常。
 */
public class SwipeListView extends ListView {

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// When the touch is off every row, pointToPosition gives -1 and getChildAt then
			// returns null, so every row closes.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View touched = getChildAt(position - getFirstVisiblePosition());
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Children that are not swipe rows, such as headers, are left alone.
				if (child != touched && child instanceof SwipeItemLayout) {
					((SwipeItemLayout) child).close();
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

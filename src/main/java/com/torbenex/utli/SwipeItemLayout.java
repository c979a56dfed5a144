/*
 * Makes a list row that slides sideways by scrolling itself. The content fills the row and the
 * menu is laid out just past its right edge, so a scrollX between 0 and the menu width reveals
 * that much of the menu. Touch handling decides whether a gesture is a horizontal drag or a tap. A
 * drag moves the scroll and settles open or closed on release. A tap closes an open row, or else
 * is passed to the parent AdapterView as an item click.
 */
package com.torbenex.utli;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AdapterView;

/**
 * 可左滑的列表行: content 占满宽度, menu (删除) 排在它右边, 左滑露出 menu, 右滑或点击收起。
 * 未滑动时的点击交给所在列表的 performItemClick, 列表的 item 点击照常工作。
 */
@SuppressLint("ViewConstructor")
public class SwipeItemLayout extends ViewGroup {
	private View content;
	private View menu;
	/**
	 * Minimum finger travel, in pixels, before a move counts as a drag.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * scrollX at the down event, so a drag moves relative to where the row already was.
	 */
	private int startScroll;
	private boolean dragging;

	/**
	 * 两个插值器 (收起、打开) 可为 null: 行直接滑到位, 不做动画*/
	public SwipeItemLayout(View content, View menu, Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(content.getContext());
		this.content = content;
		this.menu = menu;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		addView(content);
		addView(menu);
	}

	/**
	 * Any scroll past 0 counts as open, including a row left partly dragged.
	 */
	public boolean isOpen() {
		return getScrollX() > 0;
	}

	public void open() {
		scrollTo(getMenuWidth(), 0);
	}

	public void close() {
		scrollTo(0, 0);
	}

	private int getMenuWidth() {
		// A hidden menu gives width 0, so the row cannot open at all.
		return menu.getVisibility() == View.GONE ? 0 : menu.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// content 占满行宽
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
		int width = content.getMeasuredWidth();
		int height = content.getMeasuredHeight();
		// menu 至少 80dp 宽, 与行同高
		int minWidth = (int) (80 * getResources().getDisplayMetrics().density);
		// At density 3, 80dp is 240px. The menu is first measured up to the row width, and only if
		// it comes out narrower is it measured again to exactly min(240, row width).
		menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		if (menu.getMeasuredWidth() < minWidth) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.min(minWidth, width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		content.layout(0, 0, width, b - t);
		menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
		// If the menu has become narrower since the last layout, the scroll is pulled back so no
		// gap shows past it.
		if (getScrollX() > getMenuWidth()) {
			scrollTo(getMenuWidth(), 0);
		}
	}

	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		// 列表回收/重新绑定本行时收起
		close();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down is never intercepted, so the content still receives it. Once a move starts a drag,
		// the rest of the gesture is taken from the content.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			return startDragIfNeeded(ev);
		}
		return dragging;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDragIfNeeded(ev)) {
				// Dragging left makes ev.getX() - downX negative and the scroll larger. From
				// startScroll 0, a 50px leftward move gives 50, which is then clamped to the range
				// 0 to the menu width.
				int x = startScroll - (int) (ev.getX() - downX);
				scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				settle();
			} else if (isOpen()) {
				close();// 点击收起
			} else {
				itemClick();
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settle();
			}
			dragging = false;
			break;
		}
		return true;
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		startScroll = getScrollX();
		dragging = false;
	}

	/** 横向移动超过 touchSlop 时开始拖动, 并不让列表拦截 */
	private boolean startDragIfNeeded(MotionEvent ev) {
		if (!dragging) {
			float dx = Math.abs(ev.getX() - downX);
			// The move must also be more horizontal than vertical, so vertical list scrolling
			// still wins.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return dragging;
	}

	/** 松手: 过半则打开, 否则收起 */
	private void settle() {
		// With a 240px menu, scrollX 121 opens the row (242 > 240) and 120 closes it.
		if (getScrollX() * 2 > getMenuWidth()) {
			open();
		} else {
			close();
		}
	}

	private void itemClick() {
		ViewParent parent = getParent();
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
	}
}

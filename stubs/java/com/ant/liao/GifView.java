package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GifView widget (com.ant.liao): a view usable in layouts that shows an
 * image resource. Here it shows the drawable as a still image (no frame animation).
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the given drawable resource. */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}
}

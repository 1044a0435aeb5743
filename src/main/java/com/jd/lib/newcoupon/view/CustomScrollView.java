/*
 * Scroll view that, when a touch ends, starts polling its scroll position every 5 ms through
 * ScrollHandler until the position stops changing, such as after a fling settles.
 */
package com.jd.lib.newcoupon.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

	public CustomScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomScrollView(Context context, AttributeSet defStyle, int defStyleAttr) {
		super(context, defStyle, defStyleAttr);
	}


	public interface ScrollCallback{
	}

	private ScrollCallback listener;


	int lastScrollY;

	/**
	 * Created with the view, so its messages run on the constructing thread's looper; it reads and
	 * updates lastScrollY on each poll.
	 */
	Handler scrollHandler = new ScrollHandler(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(null != listener ){
			lastScrollY = this.getScrollY();
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// keep polling the scroll position until it settles
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),5L);
				break;
		}
		return super.onTouchEvent(event);
	}
}

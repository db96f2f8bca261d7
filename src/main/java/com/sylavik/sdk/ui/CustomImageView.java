/*
 * Image view that paints a selection marker at its bottom-left and a white caption on a black
 * strip beside it, with the marker bitmap chosen by State, while EMPTY draws nothing and hides the
 * view. Callers set name, state, uid and index, and drawing uses only name and state.
 */
package com.sylavik.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylavik.sdk.R;

public class CustomImageView extends ImageView {
	private String name;
	private State state;
	private String uid;
	private int iconWidth;
	private int iconY;
	private int index;

	public enum State {
		SELECTED, NORMAL, EMPTY
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The icon must be drawn before textPaint, because it sets iconWidth and iconY, which fix
		// the strip and caption positions.
		switch (state) {
		case SELECTED:
			setVisibility(VISIBLE);
			selectedIcon(canvas);
			textPaint(canvas);
			break;
		case NORMAL:
			setVisibility(VISIBLE);
			norIcon(canvas);
			textPaint(canvas);
			break;
		case EMPTY:
			setVisibility(INVISIBLE);
			break;
		}

	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setClickable(true);
		setFocusable(true);
		iconWidth = 24;
		// getHeight() is still zero during construction, so this gives -24; the icon methods
		// recompute both values from the bitmap on every draw before textPaint uses them.
		iconY = getHeight() - iconWidth;
		state = State.NORMAL;
		name = "name";
	}

	private void textPaint(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// With height 100 and a 30-pixel icon, iconY is 70, the strip fills from (30,70) to the
		// right and bottom edges, and the caption baseline sits at (35,95).
		canvas.drawRect(iconWidth, iconY, this.getWidth(), this.getHeight(),
				paint);

		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3f);
		paint.setTextSize(18);
		paint.setColor(Color.WHITE);
		int offset = 5;
		canvas.drawText(name, iconWidth + offset, (getHeight() - offset), paint);
	}

	private void norIcon(Canvas canvas) {
		Bitmap iconBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ujoy_select_normal);
		// The bitmap's width also stands in for its height when placing it, so a square icon sits
		// flush with the bottom edge; the bitmap is decoded on every draw and recycled once drawn.
		iconWidth = iconBm.getWidth();
		iconY = getHeight() - iconWidth;
		canvas.drawBitmap(iconBm, 0, iconY, null);
		iconBm.recycle();
	}

	private void selectedIcon(Canvas canvas) {
		Bitmap iconBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ujoy_select_press);
		iconWidth = iconBm.getWidth();
		iconY = getHeight() - iconWidth;
		canvas.drawBitmap(iconBm, 0, iconY, null);
		iconBm.recycle();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
		// Set here, not only in onDraw: an invisible view is not drawn, so onDraw cannot show it again.
		setVisibility(state == State.EMPTY ? INVISIBLE : VISIBLE);
	}

	/**
	 * uid and index are only stored here for callers; nothing in this class reads them.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}

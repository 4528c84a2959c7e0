/*
 * Draws a fixed 400x400 color picker: a hue ring around a saturation/value square, each with a
 * small circular handle, in coordinates centered on (200, 200). setSelectColor converts an
 * incoming color to HSV and places both handles. Touches are classified by distance from the
 * center and pick either a hue from the ring or a saturation and value inside the square. Each
 * touch update recomputes mSelectColor and reports it, joined with the kept alpha, to the listener
 * from setListener. It then invalidates so onDraw repaints the ring, the square in the current hue
 * and the handles.
 */
package com.rensarix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class ColorPickerView extends View {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int CENTER_X = 200;
	private static final int CENTER_Y = 200;
	private static final int CENTER_RADIUS = 48;
	private static final float HANDLE_RADIUS = 20f * 1;
	/**
	 * Sweep order runs red, magenta, blue, cyan, green, yellow, red, so hue falls as the screen
	 * angle grows, and the repeated red closes the loop.
	 */
	private static final int[] COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	/**
	 * onDraw strokes the ring at radius (282.84 + 48) / 2 ≈ 165.4 with width 48. Its inner edge at
	 * 141.4 therefore meets the corners of the 200x200 CHROMA_RECT, whose half-diagonal is 100√2.
	 */
	private static final float DIAMETER = 282.8427f;
	private static final float CHROMA_RESOLUTION_Y = 0.01f;
	private static final RectF CHROMA_RECT = new RectF(-100, -100, 100, 100);
	private static final RectF TRANSPARENT_RECT = new RectF(0, 0, 0, 0);
	private static final int HSV_ARRAY_SIZE = 3;
	private static final int ALPHA_MAX = 0xFF;

	private static final int HUE_INDEX = 0;
	private static final int SATURATION_INDEX = 1;
	private static final int VALUE_INDEX = 2;
	private float mSelectAngle;
	/**
	 * Color without alpha; alpha lives in mSelectAlpha and is joined back by toArgb when
	 * reporting.
	 */
	private int mSelectColor = 0;
	private int mSelectAlpha = 0xFF;
	/**
	 * Hue used to paint the square; set by the ring or setSelectColor, never by touches in the
	 * square.
	 */
	private float mSelectHue = 0f;
	private float mSelectTransparentX = 0f;
	private PointF mSelectChromePoint = new PointF();
	private Paint mHueCirclePaint;
	private Paint mSvRegionPaint;
	private Paint mHandlePaint;
	private Paint mTransBarPaint;
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public void setSelectColor(int color) {
		mSelectColor = toRgbFromArgb(color);
		float[] hsv = new float[HSV_ARRAY_SIZE];
		Color.colorToHSV(color, hsv);

		mSelectHue = hsv[HUE_INDEX];
		// Negated because hue falls as the angle grows: hue 300 (magenta) gives −5.236 rad, one
		// sixth of a turn, where COLORS puts magenta.
		mSelectAngle = -(mSelectHue / 360f * 2f * (float) Math.PI);
		// Saturation maps to x and inverted value to y: saturation 1, value 1 gives (100, −100),
		// the top-right corner.
		mSelectChromePoint.x = hsv[SATURATION_INDEX] * CHROMA_RECT.width()
				+ CHROMA_RECT.left;
		mSelectChromePoint.y = (1 - hsv[VALUE_INDEX]) * CHROMA_RECT.height()
				+ CHROMA_RECT.top;
		mSelectAlpha = Color.alpha(color);
		mSelectTransparentX = mSelectAlpha / (float) ALPHA_MAX
				* TRANSPARENT_RECT.width() + TRANSPARENT_RECT.left;

	}

	public void setListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	private void initialize() {
		Shader shader = new SweepGradient(0, 0, COLORS, null);
		mHueCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHueCirclePaint.setStyle(Paint.Style.STROKE);
		mHueCirclePaint.setShader(shader);
		mHueCirclePaint.setStrokeWidth(CENTER_RADIUS);
		mSvRegionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSvRegionPaint.setStyle(Paint.Style.FILL);
		mSvRegionPaint.setStrokeWidth(2f);
		mTransBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTransBarPaint.setStyle(Paint.Style.FILL);
		mTransBarPaint.setStrokeWidth(2f);
		mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHandlePaint.setStyle(Paint.Style.STROKE);
		mHandlePaint.setStrokeWidth(1f);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Center line of the ring's stroke, about 165.4; the hue handle sits on this circle.
		float r = DIAMETER + mHueCirclePaint.getStrokeWidth();
		r = r / 2;
		canvas.translate(CENTER_X, CENTER_Y);
		canvas.drawOval(new RectF(-r, -r, r, r), mHueCirclePaint);
		RectF handleRect = new RectF(0, 0, HANDLE_RADIUS, HANDLE_RADIUS);
		float x = (float) (Math.cos(mSelectAngle) * r);
		float y = (float) (Math.sin(mSelectAngle) * r);
		handleRect.offset(x - handleRect.width() / 2, y - handleRect.height()
				/ 2);
		canvas.drawOval(handleRect, mHandlePaint);
		drawSvRegion(canvas);
	}

	private void drawSvRegion(Canvas canvas) {
		// Draws the square as about 100 horizontal lines, value rising in 0.01 steps. Each line is
		// 2 px wide and spaced 2 px, so rows touch. Value 0.99 lands at y = −100 (top) and value 0
		// at y = 98.
		for (float value = 0f; value < 1f; value += CHROMA_RESOLUTION_Y) {
			int[] chroma = new int[10];
			float unit = 0f;
			// Ten samples at saturation 0, 0.1 and so on up to about 0.9, which LinearGradient
			// spaces evenly from the left edge to the right edge.
			for (int i = 0, length = chroma.length; i < length; i++) {
				chroma[i] = setHsvColor(mSelectHue, unit, value);
				unit += 0.1;
			}
			LinearGradient linearGradient = new LinearGradient(
					CHROMA_RECT.left, 0f, CHROMA_RECT.right, 0f, chroma, null,
					Shader.TileMode.CLAMP);

			mSvRegionPaint.setShader(linearGradient);
			canvas.drawLine(CHROMA_RECT.left, CHROMA_RECT.top
					+ (0.99f - value) * 200, CHROMA_RECT.right, CHROMA_RECT.top
					+ (0.99f - value) * 200, mSvRegionPaint);
		}
		RectF handleRect = new RectF(0, 0, HANDLE_RADIUS, HANDLE_RADIUS);
		handleRect.offset(
				mSelectChromePoint.x - handleRect.width() / 2,
				mSelectChromePoint.y - handleRect.height() / 2);
		canvas.drawOval(handleRect, mHandlePaint);
	}

	private void drawTransparentBar(Canvas canvas) {
		int[] transparentShader = {
				toArgb(0x00, mSelectColor),
				toRgbFromArgb(mSelectColor) };

		LinearGradient linearGradient = new LinearGradient(
				TRANSPARENT_RECT.left, 0f, TRANSPARENT_RECT.right, 0f,
				transparentShader, null, Shader.TileMode.CLAMP);
		mTransBarPaint.setShader(linearGradient);
		canvas.drawRect(TRANSPARENT_RECT, mTransBarPaint);
		RectF handleRect = new RectF(0, 0, HANDLE_RADIUS, HANDLE_RADIUS);
		handleRect.offset(
				mSelectTransparentX - handleRect.width() / 2,
				TRANSPARENT_RECT.top + TRANSPARENT_RECT.height() / 2
						- handleRect.width() / 2);
		canvas.drawOval(handleRect, mHandlePaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Ignores the parent's constraints and always asks for 400x400, the area the fixed center
		// and ring need.
		setMeasuredDimension(CENTER_X * 2, CENTER_Y * 2);
	}

	private float getHue(int color) {
		float[] hsv = new float[HSV_ARRAY_SIZE];
		Color.colorToHSV(color, hsv);
		return hsv[HUE_INDEX];
	}

	/**
	 * Rounded linear step from s toward d: ave(255, 0, 0.5) = 255 + round(−127.5) = 128.
	 */
	private int ave(int s, int d, float p) {
		return s + Math.round(p * (d - s));
	}

	/**
	 * Splits 0 to 1 into equal segments between neighboring colors and blends each ARGB channel.
	 * With the seven COLORS, unit 0.25 gives p = 1.5, blending magenta and blue halfway into
	 * 0xFF8000FF.
	 */
	private int interpColor(int colors[], float unit) {
		if (unit <= 0.0f) {
			return colors[0];
		}
		if (unit >= 1.0f) {
			return colors[colors.length - 1];
		}

		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	private int setHsvColor(float hue, float unit, float value) {
		float[] hsv = { hue, unit, value };
		return Color.HSVToColor(hsv);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		// Returning true claims the gesture, so MOVE events keep arriving after DOWN.
		return true;
	}

	enum SELECT_POINT {
		IN_OVAL, IN_RECT, NONE, IN_TRANSPARENT_BAR,
	}

	/**
	 * Distance over 152 and up to 200 counts as the ring; nearer points count only inside
	 * CHROMA_RECT.
	 */
	private SELECT_POINT selectPoint(MotionEvent event) {
		float x = event.getX() - CENTER_X;
		float y = event.getY() - CENTER_Y;

		float l = (float) Math.sqrt((x * x) + (y * y));
		if (l <= CENTER_X) {
			if (l > CENTER_X - CENTER_RADIUS) {
				return SELECT_POINT.IN_OVAL;
			} else if (CHROMA_RECT.contains(x, y)) {
				return SELECT_POINT.IN_RECT;
			}
		}
		if (TRANSPARENT_RECT.contains(x, y)) {
			return SELECT_POINT.IN_TRANSPARENT_BAR;
		}
		return SELECT_POINT.NONE;
	}

	private void actionMove(MotionEvent event) {
        SELECT_POINT selectPoint = this.selectPoint(event);
		if (selectPoint == SELECT_POINT.IN_OVAL) {
			actionMoveInOval(event);
		} else if (selectPoint == SELECT_POINT.IN_RECT) {
			actionMoveInRect(event);
		}
	}

	private void actionMoveInOval(MotionEvent event) {
		float x = event.getX() - CENTER_X;
		float y = event.getY() - CENTER_Y;
		// atan2 gives −π to π; negative angles wrap, so unit runs 0 to 1 in the same order as the
		// sweep gradient.
		float angle = (float) Math.atan2(y, x);
		float unit = angle / (2 * (float) Math.PI);
		if (unit < 0) {
			unit += 1;
		}

		// Ring colors have full saturation and value, so a hue touch reports the pure hue while
		// mSelectChromePoint stays put.
		mSelectColor = interpColor(COLORS, unit);
		mSelectHue = getHue(mSelectColor);
		mSelectAngle = angle;

		// setListener must be called before the first touch, since the listener is called without
		// a check.
		mListener.colorChanged(toArgb(mSelectAlpha, mSelectColor));
		invalidate();
	}

	private void actionMoveInRect(MotionEvent event) {
		float x = event.getX() - CENTER_X;
		float y = event.getY() - CENTER_Y;

		// Saturation comes from x and value from y: x = 0, y = −100 gives saturation 0.5 and value
		// 1.
		mSelectColor = setHsvColor(mSelectHue,
				(x - CHROMA_RECT.left) / CHROMA_RECT.width(),
				1 - (y - CHROMA_RECT.top) / CHROMA_RECT.height());
		mSelectChromePoint.x = x;
		mSelectChromePoint.y = y;
		mListener.colorChanged(toArgb(mSelectAlpha, mSelectColor));
		invalidate();
	}

	private int toRgbFromArgb(int color) {
		return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
	}

	private int toArgb(int alpha, int color) {
		return Color.argb(alpha, Color.red(color), Color.green(color),
				Color.blue(color));
	}
}

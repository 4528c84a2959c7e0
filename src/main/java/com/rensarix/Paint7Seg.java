package com.rensarix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws one seven-segment digit centred on (x, y), 4*size wide and 10*size tall, onto the Canvas
 * and Paint given by SetCanvasPaint. Lit segments take the on colour and the others the off colour.
 */
class Paint7Seg {
	private Canvas cnvs;
	private Paint pnt;

	private int OnColor = 0;
	private int OffColor = 0;

	/**
	 * Segments a (top), b (upper right), c (lower right), d (bottom), e (lower left), f (upper
	 * left) and g (middle) as bits 0..6, one entry per digit 0..9.
	 */
	static final int SEGMENTS[] = {
		0x3F,	// 0 : a b c d e f
		0x06,	// 1 : b c
		0x5B,	// 2 : a b d e g
		0x4F,	// 3 : a b c d g
		0x66,	// 4 : b c f g
		0x6D,	// 5 : a c d f g
		0x7D,	// 6 : a c d e f g
		0x07,	// 7 : a b c
		0x7F,	// 8 : 全部
		0x6F,	// 9 : a b c d f g
	};

	/**
	 * Each segment's rectangle in units of size from the centre: left, top, right, bottom.
	 */
	static final float SEGMENT_RECT[][] = {
		{ -1.2f, -5.0f,  1.2f, -4.2f },	// a
		{  1.2f, -4.1f,  2.0f, -0.5f },	// b
		{  1.2f,  0.5f,  2.0f,  4.1f },	// c
		{ -1.2f,  4.2f,  1.2f,  5.0f },	// d
		{ -2.0f,  0.5f, -1.2f,  4.1f },	// e
		{ -2.0f, -4.1f, -1.2f, -0.5f },	// f
		{ -1.2f, -0.4f,  1.2f,  0.4f },	// g
	};

	public void SetCanvasPaint(Canvas cv, Paint pt) {
		this.cnvs = cv;
		this.pnt = pt;
	}

	public void SetOnColor(int color) {
		this.OnColor = color;
	}

	public void SetOffColor(int color) {
		this.OffColor = color;
	}

	// 数字を1桁描画する。0..9以外(空白の-1など)は全セグメント消灯
	public void Set7Seg(float x, float y, int digit, int size) {
		int bits = ( digit >= 0 && digit <= 9 ) ? SEGMENTS[digit] : 0;

		for( int i = 0; i < 7; i ++ ) {
			pnt.setColor( ( bits & ( 1 << i ) ) != 0 ? OnColor : OffColor );
			float r[] = SEGMENT_RECT[i];
			cnvs.drawRect( new RectF( x + r[0] * size, y + r[1] * size, x + r[2] * size, y + r[3] * size ), pnt );
		}
	}
}

package meltero.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PaintButton {

	Paint paint;

	public PaintButton( Paint p ) {
		// The shared Paint's color and style are changed by each draw; the style is put back to FILL.
		paint = p;
	}

	// オプションボタンの表示
	//
	// back_color  : ボタンの地の色
	// frame_color : 枠の色
	// mark_color  : 中の三本線の色
	// posx,posy   : ボタンの中心
	// size        : ボタンの一辺
	// round       : 角の丸みの半径
	// canvas : Canvas
	//
	public void SetOptionButton(int back_color, int frame_color, int mark_color, float posx, float posy, float size, int round, Canvas canvas) {

		RectF rect = new RectF(posx - size/2, posy - size/2, posx + size/2, posy + size/2);

		// 地
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(back_color);
		canvas.drawRoundRect(rect, round, round, paint);

		// 枠
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size / 20);
		paint.setColor(frame_color);
		canvas.drawRoundRect(rect, round, round, paint);
		paint.setStyle(Paint.Style.FILL);

		// 三本線 : each bar is half the side wide and a tenth of it tall, a quarter of the side apart.
		paint.setColor(mark_color);
		for ( int index = -1; index <= 1; index++ ) {
			float bary = posy + index * size / 4;
			canvas.drawRect(posx - size/4, bary - size/20, posx + size/4, bary + size/20, paint);
		}
	}

}

/*
 * Draws a battery gauge as a line of cells on a Canvas with one shared Paint. SetLevelBar clamps
 * the cell count and level, then for each cell picks the on or off color, steps the position by
 * cell size plus interval in the chosen direction, and draws a rectangle, rounded rectangle or
 * circle.
 */
package meltero.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BatteryDisp {

	Paint paint;

	public enum BAR_TYPE {
		HORIZON_TO_RIGHT ,	// -|■■□□□
		HORIZON_TO_LEFT ,	// -|□□□■■
		VERTICAL_TO_UPPER ,	// -|□□■■■
		VERTICAL_TO_LOWER 	// -|■■□□□
	}

	public enum ROUND_TYPE{
		SQUARE,      // 四角形
		ROUND_SQUARE,// 丸角
		CIRCLE       // 円
	}

	public BatteryDisp( Paint p ) {
		paint = p;
	}

	// バッテリー用バーの表示
	//
	// level_max   : いくつのバーで表現するか？
	// level       : バッテリー残量
	// on_color    : 充電済みのときの色
	// off_color   : 未充電のときの色
	// posx,posy   : 表示位置
	// width,height: 各バーのサイズ
	// interval    : 各バーの間隔
	// bar : どのように表示するか？
	// type : 四角か丸
	// canvas : CAnvas
	//
	public void SetLevelBar(int level_max, int level , int on_color,int off_color, float posx,float posy,float width,float height,float interval,BAR_TYPE bar,ROUND_TYPE type,Canvas canvas ) {

		// 最大数を補正
		if ( level_max < 2 ) {
			// The cell count is kept within 2 to 100, so 0 becomes 2 and 150 becomes 100.
			level_max = 2;
		}
		if ( level_max > 100 ) {
			level_max = 100;
		}

		// レベルの現時点補正
		if ( level_max < level ) {
			// The level is clamped after the count, so level 7 with count 5 lights all five cells.
			level = level_max;
		}
		if ( level < 0 ) {
			level = 0;
		}

		// 各インデックスでループ
		for(int index=1; index<=level_max; index++) {

			if ( index <= level ) {
				// 対象は色を変える
				paint.setColor(on_color);
			} else {
				// 未充電は色を変える
				paint.setColor(off_color);
			}

			// 描画位置を調整する
			switch( bar ) {
			// -|■■□□□
			case HORIZON_TO_RIGHT :
				// Cell 1 stays at posx; with width 10 and interval 2, cell 3 starts at posx+24.
				if ( index != 1 ) {
					posx += (width + interval);
				}
				break;

				// -|□□□■■
				case HORIZON_TO_LEFT :
					if ( index != 1 ) {
						posx -= (width + interval);
					}
					break;

					// -|□□■■■
					case VERTICAL_TO_UPPER :
						if ( index != 1 ) {
							posy -= (height + interval);
						}
						break;

						// -|■■□□□
						case VERTICAL_TO_LOWER :
							if ( index != 1 ) {
								posy += (height + interval);
							}
							break;

			}

			RectF rect = new RectF(posx, posy, posx+width, posy+height);

			// 実描画
			switch( type ) {
			// The radius is (width+height)/4, so a 10 by 20 cell gives 7.5.
			case CIRCLE :
				// 円
				canvas.drawCircle(rect.centerX(), rect.centerY() , (width + height)/4 , paint);
				break;
			case ROUND_SQUARE :
				// 丸角
				canvas.drawRoundRect(rect, 10, 10, paint);
				break;
			default :
				// 四角形
				canvas.drawRect(rect, paint);
			}


		}

	}

}

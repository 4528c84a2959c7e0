/*
 * Draws a dot-matrix style status display onto an Android Canvas: 5×5 glyphs, a weekday indicator,
 * battery and Wi-Fi bars and AM/PM labels. SetCanvasPaint, SetOnColor and SetOffColor must be
 * called before drawing, because every other method draws through those fields and chooses between
 * the two colors for each element. DrawDotWeek builds on DrawDotChar, which builds on
 * DrawDotMatrix55 and DrawDot. The text and bar methods draw directly. The shared Paint is
 * recolored on each call, so afterwards it holds the last color drawn.
 */
package com.rensarix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class PaintComponents {
    private Canvas cnvs;
    private Paint pnt;     //すべての描画で共有

    /**
     * Both colors start at 0, which as an ARGB int is fully transparent, so anything drawn before
     * the setters run is invisible.
     */
    private int OnColor = 0;
    private int OffColor = 0;

    private boolean blink = false;

    /**
     * Index of the battery segment forced dark while charging above the lowest step;
     * SetBatteryLevel advances it once per call.
     */
    int charging_blink = 0;
    /**
     * Call counter for charging below level 10; it cycles 0 to 4, giving one dark call in five.
     */
    int charging_blink_level0 = 0;

    /**
     * Required before any drawing method, since all of them dereference these two fields.
     */
    public void SetCanvasPaint(Canvas cv, Paint pt) {
        this.cnvs = cv;
        this.pnt = pt;
    }

    public void SetOnColor(int color){
        this.OnColor = color;
    }

    public void SetOffColor(int color){
        this.OffColor = color;
    }

    //ドット1つ写す
    public void DrawDot(float x,float y,int color,int size){
        pnt.setColor(color);
        this.cnvs.drawRoundRect(new RectF(x,y,x+size,y+size),2,2,this.pnt);
    }

    //ドット 5×5 Matrix 送られてきたビット配列を描画する
    public void DrawDotMatrix55(float x,float y,int size,int line0,int line1,int line2,int line3,int line4){
        // Each dot is followed by a gap of a tenth of its size, so the pitch is 1.1 × size; with
        // size 10 the columns start at x, x+11, x+22, x+33 and x+44, and the glyph is 54 wide.
        float space = (float) (size * 0.1); //ドットの隙間
        int color;

        // Bit 16 of a row value is the leftmost column and bit 1 the rightmost, so only the low
        // five bits count; 18 (16 + 2) lights columns one and four. All 25 dots are drawn, clear
        // bits in OffColor, so the glyph fully overwrites its cell.
        if((line0 & 16)==16){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x,y,color,size);
        if((line0 & 8)==8){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+size+space,y,color,size);
        if((line0 & 4)==4){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*2,y,color,size);
        if((line0 & 2)==2){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*3,y,color,size);
        if((line0 & 1)==1){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*4,y,color,size);

        if((line1 & 16)==16){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x,y+size+space,color,size);
        if((line1 & 8)==8){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+size+space,y+size+space,color,size);
        if((line1 & 4)==4){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*2,y+size+space,color,size);
        if((line1 & 2)==2){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*3,y+size+space,color,size);
        if((line1 & 1)==1){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*4,y+size+space,color,size);

        if((line2 & 16)==16){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x,y+(size+space)*2,color,size);
        if((line2 & 8)==8){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+size+space,y+(size+space)*2,color,size);
        if((line2 & 4)==4){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*2,y+(size+space)*2,color,size);
        if((line2 & 2)==2){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*3,y+(size+space)*2,color,size);
        if((line2 & 1)==1){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*4,y+(size+space)*2,color,size);

        if((line3 & 16)==16){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x,y+(size+space)*3,color,size);
        if((line3 & 8)==8){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+size+space,y+(size+space)*3,color,size);
        if((line3 & 4)==4){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*2,y+(size+space)*3,color,size);
        if((line3 & 2)==2){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*3,y+(size+space)*3,color,size);
        if((line3 & 1)==1){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*4,y+(size+space)*3,color,size);

        if((line4 & 16)==16){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x,y+(size+space)*4,color,size);
        if((line4 & 8)==8){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+size+space,y+(size+space)*4,color,size);
        if((line4 & 4)==4){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*2,y+(size+space)*4,color,size);
        if((line4 & 2)==2){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*3,y+(size+space)*4,color,size);
        if((line4 & 1)==1){ color = this.OnColor; }else {color = this.OffColor;};
        DrawDot(x+(size+space)*4,y+(size+space)*4,color,size);
    }

    //文字コードを指定すると描画してくれる
    public void DrawDotChar(float x,float y,int size,int s){
        // Unlisted codes fall to the default, which draws an all-off grid rather than nothing.
        switch(s){
            case 1 :
                // 「A」の字をドットマトリクス風に描画
                // [x座標, y座標, 1ドットのサイズ, 1行目, 2行目, 3行目, 4行目, 5行目]
                DrawDotMatrix55(x,y,size,12,18,18,30,18); break;
            case 4 : DrawDotMatrix55(x,y,size,28,18,18,18,28); break;
            case 5 : DrawDotMatrix55(x,y,size,30,16,28,16,30); break;
            case 6 : DrawDotMatrix55(x,y,size,30,16,28,16,16); break;
            case 8 : DrawDotMatrix55(x,y,size,18,18,30,18,18); break;
            case 9 : DrawDotMatrix55(x,y,size,14,4,4,4,14); break;
            case 13 : DrawDotMatrix55(x,y,size,17,27,21,17,17); break;
            case 14 : DrawDotMatrix55(x,y,size,18,26,22,18,18); break;
            case 15 : DrawDotMatrix55(x,y,size,14,17,17,17,14); break;
            case 18 : DrawDotMatrix55(x,y,size,30,18,30,20,18); break;
            case 19 : DrawDotMatrix55(x,y,size,14,16,12,2,28); break;
            case 20 : DrawDotMatrix55(x,y,size,31,4,4,4,4); break;
            case 21 : DrawDotMatrix55(x,y,size,18,18,18,18,12); break;
            case 23 : DrawDotMatrix55(x,y,size,17,21,21,21,10); break;
            default : DrawDotMatrix55(x,y,size,0,0,0,0,0); break;
        }
    }

    //曜日を指定すると描画してくれる
    public void DrawDotWeek(float x,float y,int size,int n){
        // Glyphs are 5.4 × size wide and placed 6 × size apart, leaving a 0.6 × size gap; n
        // outside 0 to 6 draws nothing.
        switch (n){
            case 0 : DrawDotChar(x,y,size,19);DrawDotChar(x+(size*6),y,size,21);DrawDotChar(x+(size*12),y,size,14); break;
            case 1 : DrawDotChar(x,y,size,13);DrawDotChar(x+(size*6),y,size,15);DrawDotChar(x+(size*12),y,size,14); break;
            case 2 : DrawDotChar(x,y,size,20);DrawDotChar(x+(size*6),y,size,21);DrawDotChar(x+(size*12),y,size,5); break;
            case 3 : DrawDotChar(x,y,size,23);DrawDotChar(x+(size*6),y,size,5);DrawDotChar(x+(size*12),y,size,4); break;
            case 4 : DrawDotChar(x,y,size,20);DrawDotChar(x+(size*6),y,size,8);DrawDotChar(x+(size*12),y,size,21); break;
            case 5 : DrawDotChar(x,y,size,6);DrawDotChar(x+(size*6),y,size,18);DrawDotChar(x+(size*12),y,size,9); break;
            case 6 : DrawDotChar(x,y,size,19);DrawDotChar(x+(size*6),y,size,1);DrawDotChar(x+(size*12),y,size,20); break;
        }
    }

    //背景色を設定してくれる
    public void DrawBackground(int color){
        cnvs.drawColor(color);
    }

    //テキスト描画
    public void DrawText(float x,float y,String text,int color,int textSize,boolean bold){
        // Size, fake bold and color stay set on the shared Paint afterwards; y is the text
        // baseline, as Canvas.drawText uses it.
        pnt.setTextSize(textSize);
        pnt.setFakeBoldText(bold);
        pnt.setColor(color);
        cnvs.drawText(text,x,y,pnt);
    }

    //曜日
    public void SetWeek(float x,float y,int w,int size){
        // w counts from 1, so w = 1 lights index 0 and w = 7 lights index 6; any other w leaves
        // every label in OffColor.
        int[] colors = {OffColor,OffColor,OffColor,OffColor,OffColor,OffColor,OffColor};

        for(int i=0;i<7;i++){
            if(w == i+1) colors[i] = OnColor;
            else colors[i] = OffColor;
        }

        // Four labels sit at x − 2.5 × size, spaced size apart around y, and three at x, halfway
        // between them. size * 3 / 2 and size / 2 use integer division, so size 15 gives offsets
        // 22 and 7.
        DrawText(x-(size*2.5f),y-(size*3/2),"SUN",colors[0],size,true);
        DrawText(x-(size*2.5f),y-(size/2),"TUE",colors[2],size,true);
        DrawText(x-(size*2.5f),y+(size/2),"THU",colors[4],size,true);
        DrawText(x-(size*2.5f),y+(size*3/2),"SAT",colors[6],size,true);


        DrawText(x,y-size,"MON",colors[1],size,true);
        DrawText(x,y,"WED",colors[3],size,true);
        DrawText(x,y+size,"FRI",colors[5],size,true);
    }

    //バッテリーレベル
    public void SetBatteryLevel(float x, float y, int level, float size, boolean wide, boolean charging){
        // Because the test below is lit_level >= i, level 45 gives 4 and lights five segments (i 0
        // to 4), and any level from 90 up lights all ten.
        int lit_level = level / 10;

        for(int i=0;i<10;i++){
            if(lit_level >= i){
                pnt.setColor(OnColor);
            }else{
                pnt.setColor(OffColor);
            }

            // While charging above the lowest step, the segment at charging_blink is forced dark,
            // so a dark gap walks across the lit segments one per call.
            if(lit_level>0&&charging){
                if(this.charging_blink==i) pnt.setColor(OffColor);
            }else if(lit_level==0&&i<=0){
                if(charging){
                    if(charging_blink_level0==0) pnt.setColor(OffColor);
                    charging_blink_level0++;
                    charging_blink_level0%=5;
                }else{
                    if(!blink){ pnt.setColor(OffColor); blink=true; }
                    else{ pnt.setColor(OnColor); blink=false; }
                }
            }

            // Narrow segments are 2 × size wide on a 2.2 × size stride, and wide ones are 1.5 ×
            // size on 1.7, so the gap is 0.2 × size either way.
            if(!wide){
                cnvs.drawRoundRect(new RectF(x,y,x + 2*size,y + size),3,3,pnt);
                x += size*2.2;
            } else {
                cnvs.drawRoundRect(new RectF(x,y,x + 1.5f*size,y + size),3,3,pnt);
                x += size*1.7;
            }
        }
        // Wraps at lit_level + 1, so lit_level 3 gives 0, 1, 2, 3, 0. lit_level 10 lets it reach
        // 10, and on that call no segment is darkened.
        if(charging) charging_blink = (++charging_blink)%(lit_level+1);
    }

    //Wifiレベル
    public void SetWifiLevel(float x, float y, int level, float size){
        for(int i=0;i<5;i++){
            // Level 0 still lights the first square, and level 4 or more lights all five, with a
            // 0.2 × size gap between squares.
            if(level >= i) pnt.setColor(OnColor);
            else pnt.setColor(OffColor);
            cnvs.drawRect(x,y,x + size,y + size,pnt);
            x += size*1.2;
        }
    }

    //AM/PM
    public void SetAMPM(float x, float y, int param,int size){
        int color_am ;
        int color_pm ;

        // 1 lights AM only, 2 PM only and 3 both; any other value leaves both in OffColor.
        switch(param){
            case 1 :
                color_am = OnColor;
                color_pm = OffColor;
                break;
            case 2 :
                color_am = OffColor;
                color_pm = OnColor;
                break;
            case 3 :
                color_am = OnColor;
                color_pm = OnColor;
                break;
            default :
                color_am = OffColor;
                color_pm = OffColor ;
                break;
        }
        DrawText(x,y,"AM",color_am,size,true);
        DrawText(x,y+size,"PM",color_pm,size,true);
    }
}

/*
 * Dims screen colors for a screen saver by subtracting a filter value from 0 to 255 from each RGB
 * channel. drive is called repeatedly with the current minute and second, and each call advances
 * one state machine: sc_cycle for the cycle and WAIT_TAP modes, or sc_show_sec_0 for WAIT_MIN and
 * WAIT_HOUR. getScreenColor applies the filter of the component the same mode selects. reset
 * returns both components to KEEP_ON with no dimming.
 */
package com.rensarix;

//スクリーンセーバ用クラス

public class ScreenSaver {
    /**
     * KEEP_ON and WAIT_00 leave the filter at 0, FADE_OUT and FADE_IN step it toward 255 or 0, and
     * KEEP_OFF holds it at 255.
     */
    enum SCREEN_SAVER_STATE{
        KEEP_ON,
        WAIT_00,
        FADE_OUT,
        KEEP_OFF,
        FADE_IN
    }
    enum SCREEN_SAVER_TYPE{
        OFF,
        CYCLE1,
        CYCLE2,
        CYCLE3,
        WAIT_MIN,
        WAIT_HOUR,
        WAIT_TAP
    }

    private SCREEN_SAVER_TYPE screen_saver_type = SCREEN_SAVER_TYPE.OFF;
    Component sc_cycle; // 「Wait : MIN HOUR」以外のモード

    // 「Wait : MIN HOUR」の秒チェックのためのコンポーネント
    private Component sc_show_sec_0 = new Component(30*1000,12);

    /**
     * Dividing by 500 gives keep_time 30 for CYCLE1, 6 for CYCLE3 and 20 for every other type,
     * each with fade step 16.
     */
    ScreenSaver(SCREEN_SAVER_TYPE sstype){
        switch (sstype){
            case CYCLE1:
                sc_cycle = new Component(15*1000,16);
                break;
            case CYCLE3:
                sc_cycle = new Component(3*1000,16);
                break;
            default :  // elseと同義
                sc_cycle = new Component(10*1000,16);
                break;
        }
        this.screen_saver_type = sstype;
    }

    public void drive(int minute,int second){
        switch (this.screen_saver_type){
            case WAIT_MIN :
                driveScreenSaver_Clock(minute,second,false);
                break;
            case WAIT_HOUR :
                driveScreenSaver_Clock(minute,second,true);
                break;
            case WAIT_TAP :
                driveScreenSaver_Cycle(true);
                break;
            default :
                driveScreenSaver_Cycle(false);
                break;
        }
    }

    // 「Wait : MIN HOUR」の管理
    private void driveScreenSaver_Clock(int minute,int second,boolean on_hour){

        Component sc_sec = sc_show_sec_0;
        if(sc_sec==null){
            return;
        }

        // A fresh component in KEEP_ON starts fading out on the first call. From KEEP_OFF it fades
        // in once second reaches 47 (in minute 59 with on_hour). It then waits in WAIT_00 for a
        // call made during second 0 (in minute 0 with on_hour); a second 0 that no call sees is
        // missed.
        switch(sc_sec.state){
            case KEEP_ON :
                sc_sec.state = SCREEN_SAVER_STATE.FADE_OUT;
                break;
            case FADE_OUT :
                if(sc_sec.filter < 255){
                    sc_sec.filter += sc_sec.interval_time;
                    if(sc_sec.filter > 255){
                        sc_sec.filter = 255;
                    }
                }else{
                    sc_sec.state = SCREEN_SAVER_STATE.KEEP_OFF;
                }
                break;
            case KEEP_OFF :
                if(on_hour){
                    if(minute!=59) break;
                }
                if(second>=47){
                    sc_sec.state = SCREEN_SAVER_STATE.FADE_IN;
                }
                break;
            case FADE_IN :
                if(sc_sec.filter > 0){
                    sc_sec.filter -= sc_sec.interval_time;
                    if(sc_sec.filter < 0){
                        sc_sec.filter = 0;
                    }
                }else{
                    sc_sec.filter = 0;
                    sc_sec.state = SCREEN_SAVER_STATE.WAIT_00;
                }
                break;
            case WAIT_00 :
                if(on_hour){
                    if(minute!=0) break;
                }
                if(second!=0) break;
                sc_sec.state = SCREEN_SAVER_STATE.FADE_OUT;
                break;
        }
    }

    // モードに応じたコンポーネントのフィルター値を
    // RGBそれぞれから引いて画面を暗くします。
    public int getScreenColor(int screen_col){
        int r = (screen_col & 0x00ff0000) >> 16;
        int g = (screen_col & 0x0000ff00) >> 8;
        int b = (screen_col & 0x000000ff);

        // 引数 color にセーバをかける。
        Component sc ;
        switch(this.screen_saver_type){
            case CYCLE1 :
            case CYCLE2 :
            case CYCLE3 :
            case WAIT_TAP :
            sc = sc_cycle;
                break;
            case WAIT_MIN :
            case WAIT_HOUR :
            sc = sc_show_sec_0;
                break;
            case OFF :
            default :
                return screen_col;
        }

        if(sc == null){
            return screen_col;
        }

        // Example: 0x80FF8040 with filter 100 gives r 155, g 28 and b clamped from −36 to 0, so
        // the result is 0xFF9B1C00; the input alpha is dropped and the result is opaque.
        r-=sc.filter;
        g-=sc.filter;
        b-=sc.filter;

        if(r<0) r=0;
        if(g<0) g=0;
        if(b<0) b=0;

        return 0xff000000 | r <<16 | g<<8 | b;
    }

    // Screen Save の KeepON and KeepOff と　FadeIn and Out を管理する。
    private void driveScreenSaver_Cycle(boolean tap_only_off){
        Component sc = sc_cycle;
        if(sc == null) return;

        switch(sc.state){
            case KEEP_ON:
                // keep_saving counts up to keep_time, so a keep phase lasts keep_time + 1 calls;
                // CYCLE3 stays lit for seven calls.
                if(sc.keep_saving<sc.keep_time){
                    sc.keep_saving++;
                }else{
                    sc.state = SCREEN_SAVER_STATE.FADE_OUT;
                    sc.keep_saving = 0;
                }
                break;
            case KEEP_OFF :
                // In WAIT_TAP the dark phase never ends here; only reset brings the screen back.
                if(tap_only_off) break;
                if(sc.keep_saving<sc.keep_time){
                    sc.keep_saving++;
                }else{
                    sc.state = SCREEN_SAVER_STATE.FADE_IN;
                    sc.keep_saving = 0;
                }
                break;
            case FADE_OUT :
                // With step 16 the filter reaches 255 on the 16th call (15 × 16 = 240, then a
                // clamp), and the 17th call changes state.
                if(sc.filter < 255){
                    sc.filter += sc.interval_time;
                    if(sc.filter > 255){
                        sc.filter = 255;
                    }
                }else{
                    sc.state = SCREEN_SAVER_STATE.KEEP_OFF;
                }
                break;
            case FADE_IN :
                if(sc.filter > 0){
                    sc.filter -= sc.interval_time;
                    if(sc.filter < 0){
                        sc.filter = 0;
                    }
                }else{
                    sc.filter = 0;
                    sc.state = SCREEN_SAVER_STATE.KEEP_ON;
                }
                break;
        }
    }

    public void reset(){
        Component sc = sc_cycle;
        if(sc!=null){
            sc.filter = 0;
            sc.keep_saving = 0;
            sc.state = SCREEN_SAVER_STATE.KEEP_ON;
        }
        sc = sc_show_sec_0;
        if(sc!=null){
            sc.filter = 0;
            sc.keep_saving = 0;
            sc.state = SCREEN_SAVER_STATE.KEEP_ON;
        }
    }

    class Component{
        /**
         * Limit for keep_saving in the cycle path.
         */
        int keep_time;
        int interval_time;
        /**
         * Amount subtracted from each color channel, kept within 0 to 255.
         */
        int filter;
        int keep_saving;
        SCREEN_SAVER_STATE state;
        /**
         * keep_time is the millisecond argument divided by 500. filter moves interval per call:
         * with 12 a full fade takes 22 calls (21*12 = 252, then a clamp to 255) plus one call to
         * change state, with 16 it takes 16 calls (15*16 = 240, then the clamp) plus one.
         */
        Component(int keep_timer_upper,int interval){
            keep_time = keep_timer_upper/500;
            interval_time = interval;
            filter = 0;
            keep_saving = 0;
            state = SCREEN_SAVER_STATE.KEEP_ON;
        }
    }

}

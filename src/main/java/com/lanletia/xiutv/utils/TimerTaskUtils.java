/*
 * Process-wide holder of one repeating Timer: start schedules tasks at a fixed period. destroyed
 * cancels the timer and makes the next getInstance hand out a fresh holder.
 */
package com.lanletia.xiutv.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskUtils {
    private Timer timer = null;
    private static TimerTaskUtils mybTimeTask = null;
    private static boolean flag=false;

    private TimerTaskUtils() {
    }

    public static TimerTaskUtils getInstance() {
        if(mybTimeTask==null){
            mybTimeTask=new TimerTaskUtils();
        } else if(flag){
            mybTimeTask=new TimerTaskUtils();
            flag=false;
        }
        return mybTimeTask;
    }
    public void start(long delay, TimerTask myTask) {
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.purge();
        }
        if (myTask != null) {
            // Runs immediately, then every delay ms; earlier tasks keep running alongside, and a
            // TimerTask already scheduled cannot be scheduled again.
            timer.schedule(myTask, 0, delay);
        }
    }

    public void destroyed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        flag=true;
    }
}

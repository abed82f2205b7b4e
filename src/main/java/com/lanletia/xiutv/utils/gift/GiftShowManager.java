/*
 * Shows incoming gifts as animated rows in a LinearLayout. addGift queues a GiftModel, and
 * showGift starts a handler loop that takes one gift at a time, with isFlag holding the next one
 * back until the count's scale animation ends. A gift whose showId matches a row's tag updates
 * that row; otherwise a new row is added, and if two rows already exist one of the first two is
 * faded out. A Timer posts a check every 2 s that fades out the oldest row once it has gone 2 s
 * without an update. leakHandle stops the handler messages and the timer.
 */
package com.lanletia.xiutv.utils.gift;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.utils.APPUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 简介:礼物展示管理
 */
public class GiftShowManager {
    /**
     * Message codes: take the next gift, draw a gift row, and fade out the row whose index is in
     * msg.obj.
     */
    private static final int GET_QUEUE_GIFT = 0;
    private static final int SHOW_GIFT_FLAG = 1;
    private static final int REMOVE_GIFT_VIEW = 2;

    private LinkedBlockingQueue<GiftModel> queue;
    private ScaleAnimation giftNumAnim;
    private TranslateAnimation upAnim;
    private LinearLayout giftCon;
    /**
     * True while a gift is being drawn; only the end of giftNumAnim clears it.
     */
    private boolean isFlag;
    private Activity cxt;
    private Timer timer;

    /**
     * Built with no Looper argument, so it handles messages on the thread that creates
     * GiftShowManager.
     */
    private giftHandler handler = new giftHandler(cxt) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // cxt is still null when this field is made, so the guard above holds no Activity;
            // leakHandle clears cxt once the Activity is let go, and later messages are dropped.
            if (cxt == null) {
                return;
            }
            switch (msg.what) {
                case GET_QUEUE_GIFT://获取不断解析的对象
                    // Peeks first so an empty queue ends the loop: nothing is rescheduled and
                    // showGift must be called again to restart it.
                    GiftModel f = queue.peek();
                    if (f != null && !isFlag) {
                        GiftModel giftVo = queue.poll();
                        isFlag = true;
                        Message message = new Message();
                        message.obj = giftVo;
                        message.what = SHOW_GIFT_FLAG;
                        handler.sendMessage(message);
                    } else if (f != null) {
                        // A gift is waiting but another is still animating, so the queue is
                        // checked again in 500 ms.
                        handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 500);
                    }
                    break;
                case SHOW_GIFT_FLAG:
                    final GiftModel showVo = (GiftModel) msg.obj;
                    final String showId = showVo.getShowId();
                    final int count = showVo.getCount();
                    // Rows are tagged with showId, so a repeat of the same showId updates its row
                    // instead of adding one.
                    View giftView = giftCon.findViewWithTag(showId);
                    // giftNumAnim is one shared object whose listener is replaced on each gift;
                    // its end frees isFlag and polls the next gift 500 ms later.
                    giftNumAnim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 500);
                            isFlag = false;
                        }
                    });
                    if (giftView == null) {
                        // Removes the row with the older time stamp: row 0 at 1000 ms and row 1 at
                        // 1500 ms gives time1 < time2, so index 0 goes; equal stamps also pick 0.
                        if (giftCon.getChildCount() >= 2) {
                            long time1 = (long) ((TextView) giftCon.getChildAt(0).findViewById(R.id.txtSendName)).getTag();
                            long time2 = (long) ((TextView) giftCon.getChildAt(1).findViewById(R.id.txtSendName)).getTag();
                            Message message = new Message();
                            if (time1 > time2) {
                                message.obj = 1;
                            } else {
                                message.obj = 0;
                            }
                            message.what = REMOVE_GIFT_VIEW;
                            // Sent rather than run inline, so it is handled after this message,
                            // once the new row has been added.
                            handler.sendMessage(message);
                        }
                        View view = LayoutInflater.from(cxt).inflate(R.layout.gift_item, null);
                        view.setTag(showId);
                        // The 10 px top margin spaces stacked rows.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = 10;
                        view.setLayoutParams(params);

                        final MagicTextView giftCount = (MagicTextView) view.findViewById(R.id.giftCount);
                        giftCount.setTag(count);
                        giftCount.setText("x" + count);
                        ImageView imgGiftBg = (ImageView) view.findViewById(R.id.imgGiftBg);
                        imgGiftBg.setImageResource(R.drawable.icon_gift_gray_bg);
                        // Gray background by default, purple for any non-zero gift type.
                        if (showVo.getGiftType() != 0) {
                            imgGiftBg.setImageResource(R.drawable.icon_gift_purple_bg);
                        }
                        final ImageView imgUserAvatar = (ImageView) view.findViewById(R.id.imgUserAvatar);
                        // Posted so the avatar has been laid out and its height is known; half
                        // that height is passed along.
                        imgUserAvatar.post(new Runnable() {
                            @Override
                            public void run() {
                                APPUtils.displayImage(APPUtils.createUserAvatar(showVo.getUser_ID()), imgUserAvatar, cxt, imgUserAvatar.getHeight() / 2);
                            }
                        });
                        TextView txtSendName = (TextView) view.findViewById(R.id.txtSendName);
                        TextView txtGiftName = (TextView) view.findViewById(R.id.txtGiftName);
                        txtSendName.setText(showVo.getSendName());
                        txtGiftName.setText("送 " + showVo.getNum() + "个 " + showVo.getGiftName());
                        ImageView imageView = (ImageView) view.findViewById(R.id.imgGift);
                        APPUtils.displayImage(showVo.getGiftImg(), imageView);
                        // Marks when the row was last shown or updated; both the removal choice
                        // and the idle timer read this stamp.
                        txtSendName.setTag(System.currentTimeMillis());
                        giftCon.addView(view);
                        // Slides the row in over 500 ms and then plays the count's scale
                        // animation, whose end releases the next gift.
                        YoYo.with(Techniques.SlideInLeft).duration(500).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                giftCount.startAnimation(giftNumAnim);
                            }
                        }).playOn(view);
                    } else {
                        // An existing row only gets a new count and time stamp, so repeated gifts
                        // keep it on screen longer before the timer removes it.
                        MagicTextView giftCount = (MagicTextView) giftView.findViewById(R.id.giftCount);
                        giftCount.setText("x" + count);
                        TextView txtSendName = (TextView) giftView.findViewById(R.id.txtSendName);
                        txtSendName.setTag(System.currentTimeMillis());
                        giftCount.startAnimation(giftNumAnim);
                    }
                    break;
                case REMOVE_GIFT_VIEW:
                    // The index was fixed when the message was sent. The fade ends 250 ms later
                    // and removes that row itself, as another fade may have moved the rows by then.
                    final int index = (int) msg.obj;
                    int rowCount = giftCon.getChildCount();
                    View leavingView = giftCon.getChildAt(index);
                    YoYo.with(Techniques.FadeOutUp).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            giftCon.removeView(leavingView);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            giftCon.removeView(leavingView);
                        }
                    }).playOn(leavingView);
                    // rowCount is read before removal. When row 0 of two leaves, the remaining row
                    // plays upAnim.
                    if (rowCount == 2) {
                        if (index == 0) {
                            giftCon.getChildAt(index + 1).startAnimation(upAnim);
                        }
                    }
                    break;
            }
        }

        ;
    };


    /**
     * Keeps the Activity only through a weak reference; its early return ends only this method,
     * not the override in the field above.
     */
    private static class giftHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public giftHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
        }
    }

    ;

    /**
     * The handler field is bound before this body runs, so the manager must be created on a thread
     * with a Looper; loading the animations needs a non-null cxt.
     */
    public GiftShowManager(final Activity cxt, LinearLayout giftCon) {
        this.cxt = cxt;

        this.giftCon = giftCon;

        queue = new LinkedBlockingQueue<GiftModel>();
        upAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_up);
        giftNumAnim = (ScaleAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_num);
        // Runs every 2 s after a 2 s delay. The rows are read on the main thread, where they are
        // added and removed, and their removal is posted to the handler as well.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    int count = giftCon.getChildCount();
                    long time = System.currentTimeMillis();
                    int index = 0;

                    // Finds the row with the smallest time stamp; a row is picked only if its
                    // stamp is strictly earlier, so ties keep the lowest index.
                    for (int i = 0; i < count; i++) {
                        TextView txtSendName = (TextView) giftCon.getChildAt(i).findViewById(R.id.txtSendName);
                        long rowTime = (long) txtSendName.getTag();
                        if (rowTime < time) {
                            time = rowTime;
                            index = i;
                        }
                    }
                    if (count > 0) {
                        TextView txtSendName = (TextView) giftCon.getChildAt(index).findViewById(R.id.txtSendName);
                        // A row goes only after 2000 ms without an update: a stamp of 10 000 ms
                        // seen at 11 500 ms is kept, and at 12 000 ms it is removed.
                        if ((System.currentTimeMillis() - (long) txtSendName.getTag()) >= 2000) {
                            Message message = new Message();
                            message.obj = index;
                            message.what = REMOVE_GIFT_VIEW;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 2000, 2000);
    }

    public void showGift() {
        // Starts the queue loop after 500 ms; call it after addGift, since the loop stops whenever
        // the queue is found empty.
        handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 500);
    }

    public boolean addGift(GiftModel giftVo) {
        // The queue is built with no capacity limit, so add returns true and callers on other
        // threads can add to it.
        return queue.add(giftVo);
    }

    /**
     * The timer is cancelled and not recreated, so a manager cannot be restarted after this;
     * clearing cxt makes the handler ignore any message sent later.
     */
    public void leakHandle() {
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cxt = null;
    }

}

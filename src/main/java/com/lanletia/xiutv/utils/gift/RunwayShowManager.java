/*
 * Queues banner messages and plays them one at a time as scrolling text in a given layout. Callers
 * add a model with addRunWay, then call showRunWay. Both the start and the cleanup of each banner
 * run on the main thread, and each finished animation starts the next queued banner. The isFlag
 * and showing fields are the shared state that keeps two banners from running together and lets
 * duplicates be refused.
 */
package com.lanletia.xiutv.utils.gift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.model.RunwayModel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 简介:跑道展示管理
 * Runway types: 1 gift, 2 room horn (fly screen), 3 server horn, 4 guardian, 5 user join. The
 * banners run one after another across the given layout, from its right edge out at its left.
 */
public class RunwayShowManager {
    /**
     * Pending banners in arrival order; the running one is held in showing, not here.
     */
    private LinkedBlockingQueue<RunwayModel> queue;
    private RelativeLayout runwayCon;
    private Activity cxt;
    /**
     * True while a banner runs; cleared when its animation ends, which also starts the next one.
     */
    private boolean isFlag;
    /**
     * The banner now on screen, or null between banners; addRunWay checks it for duplicates.
     */
    private RunwayModel showing;
    /**
     * Posts to the main looper so view work happens on the UI thread, whichever thread calls
     * showRunWay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public RunwayShowManager(Activity cxt, RelativeLayout runwayCon) {
        this.cxt = cxt;
        this.runwayCon = runwayCon;
        queue = new LinkedBlockingQueue<RunwayModel>();
    }

    /**
     * A runway whose id is already waiting or running is not queued again.
     */
    public boolean addRunWay(RunwayModel runway) {
        String id = runway.getRunwayId();
        // A null id is never treated as a duplicate, so such runways are always queued.
        if (id != null) {
            if (showing != null && id.equals(showing.getRunwayId())) {
                return false;
            }
            for (RunwayModel r : queue) {
                if (id.equals(r.getRunwayId())) {
                    return false;
                }
            }
        }
        // The queue was built with no capacity limit, so add returns true here.
        return queue.add(runway);
    }

    /**
     * Starts the next banner unless one is running; call it after addRunWay().
     */
    public void showRunWay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Returns quietly while a banner runs, after leakHandle has cleared the Activity,
                // or when nothing is queued; the running banner's end retries.
                if (isFlag || cxt == null || queue.isEmpty()) {
                    return;
                }
                isFlag = true;
                showing = queue.poll();
                // Inflated against the container to get its layout params, then added by hand
                // below.
                final View view = LayoutInflater.from(cxt).inflate(R.layout.runway_item, runwayCon, false);
                TextView txtRunway = (TextView) view.findViewById(R.id.txtRunway);
                txtRunway.setText(Html.fromHtml(getRunwayText(showing)));
                runwayCon.addView(view);
                runwayCon.setVisibility(View.VISIBLE);

                // Moves from one parent width right to one parent width left, so the text enters
                // at the right edge and leaves fully at the left; the vertical position stays
                // fixed. Example: a type 5 join notice crosses in 3000 ms, and every other type
                // takes 6000 ms.
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_PARENT, -1f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                // 喇叭跑得慢一些，进场提示快一些
                anim.setDuration(showing.getType() == 5 ? 3000 : 6000);
                // Keeps the speed constant across the screen.
                anim.setInterpolator(new LinearInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Removal is posted rather than done inside the animation callback, so the
                        // view is not taken out while that callback is still being delivered.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runwayCon.removeView(view);
                                showing = null;
                                isFlag = false;
                                // Clearing the flag before calling showRunWay lets the next queued
                                // banner start; with an empty queue the call just returns.
                                showRunWay();
                            }
                        });
                    }
                });
                view.startAnimation(anim);
            }
        });
    }

    private static String getRunwayText(RunwayModel runway) {
        // Every caller-supplied text is HTML-escaped before being wrapped in font tags, so names
        // and messages show literally rather than as markup.
        String user = "<font color='#ffff83'>" + html(runway.getUserName()) + "</font>";
        String anchor = "<font color='#ffff83'>" + html(runway.getAnchorName()) + "</font>";
        switch (runway.getType()) {
            // Example: a gift from A to B with num 2 and gift name Rose reads "A 送给 B 2个 Rose",
            // with both names highlighted.
            case 1:
                GiftModel gift = runway.getGiftModel();
                return "<font color='#ffff83'>" + html(gift.getSendName()) + "</font> 送给 <font color='#ffff83'>"
                        + html(gift.getAnchorName()) + "</font> " + gift.getNum() + "个 " + html(gift.getGiftName());
            case 2:
                return user + "：" + html(runway.getContent());
            case 3:
                return user + " 在 " + anchor + " 的直播间喊：" + html(runway.getContent());
            case 4:
                return user + " 成为 " + anchor + " 的守护";
            // Type 5 and any unknown type become the join welcome.
            default:
                return "欢迎 " + user + " 进入直播间";
        }
    }

    private static String html(String text) {
        // Null becomes an empty string, so a missing name shows as blank.
        return TextUtils.htmlEncode(text == null ? "" : text);
    }

    /**
     * Stops the running banner and drops the queue and the Activity; the manager is not reusable.
     */
    public void leakHandle() {
        // Also removes pending start and cleanup posts; a later showRunWay returns at once because
        // cxt is null.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        if (runwayCon != null) {
            runwayCon.removeAllViews();
        }
        cxt = null;
    }
}

// Stand-in for the host platform's countdown (com.weltetia.jdsdk.utils.MyCountdownTimer): a countdown on a
// main-thread Handler, like android.os.CountDownTimer, that carries an id. onTick runs at start and then every
// interval with the time left; onFinish when the time is up. cancel(id) stops it when id is the running one.
package com.weltetia.jdsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class MyCountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisInFuture;
    private long interval;
    private int id;
    private long stopTime;
    private boolean cancelled = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                cancelled = true;
                onFinish(id);
            } else {
                long start = SystemClock.elapsedRealtime();
                onTick(left, id);
                if (!cancelled) {
                    long delay = Math.min(left, interval) - (SystemClock.elapsedRealtime() - start);
                    handler.postDelayed(this, Math.max(delay, 0));
                }
            }
        }
    };

    public MyCountdownTimer(long millisInFuture, long interval, int id) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.id = id;
    }

    public abstract void onTick(long millisUntilFinished, int id);

    public abstract void onFinish(int id);

    public synchronized MyCountdownTimer start() {
        handler.removeCallbacks(tick);
        cancelled = false;
        if (millisInFuture <= 0) {
            cancelled = true;
            onFinish(id);
            return this;
        }
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    /** Stops the running countdown and starts again with the new time, interval and id. */
    public synchronized void reset(long millisInFuture, long interval, int id) {
        handler.removeCallbacks(tick);
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.id = id;
        start();
    }

    public synchronized void cancel(int id) {
        if (id == this.id) {
            cancelled = true;
            handler.removeCallbacks(tick);
        }
    }
}

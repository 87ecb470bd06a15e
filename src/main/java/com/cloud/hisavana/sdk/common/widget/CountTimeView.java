/*
 * A TextView that counts whole seconds down as "Skip N" and reports start, finish and taps to one
 * listener. setStartTime sets N and the first text, attaching to a window starts a CountDownTimer,
 * and cancel stops it. The listener should be set before attaching, because onStart is only called
 * then.
 */
package com.cloud.hisavana.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The splash skip button: shows "Skip N" and counts N seconds down once attached.
 */
public class CountTimeView extends TextView {

    public interface CountDownTimerListener {
        void onStart();

        void onFinish();

        void onClick();
    }

    private int startTime;
    private CountDownTimer timer;
    private CountDownTimerListener listener;

    public CountTimeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setStartTime(int seconds) {
        startTime = seconds;
        setText("Skip " + seconds);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer != null) {
            return;
        }
        // A timer is built only on the first attach, so detaching and re-attaching does not
        // restart the count. If startTime is left at 0, the count is zero millis long.
        timer = new CountDownTimer(startTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4200 ms left gives (4200+999)/1000 = 5, so "Skip 5",
                // and 4000 ms gives 4.
                setText("Skip " + ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setText("Skip 0");
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}

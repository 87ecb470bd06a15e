/*
 * Drives one platform ad through load and show by handing itself over in a static field. start
 * downloads the ad image as type 3 and keeps it. show stores this helper in showing and launches
 * PlatformAdActivity, whose onCreate calls attach to build the screen. attach reports show; image
 * clicks open the ad link and report the click, and the close button reports close, all to the
 * loader's AdEventListener. release finishes the activity, and clears showing only if it still
 * points to this helper.
 */
package com.cloud.hisavana.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.splash.base.SplashBaseUtil;
import com.transsion.core.CoreUtil;

/**
 * Renders a platform ad full screen: start() downloads its image and reports loaded, show()
 * opens PlatformAdActivity, which reports show, click and close.
 */
class DisplayHelper {
    /** The helper whose ad PlatformAdActivity shows. */
    static DisplayHelper showing;

    private final PlatformAdLoader loader;
    private AdImage image;
    private Activity activity;

    DisplayHelper(PlatformAdLoader loader) {
        this.loader = loader;
    }

    void start() {
        DownLoadRequest.downloadImage(loader.getAdDto().getAdImgUrl(), loader.getAdDto(), 3,
                new DrawableResponseListener() {
                    @Override
                    public void onRequestSuccess(int type, AdImage adImage) {
                        // The image is kept for attach. If show runs before it arrives, attach
                        // builds the screen without a picture.
                        image = adImage;
                        loader.getAdCallback().onAdLoaded();
                    }

                    @Override
                    public void onRequestError(TaErrorCode taErrorCode) {
                        loader.getAdCallback().onError(taErrorCode);
                    }
                });
    }

    void show() {
        // Set before the activity starts because PlatformAdActivity reads it in onCreate. A later
        // show from another helper replaces it.
        showing = this;
        Intent intent = new Intent(CoreUtil.getContext(), PlatformAdActivity.class);
        // The new-task flag lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CoreUtil.getContext().startActivity(intent);
    }

    /**
     * Builds the ad screen for the activity and reports the show.
     */
    View attach(final Activity activity) {
        // Kept so that release can finish this activity later.
        this.activity = activity;
        final AdEventListener callback = loader.getAdCallback();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (image != null) {
            imageView.setImageDrawable(image.getDrawable());
        }
        SplashBaseUtil.bindClick(imageView, new AdEventListener() {
            @Override
            public void onAdClicked(DownUpPointBean downUpPointBean) {
                // Opening the link and reporting the click are separate steps: the click is
                // reported even when handleAdClick returns false.
                SplashBaseUtil.handleAdClick(activity, loader.getAdDto(), downUpPointBean);
                callback.onAdClicked(downUpPointBean);
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before close is reported. showing keeps pointing here
                // until release is called.
                activity.finish();
                callback.onAdClosed();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Show is reported while the view is built, before it is on screen, and so once for every
        // PlatformAdActivity onCreate that reaches attach.
        callback.onAdShow();
        return root;
    }

    void release() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        // The handoff is cleared only if no newer helper has taken it, so releasing an old ad does
        // not drop the one being shown.
        if (showing == this) {
            showing = null;
        }
    }
}

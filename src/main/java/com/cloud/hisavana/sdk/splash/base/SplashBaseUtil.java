/*
 * Static helpers shared by splash and platform ads. handleAdClick turns an ad click into an
 * ACTION_VIEW intent. bindClick records the touch points of a gesture and passes them to an
 * AdEventListener when the view is clicked. createAdChoicesView gives a new AdChoicesView for any
 * non-null ad.
 */
package com.cloud.hisavana.sdk.splash.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.splash2.SplashAd;

public class SplashBaseUtil {

    /**
     * Opens the ad's deep link, else its landing page. False when leaving the app is not allowed,
     * the ad has no link, or nothing opens it.
     */
    public static boolean handleAdClick(Context context, AdsDTO adsDTO, DownUpPointBean downUpPointBean) {
        // SplashAd.allowSkipOut is a static switch; while it is false, no click opens anything.
        if (!SplashAd.allowSkipOut || adsDTO == null) {
            return false;
        }
        // The deep link is used whenever it is non-empty. If both links are set, clickUrl is not
        // tried, even when opening the deep link throws.
        String url = !TextUtils.isEmpty(adsDTO.getDeepLinkUrl()) ? adsDTO.getDeepLinkUrl() : adsDTO.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the context may not be an Activity, as with the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            SdkLogger.getInstance().e("ssp", "open " + url + " failed " + e);
            return false;
        }
    }

    public static AdChoicesView createAdChoicesView(Context context, AdsDTO adsDTO) {
        return adsDTO == null ? null : new AdChoicesView(context);
    }

    /**
     * Reports clicks on the view to the listener with the touch points.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindClick(View view, final AdEventListener listener) {
        // One bean per bound view, reused and overwritten by every gesture, so the listener gets
        // the same object on each click.
        final DownUpPointBean point = new DownUpPointBean();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    point.downX = event.getX();
                    point.downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    point.upX = event.getX();
                    point.upY = event.getY();
                }
                // Returning false leaves the event to the view, so the click listener below still
                // fires after ACTION_UP.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(point);
            }
        });
    }
}

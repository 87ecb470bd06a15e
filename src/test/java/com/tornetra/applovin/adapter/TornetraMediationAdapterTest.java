/*
 * Calls the mediation adapter the way the host SDK would. It creates the adapter with the MAX SDK
 * instance, passes response parameters that name a seat, and passes listener recorders that log
 * each callback with its arguments. A local ad server answers for the banner, interstitial and
 * native seats, and an unknown seat gives the no-fill case. Each load test waits for the load
 * callback and then inspects the view or native ad passed with it. The interstitial test also
 * builds the ad activity from the intent the adapter starts, then closes it.
 */
package com.tornetra.applovin.adapter;

import static com.cloud.hisavana.sdk.HisavanaTestSupport.await;
import static com.cloud.hisavana.sdk.HisavanaTestSupport.call;
import static com.cloud.hisavana.sdk.HisavanaTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.StandInResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.cloud.hisavana.sdk.HisavanaTestSupport;
import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.platform.PlatformAdActivity;
import com.velmevan.translator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.AdServer;

/** Does MAX's part: creates the adapter and calls it with parameters and listeners. */
@RunWith(RobolectricTestRunner.class)
public class TornetraMediationAdapterTest {
    private AdServer server;
    private Activity activity;
    private TornetraMediationAdapter adapter;
    /**
     * All recorders in a test write into this one list. The call helper returns a callback's
     * recorded arguments by its name, or null while it has not been made.
     */
    private final List<Object[]> calls = HisavanaTestSupport.newCalls();

    @Before
    public void setUp() throws Exception {
        server = HisavanaTestSupport.startServer("banner_1", "inter_1", "native_1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new TornetraMediationAdapter(AppLovinSdk.getInstance(activity));
    }

    @After
    public void tearDown() {
        adapter.onDestroy();
        server.stop();
    }

    @Test
    public void bannerLoadsWithAView() throws Exception {
        adapter.loadAdViewAd(new StandInResponseParameters("unit", "banner_1"), MaxAdFormat.BANNER, activity,
                recorder(MaxAdViewAdapterListener.class, calls));
        await(() -> call(calls, "onAdViewAdLoaded") != null);
        // The recorded arguments of onAdViewAdLoaded hold the banner view at index 1, and the
        // banner's first child is expected to be its image.
        TBannerView banner = (TBannerView) call(calls, "onAdViewAdLoaded")[1];
        assertTrue(banner.getChildAt(0) instanceof ImageView);
        // Displayed is already recorded when loading ends, with no separate show call from the
        // test.
        assertNotNull(call(calls, "onAdViewAdDisplayed"));
    }

    @Test
    public void interstitialLoadsShowsAndHides() throws Exception {
        StandInResponseParameters parameters = new StandInResponseParameters("unit", "inter_1");
        MaxInterstitialAdapterListener listener = recorder(MaxInterstitialAdapterListener.class, calls);
        adapter.loadInterstitialAd(parameters, activity, listener);
        await(() -> call(calls, "onInterstitialAdLoaded") != null);

        adapter.showInterstitialAd(parameters, activity, listener);
        // The ad activity is started from the application context, so the intent is read from the
        // application and the activity is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(PlatformAdActivity.class, intent).setup().get();
        assertNotNull(call(calls, "onInterstitialAdDisplayed"));
        ViewGroup root = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the root's second child closes the ad, which is what makes
        // onInterstitialAdHidden appear.
        root.getChildAt(1).performClick();
        assertNotNull(call(calls, "onInterstitialAdHidden"));
    }

    @Test
    public void nativeAdLoadsAndBindsTheMaxView() throws Exception {
        adapter.loadNativeAd(new StandInResponseParameters("unit", "native_1"), activity,
                recorder(MaxNativeAdAdapterListener.class, calls));
        await(() -> call(calls, "onNativeAdLoaded") != null);
        MaxNativeAd ad = (MaxNativeAd) call(calls, "onNativeAdLoaded")[1];
        // The title the ad server hands out ends with the seat id.
        assertTrue(ad.getTitle().endsWith("of native_1"));
        assertNotNull(ad.getBody());
        assertEquals("Open", ad.getCallToAction());

        // MAX renders the assets into its view, then lets the adapter bind it.
        MaxNativeAdView view = new MaxNativeAdView(new MaxNativeAdViewBinder.Builder(R.layout.native_banner_applovin)
                .setTitleTextViewId(R.id.amx_title_text_view)
                .setBodyTextViewId(R.id.amx_body_text_view)
                .setIconImageViewId(R.id.amx_icon_image_view)
                .setMediaContentViewGroupId(R.id.amx_native_ad_media)
                .setOptionsContentViewGroupId(R.id.amx_options_view)
                .setCallToActionButtonId(R.id.amx_native_ad_cta_button)
                .build(), activity);
        view.getTitleTextView().setText(ad.getTitle());
        view.getMediaContentViewGroup().addView(ad.getMediaView());
        // Only the title and the media view are set by hand. The icon, the options view, the
        // display callback and the click handling checked below all come from this call.
        ad.prepareViewForInteraction(view);

        ImageView media = (ImageView) ((ViewGroup) ad.getMediaView()).getChildAt(0);
        assertNotNull(media.getDrawable());
        assertNotNull(view.getIconImageView().getDrawable());
        assertEquals(1, view.getOptionsContentViewGroup().getChildCount());
        assertNotNull(call(calls, "onNativeAdDisplayed"));
        // A click on the call-to-action button reaches the ad, which shows that binding registered
        // it.
        view.getCallToActionButton().performClick();
        assertNotNull(call(calls, "onNativeAdClicked"));
    }

    @Test
    public void noFillReportsTheAdapterError() throws Exception {
        adapter.loadAdViewAd(new StandInResponseParameters("unit", "unknown_seat"), MaxAdFormat.BANNER, activity,
                recorder(MaxAdViewAdapterListener.class, calls));
        await(() -> call(calls, "onAdViewAdLoadFailed") != null);
        MaxAdapterError error = (MaxAdapterError) call(calls, "onAdViewAdLoadFailed")[1];
        // The no-fill is reported through an adapter error whose code is AdapterUtil's
        // INNER_ERROR_CODE.
        assertEquals(AdapterUtil.INNER_ERROR_CODE, error.getCode());
    }
}

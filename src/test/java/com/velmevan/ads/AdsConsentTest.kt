/*
 * Runs the ad consent flow end to end under Robolectric. Each test starts a screen with a SIM
 * country, answers the dialogs that AdsManager.initialize brings up, and checks two things: the
 * statuses written to the "ads_manager_prefs" preferences, and what the SDKs were then allowed to
 * do. The @Before step resets AdsManager's init state by reflection and sets the three in-memory
 * statuses to -1, so every test behaves like a new process start, while stored preferences carry
 * earlier answers forward. With nothing stored, the age gate comes first, and its answer plus the
 * country decide whether a GDPR dialog, a CCPA dialog or no region dialog follows.
 */
package com.velmevan.ads

import android.content.Context
import android.content.DialogInterface
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinPrivacySettings
import com.castar.sdk.CastarSdk
import com.onlin.sdk.OnlinSdk
import com.velmevan.translator.R
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// Tests run in name order; the process-end test cancels AdsManager's scope for those after it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class AdsConsentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the file the consent code writes to; the tests read "gdpr_status", "coppa_status"
     * and "ccpa_status" with -1 as the default for a key never written.
     */
    private val prefs = app.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)

    /**
     * Some tests also call this directly to simulate a second start within one test; nothing here
     * clears the preferences, so earlier answers are read again.
     */
    @Before
    fun freshStart() {
        // Each test is a new start of the app: AdsManager and the consent statuses begin unset.
        @Suppress("UNCHECKED_CAST")
        (AdsManager::class.java.getDeclaredField("initState").apply { isAccessible = true }
            .get(null) as AtomicReference<Any>).set(AdsManager.AdsInitState.NotStarted)
        AdsConsentManager.gdprConsentStatus = -1
        AdsConsentManager.ccpaStatus = -1
        AdsConsentManager.coppaStatus = -1
        // Stops the services started by a previous start, so the running-state checks only see
        // what the next start does.
        ZarnManager.stopAllServices()
        connectNetwork(app)
    }

    /** Starts a screen the way the app's screens do: AdsManager.initialize in onCreate, then resume. */
    private fun startScreen(country: String): ActivityController<AppCompatActivity> {
        // The SIM country selects the region dialog in these tests: "de" leads to GDPR, "us" to
        // CCPA and "vn" to neither.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso(country)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Translator)
        controller.create()
        // Called between create and start, the way a screen calls it in onCreate; the later idle
        // lets any dialog the start produces appear before the test looks.
        AdsManager.initialize(controller.get())
        controller.start().resume()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /**
     * Returns the newest dialog only while it is on screen, so an answered or dismissed dialog
     * reads as null.
     */
    private fun shownDialog(): AlertDialog? =
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    /**
     * With no dialog, the safe-call chain gives null, and toString() turns that into the text
     * "null", which fails the comparison against a message resource.
     */
    private fun message(dialog: AlertDialog?) = dialog?.findViewById<TextView>(android.R.id.message)?.text.toString()

    /**
     * The !! fails the test right here when no dialog is showing; the idle lets the answer's
     * follow-up, such as the next dialog or the saved status, happen before the next check.
     */
    private fun answer(button: Int) {
        shownDialog()!!.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun adultInGdprCountryGetsGdprDialogAndStatusesAreReadBackOnNextStart() {
        // The first dialog is the age gate, and positive is the adult answer; the child test
        // presses negative instead.
        startScreen("de")
        assertEquals(app.getString(R.string.age_gate_message), message(shownDialog()))
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.gdpr_message), message(shownDialog()))
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(null, shownDialog())
        // An adult accepting GDPR stores gdpr_status 1 and coppa_status 0.
        assertEquals(1, prefs.getInt("gdpr_status", -1))
        assertEquals(0, prefs.getInt("coppa_status", -1))

        // Clearing the in-memory values and then calling initialize shows they are read back from
        // preferences; ccpaStatus stays at the -1 that freshStart set, since this path gives it no
        // value.
        AdsConsentManager.gdprConsentStatus = -1
        AdsConsentManager.coppaStatus = -1
        AdsConsentManager.initialize(app)
        assertEquals(1, AdsConsentManager.gdprConsentStatus)
        assertEquals(0, AdsConsentManager.coppaStatus)
        assertEquals(-1, AdsConsentManager.ccpaStatus)
    }

    @Test
    fun regionDialogClosesWithItsScreenAndIsAskedAgainWhenLeftUnanswered() {
        val screen = startScreen("de")
        answer(DialogInterface.BUTTON_POSITIVE)
        val gdpr = shownDialog()!!
        // Destroying the screen dismisses its open GDPR dialog, even though it was never answered.
        screen.pause().stop().destroy()
        assertFalse(gdpr.isShowing)

        // On the second start the age answer has been kept, so the GDPR dialog shows first, and it
        // is a new instance rather than the one closed with the old screen.
        freshStart()
        startScreen("de")
        assertEquals(app.getString(R.string.gdpr_message), message(shownDialog()))
        assertTrue(gdpr !== shownDialog())
    }

    @Test
    fun adultInUsGetsCcpaDialog() {
        startScreen("us")
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.ccpa_message), message(shownDialog()))
        // Declining CCPA stores ccpa_status 1, and that status blocks the data-collecting SDKs.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, prefs.getInt("ccpa_status", -1))
        assertFalse(AdsConsentManager.canStartDataCollectingSdks())
    }

    @Test
    fun adultElsewhereGetsNoDialogAndPrivacyIsApplied() {
        startScreen("vn")
        // In a country with neither region dialog, the adult answer alone stores gdpr_status 1 and
        // ccpa_status 0 without asking anything more.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(null, shownDialog())
        assertEquals(1, prefs.getInt("gdpr_status", -1))
        assertEquals(0, prefs.getInt("ccpa_status", -1))
        // The SDK start runs in the background once consent is complete.
        val end = System.currentTimeMillis() + 10000
        // Polls every 20 ms for up to 10 s; if the flag never turns on in that time, the assert
        // below fails.
        while (!AppLovinPrivacySettings.hasUserConsent() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(AppLovinPrivacySettings.hasUserConsent())
    }

    @Test
    fun childGetsMostRestrictiveStatusesAndNoRegionDialog() {
        startScreen("de")
        // Negative on the age gate marks a child: the most restrictive values (gdpr 0, coppa 1,
        // ccpa 1) are stored, and no region dialog follows.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(null, shownDialog())
        assertEquals(0, prefs.getInt("gdpr_status", -1))
        assertEquals(1, prefs.getInt("coppa_status", -1))
        assertEquals(1, prefs.getInt("ccpa_status", -1))
    }

    @Test
    fun dataCollectingServicesStartOnlyWhenConsentAllowsAndStopAtProcessEnd() {
        // commit() writes synchronously, so all three statuses exist before the screen starts, and
        // no dialog is shown.
        prefs.edit().putInt("gdpr_status", 0).putInt("coppa_status", 1).putInt("ccpa_status", 1).commit()
        startScreen("de")
        // Delivers the process start event by hand; with the restrictive statuses neither SDK
        // starts.
        AdsManager.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        assertEquals(null, shownDialog())
        assertFalse(CastarSdk.isRunning() || OnlinSdk.isRunning())

        // Permissive statuses and a new start; this time both SDKs run straight after startScreen.
        prefs.edit().putInt("gdpr_status", 1).putInt("coppa_status", 0).putInt("ccpa_status", 0).commit()
        freshStart()
        startScreen("de")
        assertTrue(CastarSdk.isRunning() && OnlinSdk.isRunning())
        // ON_DESTROY stops both SDKs. By name order,
        // regionDialogClosesWithItsScreenAndIsAskedAgainWhenLeftUnanswered is the only test that
        // runs after this one, and it checks dialogs only.
        AdsManager.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_DESTROY)
        assertFalse(CastarSdk.isRunning() || OnlinSdk.isRunning())
    }
}

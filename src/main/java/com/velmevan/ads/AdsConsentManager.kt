/*
 * Runs and remembers a privacy consent flow: an age gate, then a GDPR or CCPA dialog chosen by the
 * user's country, with each answer held in memory and in SharedPreferences. initialize loads
 * stored answers at startup. handleUserConsentFlow decides on each call whether anything still
 * needs asking. Every dialog answer goes through saveConsent and then, where no further question
 * follows, AdsManager.onConsentFlowComplete. applyPrivacySettings and canStartDataCollectingSdks
 * read the same three status fields to configure AppLovin and to gate data-collecting SDKs.
 */
package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.velmevan.translator.R
import java.util.Locale

object AdsConsentManager {

    private const val PREFS_NAME = "ads_manager_prefs"
    /**
     * Holds the dialog now showing; showDialog replaces it, and every button handler sets it back
     * to null.
     */
    internal var currentDialog: AlertDialog? = null

    // -1: chưa hỏi, 0: không dùng, 1: đồng ý/dùng
    var gdprConsentStatus: Int = -1
    /**
     * For CCPA, 1 is the opt-out answer: applyPrivacySettings turns it into do-not-sell, and
     * canStartDataCollectingSdks refuses.
     */
    var ccpaStatus: Int = -1
    /**
     * 1 marks a user who gave the negative age-gate answer and is treated as a child; 0 marks an
     * adult.
     */
    var coppaStatus: Int = -1

    // GDPR country list
    private val gdprCountryCodes = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
        "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
        "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "GB", "UK", "IS", "LI", "NO"
    )

    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A stored coppa_status marks a finished age gate because saveConsent writes it then; the
        // region keys may still be absent and load as -1.
        if (prefs.contains("coppa_status")) {
            gdprConsentStatus = prefs.getInt("gdpr_status", -1)
            ccpaStatus = prefs.getInt("ccpa_status", -1)
            coppaStatus = prefs.getInt("coppa_status", -1)
            logDebug("Consent status loaded from SharedPreferences.")
        } else {
            logDebug("Consent not found. Waiting for an Activity to become available.")
        }
    }

    fun handleUserConsentFlow(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Once the age gate has an answer, it is not asked again. An adult whose region answer is
        // still missing (both -1) gets the region check again.
        if (coppaStatus == 0 && gdprConsentStatus == -1 && ccpaStatus == -1) {
            requestPrivacyConsentIfNeeded(activity, prefs)
            return
        }
        // Any age-gate answer other than the adult case with no region answer counts as a finished
        // flow.
        if (coppaStatus != -1) {
            AdsManager.onConsentFlowComplete()
            return
        }
        logDebug("Starting consent flow for a new user.")
        showAgeGateDialog(activity, prefs)
    }

    /**
     * Đọc trạng thái COPPA/GDPR/CCPA để đặt trạng thái consent cho AppLovin.
     */
    fun applyPrivacySettings(context: Context) {
        val isChildUser = coppaStatus == 1
        // Consent holds unless GDPR was declined, CCPA opted out, or the user is a child. For
        // example, gdpr=-1, ccpa=-1, coppa=0 gives true, while ccpa=1 gives false even with
        // gdpr=1.
        val hasGDPRConsent = gdprConsentStatus != 0 && ccpaStatus != 1 && !isChildUser

        AppLovinSdk.getInstance(context).settings.setExtraParameter(
            "is_age_restricted_user",
            isChildUser.toString()
        )
        AppLovinPrivacySettings.setHasUserConsent(hasGDPRConsent)

        // With no CCPA answer yet, do-not-sell is left unchanged.
        if (ccpaStatus != -1) {
            AppLovinPrivacySettings.setDoNotSell(ccpaStatus == 1)
        }

        logDebug("Privacy Applied → COPPA=$isChildUser, GDPR=$gdprConsentStatus, CCPA=$ccpaStatus, FinalConsent=$hasGDPRConsent")
    }

    private fun showDialog(builder: AlertDialog.Builder, owner: Activity) {
        // Only one dialog is tracked at a time. A new one replaces and closes the previous one.
        // The owner lets ActivityLifecycleManager close it when its activity is destroyed.
        currentDialog?.dismiss()
        currentDialog = builder.show().apply { setOwnerActivity(owner) }
    }

    private fun showAgeGateDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.age_gate_title))
            .setMessage(activity.getString(R.string.age_gate_message))
            .setPositiveButton(activity.getString(R.string.age_gate_positive)) { dialog, _ ->
                currentDialog = null
                // Saving coppa 0 before the region question means a restart before that answer
                // re-enters through the first branch of handleUserConsentFlow.
                saveConsent(prefs, coppaStatus = 0)
                dialog.dismiss()
                requestPrivacyConsentIfNeeded(activity, prefs)
            }
            .setNegativeButton(activity.getString(R.string.age_gate_negative)) { dialog, _ ->
                currentDialog = null
                // A child gets a GDPR decline and a CCPA opt-out in one write, so no region dialog
                // follows.
                saveConsent(prefs, gdprStatus = 0, coppaStatus = 1, ccpaStatus = 1)
                dialog.dismiss()
                AdsManager.onConsentFlowComplete()
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }

    private fun requestPrivacyConsentIfNeeded(activity: Activity, prefs: SharedPreferences) {
        // The code is upper-cased so that lower-case ISO codes from TelephonyManager and the "us"
        // fallback match the upper-case set.
        val countryCode = getUserCountry(activity).uppercase(Locale.ROOT)
        val isInGdprRegion = gdprCountryCodes.contains(countryCode)
        val isInCcpaRegion = countryCode == "US"

        when {
            isInGdprRegion -> showGdprConsentDialog(activity, prefs)
            isInCcpaRegion -> showCcpaConsentDialog(activity, prefs)
            else -> {
                // Outside both regions, the user is recorded as GDPR-consenting and not opted out
                // of CCPA, with no dialog shown.
                saveConsent(prefs, gdprStatus = 1, ccpaStatus = 0)
                AdsManager.onConsentFlowComplete()
            }
        }
    }

    private fun showGdprConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.gdpr_title))
            .setMessage(activity.getString(R.string.gdpr_message))
            .setPositiveButton(activity.getString(R.string.gdpr_accept)) { dialog, _ ->
                currentDialog = null
                saveConsent(prefs, gdprStatus = 1)
                AdsManager.onConsentFlowComplete()
                dialog.dismiss()
            }
            .setNegativeButton(activity.getString(R.string.gdpr_decline)) { dialog, _ ->
                currentDialog = null
                saveConsent(prefs, gdprStatus = 0)
                AdsManager.onConsentFlowComplete()
                dialog.dismiss()
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }

    private fun showCcpaConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.ccpa_title))
            .setMessage(activity.getString(R.string.ccpa_message))
            .setPositiveButton(activity.getString(R.string.ccpa_allow)) { dialog, _ ->
                currentDialog = null
                saveConsent(prefs, ccpaStatus = 0)
                AdsManager.onConsentFlowComplete()
                dialog.dismiss()
            }
            .setNegativeButton(activity.getString(R.string.ccpa_opt_out)) { dialog, _ ->
                currentDialog = null
                saveConsent(prefs, ccpaStatus = 1)
                AdsManager.onConsentFlowComplete()
                dialog.dismiss()
            }
            .setCancelable(false)
        showDialog(builder, activity)
    }

    /**
     * The defaults are the current fields, so callers pass only the statuses they change. A status
     * of -1 is kept in memory but not written, so it stays absent from storage and reloads as -1.
     */
    private fun saveConsent(
        prefs: SharedPreferences,
        gdprStatus: Int = gdprConsentStatus,
        coppaStatus: Int = AdsConsentManager.coppaStatus,
        ccpaStatus: Int = AdsConsentManager.ccpaStatus
    ) {
        gdprConsentStatus = gdprStatus
        AdsConsentManager.coppaStatus = coppaStatus
        AdsConsentManager.ccpaStatus = ccpaStatus
        // With commit = false, the edit is applied asynchronously rather than committed
        // synchronously.
        prefs.edit(commit = false) {
            if (gdprStatus != -1) putInt("gdpr_status", gdprStatus)
            if (coppaStatus != -1) putInt("coppa_status", coppaStatus)
            if (ccpaStatus != -1) putInt("ccpa_status", ccpaStatus)
        }
        logDebug("Consent updated: GDPR=$gdprStatus, COPPA=$coppaStatus, CCPA=$ccpaStatus")
    }

    private fun getUserCountry(context: Context): String {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The SIM country wins over the network country, and only two-letter values count. An
            // exception from the telephony service falls through to the locale.
            tm.simCountryIso?.takeIf { it.length == 2 }?.let { return it }
            tm.networkCountryIso?.takeIf { it.length == 2 }?.let { return it }
        } catch (e: Exception) {
            logDebug("Cannot get country from TelephonyManager: ${e.message}")
        }
        // A blank locale country is treated as the US, which leads to the CCPA dialog.
        return Locale.getDefault().country.ifBlank { "us" }
    }

    /** App có được phép khởi tạo các SDK thu thập dữ liệu hay không. */
    fun canStartDataCollectingSdks(): Boolean {
        // A child user, a GDPR decline or a CCPA opt-out each block; unanswered (-1) statuses
        // allow.
        if (coppaStatus == 1) return false
        if (gdprConsentStatus == 0) return false
        if (ccpaStatus == 1) return false
        return true
    }

    private fun logDebug(message: String) {}
}

/*
 * Debug logging helpers shared by the banner, interstitial and native proxies. Every log call
 * first checks the same gate, isDebug() or IS_LOGGABLE, and otherwise does nothing. The two
 * parameter dumpers read the MAX request values and join them into one multi-line message, which
 * goes out through logW at warning level, so they print only when that gate is open.
 */
package com.tornetra.applovin.adapter;

import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import java.util.Map;

public class AdapterUtil {
    /**
     * Used both for the loggability check and as the tag of every Log call, so the whole adapter's
     * output is enabled or filtered under this one tag.
     */
    public static final String TAG = "hs_al_adapter";
    /**
     * Evaluated once when the class loads, so raising this tag's log level later takes effect only
     * after the process restarts.
     */
    public static final boolean IS_LOGGABLE = Log.isLoggable(TAG, Log.DEBUG);
    /**
     * The same code is attached to every MaxAdapterError the proxies build themselves: a null
     * request, an SDK error or a timeout.
     */
    public static final int INNER_ERROR_CODE = 10086;


    /**
     * Returns false, so the log gate rests on IS_LOGGABLE alone.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isTest() {
        return false;
    }

    public static void logMaxAdapterResponseParameters(String from, MaxAdapterResponseParameters maxAdapterResponseParameters) {
        if (maxAdapterResponseParameters == null) {
            return;
        }
        // Checked before any getter is called, so when logging is off the parameters are never
        // read.
        if (!isDebug() && !IS_LOGGABLE) {
            return;
        }

        String zoneId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
        String bidResponse = maxAdapterResponseParameters.getBidResponse();
        long bidExpirationMillis = maxAdapterResponseParameters.getBidExpirationMillis();

        logW("AdapterUtil --> logMaxAdapterResponseParameters --> " + from
                + " "
                + "\n----- zoneId = " + zoneId
                + " "
                + "\n----- bidResponse = " + bidResponse
                + " "
                + "\n----- bidExpirationMillis = " + bidExpirationMillis
        );
    }

    /**
     * The proxies pass their MaxAdapterResponseParameters here as well, so one request is dumped
     * both as general parameters and, by the method above, as response fields.
     */
    public static void logMaxAdapterParameters(String from, MaxAdapterParameters maxAdapterParameters) {
        if (maxAdapterParameters == null) {
            return;
        }
        if (!isDebug() && !IS_LOGGABLE) {
            return;
        }

        String adUnitId = maxAdapterParameters.getAdUnitId();
        Map<String, Object> localExtraParameters = maxAdapterParameters.getLocalExtraParameters();
        Bundle serverParameters = maxAdapterParameters.getServerParameters();
        Bundle customParameters = maxAdapterParameters.getCustomParameters();
        // The consent flags are boxed Booleans; a null value is kept and prints as "null" through
        // string concatenation.
        Boolean hasUserConsent = maxAdapterParameters.hasUserConsent();
        Boolean isAgeRestrictedUser = maxAdapterParameters.isAgeRestrictedUser();
        Boolean isDoNotSell = maxAdapterParameters.isDoNotSell();
        String consentString = maxAdapterParameters.getConsentString();
        boolean testing = maxAdapterParameters.isTesting();

        logW("AdapterUtil --> logMaxAdapterParameters --> " + from
                + " "
                + "\n----- adUnitId = " + adUnitId
                + " "
                + "\n----- localExtraParameters = " + localExtraParameters
                + " "
                + "\n----- serverParameters = " + serverParameters
                + " "
                + "\n----- customParameters = " + customParameters.toString()
                + " "
                + "\n----- hasUserConsent = " + hasUserConsent
                + " "
                + "\n----- isAgeRestrictedUser = " + isAgeRestrictedUser
                + " "
                + "\n----- isDoNotSell = " + isDoNotSell
                + " "
                + "\n----- consentString = " + consentString
                + " "
                + "\n----- testing = " + testing
        );
    }

    /**
     * logW and logE differ only in the Log level they write at; both share the same gate.
     */
    public static void logW(String msg) {
        if (!isDebug() && !IS_LOGGABLE) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void logE(String msg) {
        if (!isDebug() && !IS_LOGGABLE) {
            return;
        }
        Log.e(TAG, msg);
    }
}

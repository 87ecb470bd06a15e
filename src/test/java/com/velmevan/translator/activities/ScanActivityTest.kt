/*
 * Robolectric tests of the camera text-scanning screen, each preparing preferences with
 * appWithConsent before building the activity. The first leaves the camera permission ungranted,
 * checks that the screen asks for it, refuses it and expects the permission toast. The second
 * grants it and registers ML Kit's init provider, then expects the camera-start failure toast. It
 * then feeds text through the activity's ImageTranslationViewModel, so the capture button finishes
 * the screen and hands the text to HomeActivity through the started intent.
 */
package com.velmevan.translator.activities

import android.Manifest
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import com.velmevan.translator.R
import com.velmevan.translator.translator_viewmodel.ImageTranslationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ScanActivityTest {
    @Test
    fun withoutPermissionAsksAndTellsWhenRefused() {
        appWithConsent()
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0])
        shadowOf(activity).denyPermissions(Manifest.permission.CAMERA)
        // denyPermissions only changes the shadow's grant state, so the callback is called by
        // hand; -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertEquals(activity.getString(R.string.camera_permission_required), latestToast())
    }

    @Test
    fun recognizedTextIsCapturedIntoHome() {
        val app: Context = appWithConsent()
        shadowOf(app as Application).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric creates no content provider by itself; the app's manifest declares this one.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.velmevan.translator.mlkitinitprovider")
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // Robolectric has no camera, so binding the use cases fails and the screen says so.
        waitFor { activity.findViewById<View>(R.id.loading_indicator).visibility == View.GONE }
        assertEquals(activity.getString(R.string.could_not_start_camera), latestToast())
        val capture = activity.findViewById<View>(R.id.capture_button)
        capture.performClick()
        assertEquals(activity.getString(R.string.no_text_detected), latestToast())

        // This is the same instance the activity holds, since both come from its ViewModelStore,
        // so it takes the place of real text recognition.
        ViewModelProvider(activity)[ImageTranslationViewModel::class.java].onTextRecognized("Good morning")
        waitFor { activity.findViewById<TextView>(R.id.instruction_text).text.toString() == "Good morning" }
        capture.performClick()
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals("Good morning", home.binding.includeContentMain.sourceText.text.toString())
    }
}

/*
 * Runs one scripted launch and prints what the screen shows at each step, from splash through
 * consent and home to a finished translation. show() is the only output: it prints the visible
 * text of the view tree and draws the root into a PNG, and the drawing needs the real rendering
 * that NATIVE graphics mode provides. The qualifiers give the screenshots a phone-sized 360×740 dp
 * window.
 */
package com.velmevan.translator

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.mlkit.common.internal.MlKitInitProvider
import com.velmevan.translator.activities.HomeActivity
import com.velmevan.translator.activities.goOnline
import com.velmevan.translator.activities.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.TranslationServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher tap does, under Robolectric, with the translation stand-in, and prints what each
 * step shows (screenshots go to target/launch-*.png). Not part of the test suite: Surefire's default includes
 * do not match its name. Run: mvn -B -o test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        // Port 0 lets the system pick a free port; the base URL is then built from the port
        // actually bound, and it is set before any screen starts.
        val server = TranslationServer.start(0)
        System.setProperty("translator.baseUrl", "http://127.0.0.1:${server.address.port}/")
        // What Android does at process start for the providers the manifest declares.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.velmevan.translator.mlkitinitprovider")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get()
        show("splash", home.window.decorView)
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { dialog ->
            show("consent dialog", dialog.window!!.decorView)
            // Accepting the first dialog, if there is one, lets startup continue past consent.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // One second of main-looper time lets the splash finish; any dialogs still showing are
        // then dismissed, so the home dump shows the screen itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        show("home", home.window.decorView)

        // Robolectric's network starts without internet capability, so goOnline has to come before
        // the translate tap.
        goOnline(home)
        home.binding.includeContentMain.sourceText.setText("hola amigo")
        home.binding.includeContentMain.translateButton.performClick()
        // The request completes later, so this waits until the translated text is filled before
        // taking the last capture.
        waitFor { home.binding.includeContentMain.translatedText.text.isNotEmpty() }
        show("home after Translate", home.window.decorView)
        // Stops the server with no delay once the last step has been captured.
        server.stop(0)
    }

    private fun show(step: String, root: View) {
        println("== $step")
        fun walk(view: View) {
            // Hidden views are skipped together with all their children, so text inside a GONE or
            // INVISIBLE parent is never printed.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
        // Width and height are raised to at least 1, because createBitmap rejects a zero size,
        // which a root that was never laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Spaces become hyphens, so "home after Translate" is saved as
        // target/launch-home-after-Translate.png, relative to the working directory; PNG is
        // lossless and ignores the quality value of 100.
        File("target/launch-${step.replace(' ', '-')}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

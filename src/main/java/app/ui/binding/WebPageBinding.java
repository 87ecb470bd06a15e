/*
 * View binding for a web page layout. It holds references to the inflated views, including an
 * action web view, progress bar, title, status layout and containers, and exposes the root
 * LinearLayout through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cloud.tmc.vuid.ui.view.StatusLayout;
import com.obtetec.webview.ActionWebView;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    public final ImageView imageView;
    public final StatusLayout statusLayout;
    public final FrameLayout frameContainer;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final TextView titleView;
    @NonNull
    public final ActionWebView webView;

    /**
     * Only rootLayout and webView are annotated NonNull, so the other references are not declared
     * non-null and callers should check them before use.
     */
    public WebPageBinding(@NonNull LinearLayout rootLayout, ImageView imageView, StatusLayout statusLayout,
                          FrameLayout frameContainer, LinearLayout contentLayout, ProgressBar progressBar,
                          TextView titleView, @NonNull ActionWebView webView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.statusLayout = statusLayout;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.webView = webView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

/*
 * Binds the camera scan layout's views to typed fields, covering the preview, the capture button,
 * the instruction text, the loading indicator, and the shared app bar, toolbar, bottom navigation
 * and ad frame. Both inflate forms hand the new view tree to bind. Bind finds each id in a fixed
 * order, stops at the first absent one, and throws an error that names it. Only when every view is
 * present does it call the private constructor, so each public field is non-null for the binding's
 * whole life.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.velmevan.translator.R;

/**
 * Binding for R.layout.activity_scan: the camera preview, the recognized text and the capture
 * button inside the screen frame.
 */
public final class ActivityScanBinding implements ViewBinding {
  /**
   * The layout's outer ConstraintLayout, returned by getRoot. It is a different view from
   * contentContainer, which is looked up as a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final MaterialButton captureButton;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and only with views it has already checked for null.
   */
  private ActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNav,
      @NonNull PreviewView cameraPreviewView, @NonNull MaterialButton captureButton,
      @NonNull ConstraintLayout contentContainer, @NonNull TextView instructionText,
      @NonNull ProgressBar loadingIndicator, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBarLayout = appBarLayout;
    this.bottomNav = bottomNav;
    this.cameraPreviewView = cameraPreviewView;
    this.captureButton = captureButton;
    this.contentContainer = contentContainer;
    this.instructionText = instructionText;
    this.loadingIndicator = loadingIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params without adding the
    // view. Adding is handled by the next lines.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Each lookup records its id first, so a break out of this block leaves the id of the missing
    // view for the message below.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The field is called appBarLayout, but the id searched is app_bar_layout. The layout must
      // use that spelling, or bind fails at this step.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.camera_preview_view;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.capture_button;
      MaterialButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      // The generic lookup returns the type asked for. A view with this id that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.instruction_text;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs after all nine lookups pass. The root view itself must be a ConstraintLayout for this
      // cast to succeed.
      return new ActivityScanBinding((ConstraintLayout) rootView, adContainer, appBarLayout,
          bottomNav, cameraPreviewView, captureButton, contentContainer, instructionText,
          loadingIndicator, toolbar);
    }
    // Turns the int id into its "package:id/name" string. If the toolbar were missing, for
    // example, the message would end in "id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

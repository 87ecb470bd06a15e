/*
 * Gives typed, non-null access to the views of the saved-translation detail layout: the root, two
 * ad frames, the app bar and toolbar, the scroll view, three action buttons, and two label and
 * text pairs. The flow is inflate, then bind, then the private constructor. Both inflate forms end
 * in bind. Bind looks up every id and either builds the binding or throws, so callers never see a
 * partly filled object. The screen reaches the views through these public fields and through
 * getRoot.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.velmevan.translator.R;

/**
 * Binding for R.layout.activity_history_details: one saved translation with its delete, copy and
 * share buttons. The screen has no bottom navigation.
 */
public final class ActivityHistoryDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires. It
   * holds the view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final ExtendedFloatingActionButton copyFab;

  @NonNull
  public final ExtendedFloatingActionButton delFab;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final ExtendedFloatingActionButton shareFab;

  @NonNull
  public final TextView sourceDetaileText;

  @NonNull
  public final TextView sourceDetaleLabel;

  @NonNull
  public final TextView targetDetaleLabel;

  @NonNull
  public final TextView targetDtaileText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance. Bind passes views only after each lookup
   * has returned non-null.
   */
  private ActivityHistoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull NestedScrollView contentScrollView, @NonNull ExtendedFloatingActionButton copyFab,
      @NonNull ExtendedFloatingActionButton delFab, @NonNull FrameLayout nativeAdContainer,
      @NonNull ExtendedFloatingActionButton shareFab, @NonNull TextView sourceDetaileText,
      @NonNull TextView sourceDetaleLabel, @NonNull TextView targetDetaleLabel,
      @NonNull TextView targetDtaileText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBarLayout = appBarLayout;
    this.contentScrollView = contentScrollView;
    this.copyFab = copyFab;
    this.delFab = delFab;
    this.nativeAdContainer = nativeAdContainer;
    this.shareFab = shareFab;
    this.sourceDetaileText = sourceDetaileText;
    this.sourceDetaleLabel = sourceDetaleLabel;
    this.targetDetaleLabel = targetDetaleLabel;
    this.targetDtaileText = targetDtaileText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container. This suits an
    // activity that passes getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A non-null parent still shapes the root's layout params, and
    // the optional attach is done by hand below.
    View root = inflater.inflate(R.layout.activity_history_details, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here before any view
      // is bound.
      parent.addView(root);
    }
    // The inflated layout goes through the same checks as a view passed straight to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run in the order written here, not the order of the views on screen. Only the first
    // missing id is reported. For example, if copy_fab is absent, the adContainer, appBarLayout
    // and contentScrollView lookups pass, the copy_fab lookup returns null, and id is left as
    // R.id.copy_fab.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.copy_fab;
      ExtendedFloatingActionButton copyFab = ViewBindings.findChildViewById(rootView, id);
      if (copyFab == null) {
        break missingId;
      }

      id = R.id.del_fab;
      ExtendedFloatingActionButton delFab = ViewBindings.findChildViewById(rootView, id);
      if (delFab == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.share_fab;
      ExtendedFloatingActionButton shareFab = ViewBindings.findChildViewById(rootView, id);
      if (shareFab == null) {
        break missingId;
      }

      id = R.id.source_detaile_text;
      TextView sourceDetaileText = ViewBindings.findChildViewById(rootView, id);
      if (sourceDetaileText == null) {
        break missingId;
      }

      id = R.id.source_detale_label;
      TextView sourceDetaleLabel = ViewBindings.findChildViewById(rootView, id);
      if (sourceDetaleLabel == null) {
        break missingId;
      }

      id = R.id.target_detale_label;
      TextView targetDetaleLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetDetaleLabel == null) {
        break missingId;
      }

      id = R.id.target_dtaile_text;
      TextView targetDtaileText = ViewBindings.findChildViewById(rootView, id);
      if (targetDtaileText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error.
      return new ActivityHistoryDetailsBinding((ConstraintLayout) rootView, adContainer,
          appBarLayout, contentScrollView, copyFab, delFab, nativeAdContainer, shareFab,
          sourceDetaileText, sourceDetaleLabel, targetDetaleLabel, targetDtaileText, toolbar);
    }
    // getResourceName turns the saved int into the "package:id/name" form, so the message above
    // would end in "id/copy_fab". This resolves because id is always one of the R.id values set
    // inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though no null was dereferenced. Callers that catch a
    // layout mismatch must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

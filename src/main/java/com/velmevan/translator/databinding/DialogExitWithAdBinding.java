/*
 * Ties the dialog_exit_with_ad layout to typed fields, so callers reach its two buttons, two text
 * views and frame container without their own id lookups. Either inflate overload inflates the
 * layout and hands the new root to bind. bind finds each child by id, casts the root to
 * LinearLayout and builds the immutable holder. bind can also be called directly on a view already
 * inflated from that layout. A binding is returned only once all five children are found.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velmevan.translator.R;

public final class DialogExitWithAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dialogCancelButton;

  @NonNull
  public final MaterialButton dialogExitButton;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final FrameLayout dialogNativeAdContainer;

  @NonNull
  public final TextView dialogTitle;

  private DialogExitWithAdBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dialogCancelButton, @NonNull MaterialButton dialogExitButton,
      @NonNull TextView dialogMessage, @NonNull FrameLayout dialogNativeAdContainer,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogExitButton = dialogExitButton;
    this.dialogMessage = dialogMessage;
    this.dialogNativeAdContainer = dialogNativeAdContainer;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitWithAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitWithAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params fitted to it; attaching is left to
    // the branch below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_with_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitWithAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Ids are checked in a fixed order, so when several are absent the first one in this list is
    // the one reported.
    missingId: {
      id = R.id.dialog_cancel_button;
      MaterialButton dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_exit_button;
      MaterialButton dialogExitButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogExitButton == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_native_ad_container;
      FrameLayout dialogNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout, even after
      // every child was found.
      return new DialogExitWithAdBinding((LinearLayout) rootView, dialogCancelButton,
          dialogExitButton, dialogMessage, dialogNativeAdContainer, dialogTitle);
    }
    // id still holds the lookup that failed, and getResourceName gives its full name, so a missing
    // exit button yields a message ending in id/dialog_exit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

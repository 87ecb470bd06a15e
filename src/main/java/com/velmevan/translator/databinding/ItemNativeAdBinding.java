/*
 * Binds the item_native_ad layout, a MaterialCardView root holding one FrameLayout found by id,
 * and exposes that container as a final field. Both inflate overloads end in bind, which throws
 * naming native_ad_container if that child is absent.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.velmevan.translator.R;

public final class ItemNativeAdBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout nativeAdContainer;

  private ItemNativeAdBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout nativeAdContainer) {
    this.rootView = rootView;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the card layout params from the parent while
    // keeping it detached; attachToParent true then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView makes this cast throw ClassCastException even after
      // the lookup succeeded.
      return new ItemNativeAdBinding((MaterialCardView) rootView, nativeAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

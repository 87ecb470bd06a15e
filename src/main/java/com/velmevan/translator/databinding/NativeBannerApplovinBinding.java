/*
 * Binds a ConstraintLayout-rooted layout to typed fields for its parts: four text views, an icon
 * image, a button, two frame containers, a linear options view and four constraint Barrier
 * helpers. bind looks up thirteen children by id in a fixed order and stops at the first absent
 * one, throwing a NullPointerException that names it. When all are present, the root is cast and
 * stored both as rootView and as the last public field. Both inflate overloads inflate the layout
 * detached and pass the root to bind.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.translator.R;

public final class NativeBannerApplovinBinding implements ViewBinding {
  /**
   * rootView and the final public ConstraintLayout field hold the same object, so getRoot() and
   * that field are interchangeable.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amxAdTextView;

  @NonNull
  public final TextView amxAdvertiserTextView;

  @NonNull
  public final TextView amxBodyTextView;

  @NonNull
  public final ImageView amxIconImageView;

  @NonNull
  public final Button amxNativeAdCtaButton;

  @NonNull
  public final FrameLayout amxNativeAdMedia;

  @NonNull
  public final LinearLayout amxOptionsView;

  @NonNull
  public final FrameLayout amxStarRatingView;

  @NonNull
  public final TextView amxTitleTextView;

  /**
   * The four Barrier fields are layout helpers rather than visible content, yet bind treats them
   * as required like any other child, so dropping one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierAdvertiserBottom;

  @NonNull
  public final Barrier barrierAfterIcon;

  @NonNull
  public final Barrier barrierHeaderBottom;

  @NonNull
  public final Barrier barrierRightColumnStart;

  @NonNull
  public final ConstraintLayout nativeBannerApplovin;

  /**
   * Fifteen arguments are taken by position, so the order in bind's constructor call must match
   * this list exactly; several share a type, and swapping two TextViews or two Barriers would
   * still compile.
   */
  private NativeBannerApplovinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amxAdTextView, @NonNull TextView amxAdvertiserTextView,
      @NonNull TextView amxBodyTextView, @NonNull ImageView amxIconImageView,
      @NonNull Button amxNativeAdCtaButton, @NonNull FrameLayout amxNativeAdMedia,
      @NonNull LinearLayout amxOptionsView, @NonNull FrameLayout amxStarRatingView,
      @NonNull TextView amxTitleTextView, @NonNull Barrier barrierAdvertiserBottom,
      @NonNull Barrier barrierAfterIcon, @NonNull Barrier barrierHeaderBottom,
      @NonNull Barrier barrierRightColumnStart, @NonNull ConstraintLayout nativeBannerApplovin) {
    this.rootView = rootView;
    this.amxAdTextView = amxAdTextView;
    this.amxAdvertiserTextView = amxAdvertiserTextView;
    this.amxBodyTextView = amxBodyTextView;
    this.amxIconImageView = amxIconImageView;
    this.amxNativeAdCtaButton = amxNativeAdCtaButton;
    this.amxNativeAdMedia = amxNativeAdMedia;
    this.amxOptionsView = amxOptionsView;
    this.amxStarRatingView = amxStarRatingView;
    this.amxTitleTextView = amxTitleTextView;
    this.barrierAdvertiserBottom = barrierAdvertiserBottom;
    this.barrierAfterIcon = barrierAfterIcon;
    this.barrierHeaderBottom = barrierHeaderBottom;
    this.barrierRightColumnStart = barrierRightColumnStart;
    this.nativeBannerApplovin = nativeBannerApplovin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerApplovinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeBannerApplovinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays detached, so bind receives the
    // ConstraintLayout and not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.native_banner_applovin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeBannerApplovinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookup order sets which id is reported: with both the body text view and the media frame
    // absent, the message names amx_body_text_view because it is checked first.
    missingId: {
      id = R.id.amx_ad_text_view;
      TextView amxAdTextView = ViewBindings.findChildViewById(rootView, id);
      if (amxAdTextView == null) {
        break missingId;
      }

      id = R.id.amx_advertiser_text_view;
      TextView amxAdvertiserTextView = ViewBindings.findChildViewById(rootView, id);
      if (amxAdvertiserTextView == null) {
        break missingId;
      }

      id = R.id.amx_body_text_view;
      TextView amxBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (amxBodyTextView == null) {
        break missingId;
      }

      id = R.id.amx_icon_image_view;
      ImageView amxIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (amxIconImageView == null) {
        break missingId;
      }

      id = R.id.amx_native_ad_cta_button;
      Button amxNativeAdCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (amxNativeAdCtaButton == null) {
        break missingId;
      }

      id = R.id.amx_native_ad_media;
      FrameLayout amxNativeAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (amxNativeAdMedia == null) {
        break missingId;
      }

      id = R.id.amx_options_view;
      LinearLayout amxOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (amxOptionsView == null) {
        break missingId;
      }

      id = R.id.amx_star_rating_view;
      FrameLayout amxStarRatingView = ViewBindings.findChildViewById(rootView, id);
      if (amxStarRatingView == null) {
        break missingId;
      }

      id = R.id.amx_title_text_view;
      TextView amxTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (amxTitleTextView == null) {
        break missingId;
      }

      // Barriers are View subclasses, so they are found by id like the other children.
      id = R.id.barrier_advertiser_bottom;
      Barrier barrierAdvertiserBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierAdvertiserBottom == null) {
        break missingId;
      }

      id = R.id.barrier_after_icon;
      Barrier barrierAfterIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrierAfterIcon == null) {
        break missingId;
      }

      id = R.id.barrier_header_bottom;
      Barrier barrierHeaderBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeaderBottom == null) {
        break missingId;
      }

      id = R.id.barrier_right_column_start;
      Barrier barrierRightColumnStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierRightColumnStart == null) {
        break missingId;
      }

      // The root is not searched for by id; the cast reuses it for the last field and throws
      // ClassCastException if the given view is not a ConstraintLayout.
      ConstraintLayout nativeBannerApplovin = (ConstraintLayout) rootView;

      return new NativeBannerApplovinBinding((ConstraintLayout) rootView, amxAdTextView,
          amxAdvertiserTextView, amxBodyTextView, amxIconImageView, amxNativeAdCtaButton,
          amxNativeAdMedia, amxOptionsView, amxStarRatingView, amxTitleTextView,
          barrierAdvertiserBottom, barrierAfterIcon, barrierHeaderBottom, barrierRightColumnStart,
          nativeBannerApplovin);
    }
    // id still holds the last id assigned before the break, so getResourceName names exactly the
    // lookup that failed, with a message ending for example in id/barrier_after_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

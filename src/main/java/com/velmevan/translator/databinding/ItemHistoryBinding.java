/*
 * Binds one history row from item_history: bind finds a divider, an icon and four text views by id
 * inside a MaterialCardView root and keeps them in final fields. The root itself is stored twice,
 * as the private rootView returned by getRoot() and as the public historyCard, so both name the
 * same card. A row is bound only when all six children exist. Otherwise the first absent one in
 * lookup order is named in a NullPointerException.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.velmevan.translator.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialCardView historyCard;

  @NonNull
  public final ImageView interchangeIcon;

  @NonNull
  public final TextView sourceLangText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView targetLangText;

  @NonNull
  public final TextView targetText;

  /**
   * historyCard and rootView receive the same object from bind, so changes made through either
   * field are seen through the other.
   */
  private ItemHistoryBinding(@NonNull MaterialCardView rootView, @NonNull MaterialDivider divider,
      @NonNull MaterialCardView historyCard, @NonNull ImageView interchangeIcon,
      @NonNull TextView sourceLangText, @NonNull TextView sourceText,
      @NonNull TextView targetLangText, @NonNull TextView targetText) {
    this.rootView = rootView;
    this.divider = divider;
    this.historyCard = historyCard;
    this.interchangeIcon = interchangeIcon;
    this.sourceLangText = sourceLangText;
    this.sourceText = sourceText;
    this.targetLangText = targetLangText;
    this.targetText = targetText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching by hand gives the row layout params from the parent
    // container, while bind still receives the card itself as root rather than the parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The card is the root, so it is taken by cast rather than found by id; this step cannot
      // fail on a missing id, only with ClassCastException when the root is not a
      // MaterialCardView.
      MaterialCardView historyCard = (MaterialCardView) rootView;

      id = R.id.interchange_icon;
      ImageView interchangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (interchangeIcon == null) {
        break missingId;
      }

      id = R.id.source_lang_text;
      TextView sourceLangText = ViewBindings.findChildViewById(rootView, id);
      if (sourceLangText == null) {
        break missingId;
      }

      id = R.id.source_text;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = R.id.target_lang_text;
      TextView targetLangText = ViewBindings.findChildViewById(rootView, id);
      if (targetLangText == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      return new ItemHistoryBinding((MaterialCardView) rootView, divider, historyCard,
          interchangeIcon, sourceLangText, sourceText, targetLangText, targetText);
    }
    // For a missing source text view the message ends in id/source_text, since getResourceName
    // returns the package, type and entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

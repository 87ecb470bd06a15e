/*
 * Binds one language row from item_language: bind finds two text views by id and casts the
 * LinearLayout root. It stores that root both as the private rootView and as the public
 * languageItemContainer. Either inflate overload routes through bind, so every binding has both
 * text views or bind throws.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.translator.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageFlagImage;

  @NonNull
  public final LinearLayout languageItemContainer;

  @NonNull
  public final TextView languageNameText;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView languageFlagImage,
      @NonNull LinearLayout languageItemContainer, @NonNull TextView languageNameText) {
    this.rootView = rootView;
    this.languageFlagImage = languageFlagImage;
    this.languageItemContainer = languageItemContainer;
    this.languageNameText = languageNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added with parent.addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.language_flag_image;
      // The flag field is typed TextView, so callers fill it through text methods.
      TextView languageFlagImage = ViewBindings.findChildViewById(rootView, id);
      if (languageFlagImage == null) {
        break missingId;
      }

      // The root doubles as languageItemContainer, taken by cast instead of an id lookup, so
      // getRoot() and that field return the same view.
      LinearLayout languageItemContainer = (LinearLayout) rootView;

      id = R.id.language_name_text;
      TextView languageNameText = ViewBindings.findChildViewById(rootView, id);
      if (languageNameText == null) {
        break missingId;
      }

      return new ItemLanguageBinding((LinearLayout) rootView, languageFlagImage,
          languageItemContainer, languageNameText);
    }
    // If only the name text view is absent, the id left here is language_name_text, because the
    // flag lookup already passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

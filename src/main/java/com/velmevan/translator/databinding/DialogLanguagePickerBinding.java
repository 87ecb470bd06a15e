/*
 * Binds the dialog_language_picker layout: both inflation paths and direct calls go through bind.
 * bind finds the recycler view, the search text field and its enclosing layout by id, and stores
 * them with the LinearLayout root in final fields. No binding is built unless all three are found;
 * otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velmevan.translator.R;

public final class DialogLanguagePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView langRecyclerView;

  @NonNull
  public final TextInputEditText searchLangEditText;

  @NonNull
  public final TextInputLayout searchLangLayout;

  private DialogLanguagePickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView langRecyclerView, @NonNull TextInputEditText searchLangEditText,
      @NonNull TextInputLayout searchLangLayout) {
    this.rootView = rootView;
    this.langRecyclerView = langRecyclerView;
    this.searchLangEditText = searchLangEditText;
    this.searchLangLayout = searchLangLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without layout params taken from a parent, and
    // attachToParent false keeps the null from reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand lets bind always receive the layout's own
    // root rather than the parent, which inflating with attach true would return instead.
    View root = inflater.inflate(R.layout.dialog_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguagePickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.lang_recycler_view;
      RecyclerView langRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (langRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_lang_edit_text;
      TextInputEditText searchLangEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchLangEditText == null) {
        break missingId;
      }

      id = R.id.search_lang_layout;
      TextInputLayout searchLangLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLangLayout == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException for a view that is not a LinearLayout, even
      // after all three children were found.
      return new DialogLanguagePickerBinding((LinearLayout) rootView, langRecyclerView,
          searchLangEditText, searchLangLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

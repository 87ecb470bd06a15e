/*
 * Wraps the content_main layout so its buttons, text fields, cards and containers are reached
 * through typed final fields. Both inflate overloads inflate content_main and pass the root to
 * bind. bind looks up each required child id under that root in a fixed order and throws on the
 * first one it cannot find. The root itself is exposed twice, through getRoot and through
 * contentMainRoot, which hold the same object. All fields are assigned once in the private
 * constructor, so a binding stays fixed to the view tree it was made from.
 */
package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.velmevan.translator.R;

public final class ContentMainBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same instance as contentMainRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton clearButton;

    /**
     * Not looked up by id: bind sets it by casting rootView, so it refers to the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout contentMainRoot;

    @NonNull
    public final MaterialButton copyButton;

    @NonNull
    public final MaterialButton interchangeButton;

    @NonNull
    public final ConstraintLayout languageSelectorContainer;

    @NonNull
    public final FrameLayout nativeAdContainer;

    @NonNull
    public final MaterialButton pasteSourceButton;

    @NonNull
    public final MaterialButton playSourceButton;

    @NonNull
    public final MaterialButton playTargetButton;

    @NonNull
    public final MaterialButton shareButton;

    @NonNull
    public final LinearLayout sourceActionsContainer;

    @NonNull
    public final MaterialButton sourceLanguageButton;

    /**
     * Typed as TextInputEditText, so callers get an editable field; a view with source_text of
     * another class fails the cast in bind.
     */
    @NonNull
    public final TextInputEditText sourceText;

    @NonNull
    public final MaterialCardView sourceTextCard;

    @NonNull
    public final MaterialButton targetLanguageButton;

    @NonNull
    public final MaterialButton translateButton;

    @NonNull
    public final LinearLayout translatedActionsContainer;

    @NonNull
    public final TextView translatedText;

    @NonNull
    public final MaterialCardView translatedTextCard;

    @NonNull
    public final ScrollView translatedTextScrollview;

    @NonNull
    public final ProgressBar translationProgressBar;

    @NonNull
    public final Space verticalSpacer;

    /**
     * Private; only bind calls it, and only after every argument has been checked non-null.
     */
    private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton clearButton,
            @NonNull ConstraintLayout contentMainRoot, @NonNull MaterialButton copyButton,
            @NonNull MaterialButton interchangeButton,
            @NonNull ConstraintLayout languageSelectorContainer, @NonNull FrameLayout nativeAdContainer,
            @NonNull MaterialButton pasteSourceButton, @NonNull MaterialButton playSourceButton,
            @NonNull MaterialButton playTargetButton, @NonNull MaterialButton shareButton,
            @NonNull LinearLayout sourceActionsContainer,
            @NonNull MaterialButton sourceLanguageButton, @NonNull TextInputEditText sourceText,
            @NonNull MaterialCardView sourceTextCard,
            @NonNull MaterialButton targetLanguageButton, @NonNull MaterialButton translateButton,
            @NonNull LinearLayout translatedActionsContainer, @NonNull TextView translatedText,
            @NonNull MaterialCardView translatedTextCard, @NonNull ScrollView translatedTextScrollview,
            @NonNull ProgressBar translationProgressBar, @NonNull Space verticalSpacer) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.contentMainRoot = contentMainRoot;
        this.copyButton = copyButton;
        this.interchangeButton = interchangeButton;
        this.languageSelectorContainer = languageSelectorContainer;
        this.nativeAdContainer = nativeAdContainer;
        this.pasteSourceButton = pasteSourceButton;
        this.playSourceButton = playSourceButton;
        this.playTargetButton = playTargetButton;
        this.shareButton = shareButton;
        this.sourceActionsContainer = sourceActionsContainer;
        this.sourceLanguageButton = sourceLanguageButton;
        this.sourceText = sourceText;
        this.sourceTextCard = sourceTextCard;
        this.targetLanguageButton = targetLanguageButton;
        this.translateButton = translateButton;
        this.translatedActionsContainer = translatedActionsContainer;
        this.translatedText = translatedText;
        this.translatedTextCard = translatedTextCard;
        this.translatedTextScrollview = translatedTextScrollview;
        this.translationProgressBar = translationProgressBar;
        this.verticalSpacer = verticalSpacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the root's own
     * layout_ attributes are not applied until the caller adds it to a container.
     */
    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used here only for layout params. Attachment happens on the next line, which
        // needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a missing view throws after the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        int id;
        // The label turns the block into one failure exit: each break leaves id set to the id
        // whose lookup returned null, and the code after the block reports it.
        missingId:
        {
            // clear_button is checked first, so if it and copy_button are both absent the message
            // names clear_button.
            id = R.id.clear_button;
            MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            // If clear_button is found but the root is not a ConstraintLayout, this throws
            // ClassCastException rather than the missing-view NullPointerException.
            ConstraintLayout contentMainRoot = (ConstraintLayout) rootView;

            id = R.id.copy_button;
            MaterialButton copyButton = ViewBindings.findChildViewById(rootView, id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.interchange_button;
            MaterialButton interchangeButton = ViewBindings.findChildViewById(rootView, id);
            if (interchangeButton == null) {
                break missingId;
            }

            id = R.id.language_selector_container;
            // Looked up by its own id, unlike contentMainRoot, which is rootView cast, even though
            // both have the same class.
            ConstraintLayout languageSelectorContainer = ViewBindings.findChildViewById(rootView, id);
            if (languageSelectorContainer == null) {
                break missingId;
            }

            id = R.id.native_ad_container;
            // The generic lookup casts on assignment, so a view with native_ad_container that is
            // not a FrameLayout throws ClassCastException here instead of taking the null branch.
            // The same holds for every lookup below.
            FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdContainer == null) {
                break missingId;
            }

            id = R.id.paste_source_button;
            MaterialButton pasteSourceButton = ViewBindings.findChildViewById(rootView, id);
            if (pasteSourceButton == null) {
                break missingId;
            }

            id = R.id.play_source_button;
            MaterialButton playSourceButton = ViewBindings.findChildViewById(rootView, id);
            if (playSourceButton == null) {
                break missingId;
            }

            id = R.id.play_target_button;
            MaterialButton playTargetButton = ViewBindings.findChildViewById(rootView, id);
            if (playTargetButton == null) {
                break missingId;
            }

            id = R.id.share_button;
            MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.source_actions_container;
            LinearLayout sourceActionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (sourceActionsContainer == null) {
                break missingId;
            }

            id = R.id.source_language_button;
            MaterialButton sourceLanguageButton = ViewBindings.findChildViewById(rootView, id);
            if (sourceLanguageButton == null) {
                break missingId;
            }

            id = R.id.source_text;
            TextInputEditText sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }

            id = R.id.source_text_card;
            MaterialCardView sourceTextCard = ViewBindings.findChildViewById(rootView, id);
            if (sourceTextCard == null) {
                break missingId;
            }

            id = R.id.target_language_button;
            MaterialButton targetLanguageButton = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguageButton == null) {
                break missingId;
            }

            id = R.id.translate_button;
            MaterialButton translateButton = ViewBindings.findChildViewById(rootView, id);
            if (translateButton == null) {
                break missingId;
            }

            id = R.id.translated_actions_container;
            LinearLayout translatedActionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (translatedActionsContainer == null) {
                break missingId;
            }

            id = R.id.translated_text;
            // Only TextView is required, so any TextView subclass with this id, such as an
            // EditText, passes the cast.
            TextView translatedText = ViewBindings.findChildViewById(rootView, id);
            if (translatedText == null) {
                break missingId;
            }

            id = R.id.translated_text_card;
            MaterialCardView translatedTextCard = ViewBindings.findChildViewById(rootView, id);
            if (translatedTextCard == null) {
                break missingId;
            }

            id = R.id.translated_text_scrollview;
            // Requires an android.widget.ScrollView or a subclass; a NestedScrollView with this id
            // would fail the cast because it does not extend ScrollView.
            ScrollView translatedTextScrollview = ViewBindings.findChildViewById(rootView, id);
            if (translatedTextScrollview == null) {
                break missingId;
            }

            id = R.id.translation_progress_bar;
            ProgressBar translationProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (translationProgressBar == null) {
                break missingId;
            }

            id = R.id.vertical_spacer;
            // The last check; reaching the return means all 21 looked-up children were non-null.
            Space verticalSpacer = ViewBindings.findChildViewById(rootView, id);
            if (verticalSpacer == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which after the root is
            // alphabetical by field name. Many share a type, so swapping two, such as clearButton
            // and copyButton, would still compile.
            return new ContentMainBinding((ConstraintLayout) rootView, clearButton, contentMainRoot,
                    copyButton, interchangeButton, languageSelectorContainer, nativeAdContainer,
                    pasteSourceButton, playSourceButton, playTargetButton, shareButton,
                    sourceActionsContainer, sourceLanguageButton, sourceText, sourceTextCard,
                    targetLanguageButton, translateButton, translatedActionsContainer, translatedText,
                    translatedTextCard, translatedTextScrollview, translationProgressBar, verticalSpacer);
        }
        // Yields a readable name such as "com.velmevan.translator:id/copy_button" instead of a raw
        // integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view surfaces as the same NullPointerException type; only the message
        // tells which id failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

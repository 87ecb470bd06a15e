/*
 * Wraps the content_main_voice layout. ActivityVoiceBinding binds it through its include, and it
 * can also be inflated on its own by either inflate overload. bind looks up each required child id
 * under the given root in a fixed order and throws on the first one it cannot find, so a returned
 * binding holds no null field. The root is exposed twice, through getRoot and
 * contentMainVoiceRoot, as the same object. Compared with ContentMainBinding it has no paste
 * button, types the source text as a plain TextView, and adds speechToTextButton and
 * spaceBetweenButtonsAndFab.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.velmevan.translator.R;

public final class ContentMainVoiceBinding implements ViewBinding {
    /**
     * Returned by getRoot. When reached through ActivityVoiceBinding, this is the view found under
     * include_content_main_voice, not the activity root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton clearButton;

    /**
     * Set by casting rootView in bind rather than by a lookup, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout contentMainVoiceRoot;

    @NonNull
    public final MaterialButton copyButton;

    @NonNull
    public final MaterialButton interchangeButton;

    @NonNull
    public final ConstraintLayout languageSelectorContainer;

    @NonNull
    public final FrameLayout nativeAdContainer;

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
     * Typed as TextView rather than an edit field, so any TextView subclass with source_text
     * satisfies bind.
     */
    @NonNull
    public final TextView sourceText;

    @NonNull
    public final MaterialCardView sourceTextCard;

    @NonNull
    public final Space spaceBetweenButtonsAndFab;

    /**
     * Must be an ExtendedFloatingActionButton or a subclass; a plain FloatingActionButton with
     * this id fails the cast in bind.
     */
    @NonNull
    public final ExtendedFloatingActionButton speechToTextButton;

    @NonNull
    public final MaterialButton targetLanguageButton;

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
     * Private; reached only from bind, with parameters in alphabetical order of field name after
     * the root.
     */
    private ContentMainVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton clearButton,
            @NonNull ConstraintLayout contentMainVoiceRoot, @NonNull MaterialButton copyButton,
            @NonNull MaterialButton interchangeButton,
            @NonNull ConstraintLayout languageSelectorContainer, @NonNull FrameLayout nativeAdContainer,
            @NonNull MaterialButton playSourceButton, @NonNull MaterialButton playTargetButton,
            @NonNull MaterialButton shareButton, @NonNull LinearLayout sourceActionsContainer,
            @NonNull MaterialButton sourceLanguageButton, @NonNull TextView sourceText,
            @NonNull MaterialCardView sourceTextCard, @NonNull Space spaceBetweenButtonsAndFab,
            @NonNull ExtendedFloatingActionButton speechToTextButton,
            @NonNull MaterialButton targetLanguageButton, @NonNull LinearLayout translatedActionsContainer,
            @NonNull TextView translatedText, @NonNull MaterialCardView translatedTextCard,
            @NonNull ScrollView translatedTextScrollview, @NonNull ProgressBar translationProgressBar,
            @NonNull Space verticalSpacer) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.contentMainVoiceRoot = contentMainVoiceRoot;
        this.copyButton = copyButton;
        this.interchangeButton = interchangeButton;
        this.languageSelectorContainer = languageSelectorContainer;
        this.nativeAdContainer = nativeAdContainer;
        this.playSourceButton = playSourceButton;
        this.playTargetButton = playTargetButton;
        this.shareButton = shareButton;
        this.sourceActionsContainer = sourceActionsContainer;
        this.sourceLanguageButton = sourceLanguageButton;
        this.sourceText = sourceText;
        this.sourceTextCard = sourceTextCard;
        this.spaceBetweenButtonsAndFab = spaceBetweenButtonsAndFab;
        this.speechToTextButton = speechToTextButton;
        this.targetLanguageButton = targetLanguageButton;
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
     * With no parent, the root's layout_ attributes are not turned into layout params until the
     * caller adds it to a container.
     */
    @NonNull
    public static ContentMainVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. Attaching is done by hand below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.content_main_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws with the root already attached to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ContentMainVoiceBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to the id that returned null. The
        // lookups share R.id constants with ContentMainBinding, but each search starts from
        // rootView, so under ActivityVoiceBinding only views inside the include are found.
        missingId:
        {
            id = R.id.clear_button;
            MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            // If clear_button is found but the root is not a ConstraintLayout, this throws
            // ClassCastException instead of the missing-view exception. Through
            // ActivityVoiceBinding, this means the included layout's root must be a
            // ConstraintLayout.
            ConstraintLayout contentMainVoiceRoot = (ConstraintLayout) rootView;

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
            ConstraintLayout languageSelectorContainer = ViewBindings.findChildViewById(rootView, id);
            if (languageSelectorContainer == null) {
                break missingId;
            }

            id = R.id.native_ad_container;
            // The lookup's generic result is cast on assignment, so a view with this id but
            // another class throws ClassCastException instead of reaching the null check. The same
            // holds for every lookup here.
            FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdContainer == null) {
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
            TextView sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }

            id = R.id.source_text_card;
            MaterialCardView sourceTextCard = ViewBindings.findChildViewById(rootView, id);
            if (sourceTextCard == null) {
                break missingId;
            }

            id = R.id.space_between_buttons_and_fab;
            Space spaceBetweenButtonsAndFab = ViewBindings.findChildViewById(rootView, id);
            if (spaceBetweenButtonsAndFab == null) {
                break missingId;
            }

            id = R.id.speech_to_text_button;
            // Checked after the source views and before target_language_button, so if both are
            // absent the message names speech_to_text_button.
            ExtendedFloatingActionButton speechToTextButton = ViewBindings.findChildViewById(rootView, id);
            if (speechToTextButton == null) {
                break missingId;
            }

            id = R.id.target_language_button;
            MaterialButton targetLanguageButton = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguageButton == null) {
                break missingId;
            }

            id = R.id.translated_actions_container;
            LinearLayout translatedActionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (translatedActionsContainer == null) {
                break missingId;
            }

            id = R.id.translated_text;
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
            // Must be an android.widget.ScrollView or a subclass. NestedScrollView, which
            // ActivityVoiceBinding uses for contentScrollView, does not extend it and would fail
            // here.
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
            // The last of 21 lookups; passing it means every child field is non-null.
            Space verticalSpacer = ViewBindings.findChildViewById(rootView, id);
            if (verticalSpacer == null) {
                break missingId;
            }

            // rootView appears twice, as the root and as contentMainVoiceRoot. Arguments must keep
            // the constructor's alphabetical order, since several share a type and a swap would
            // still compile.
            return new ContentMainVoiceBinding((ConstraintLayout) rootView, clearButton, contentMainVoiceRoot,
                    copyButton, interchangeButton, languageSelectorContainer, nativeAdContainer, playSourceButton,
                    playTargetButton, shareButton, sourceActionsContainer, sourceLanguageButton, sourceText,
                    sourceTextCard, spaceBetweenButtonsAndFab, speechToTextButton, targetLanguageButton,
                    translatedActionsContainer, translatedText, translatedTextCard, translatedTextScrollview,
                    translationProgressBar, verticalSpacer);
        }
        // Turns the integer id into a name such as
        // "com.velmevan.translator:id/speech_to_text_button" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // When bound from ActivityVoiceBinding, a view missing inside the include throws from
        // here, so the activity binding is never built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

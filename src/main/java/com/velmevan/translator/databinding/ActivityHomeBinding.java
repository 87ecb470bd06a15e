package com.velmevan.translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velmevan.translator.R;

/**
 * Typed handles to the views in activity_home. Every field is non-null once construction
 * succeeds, because bind throws rather than return a binding with a gap.
 */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final NestedScrollView contentScrollView;

    @NonNull
    public final ContentMainBinding includeContentMain;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNav,
            @NonNull NestedScrollView contentScrollView,
            @NonNull ContentMainBinding includeContentMain, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.appBarLayout = appBarLayout;
        this.bottomNav = bottomNav;
        this.contentScrollView = contentScrollView;
        this.includeContentMain = includeContentMain;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container. Use this form when the
        // root becomes the whole screen through getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A non-null parent still supplies layout params even though attach is false; attaching
        // happens separately below. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before it searches, so a break leaves id naming the first missing view
        // in the order checked.
        missingId:
        {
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

            id = R.id.bottomNav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = R.id.contentScrollView;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.include_content_main;
            View includeContentMain = ViewBindings.findChildViewById(rootView, id);
            if (includeContentMain == null) {
                break missingId;
            }
            // Binding the include also checks its whole layout. A missing child there throws from
            // the nested bind and reports that child's id, not this one.
            ContentMainBinding binding_includeContentMain = ContentMainBinding.bind(includeContentMain);

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all lookups have passed.
            return new ActivityHomeBinding((ConstraintLayout) rootView, adContainer, appBarLayout, bottomNav,
                    contentScrollView, binding_includeContentMain, toolbar);
        }
        // getResourceName gives package:type/entry, for example
        // "com.velmevan.translator:id/toolbar". It resolves here because id always comes from R.id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

/**
 * Holds the views of the activity_affirmation layout: its CoordinatorLayout root, the included
 * content layout and the toolbar. Every field is non-null, because bind() throws when any of them
 * is missing.
 */
public final class ActivityAffirmationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_affirmation layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentAffirmationBinding contentAffirmation;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAffirmationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentAffirmationBinding contentAffirmation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentAffirmation = contentAffirmation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAffirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAffirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_affirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAffirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentAffirmation;
      // The include tag's id replaces the id of the included layout's root.
      View contentAffirmation = ViewBindings.findChildViewById(rootView, id);
      if (contentAffirmation == null) {
        break missingId;
      }
      ContentAffirmationBinding binding_contentAffirmation = ContentAffirmationBinding.bind(contentAffirmation);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAffirmationBinding((CoordinatorLayout) rootView,
          binding_contentAffirmation, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

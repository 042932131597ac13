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
 * Holds the views of the activity_vowel layout: its CoordinatorLayout root, the included content
 * layout and the toolbar. Every field is non-null, because bind() throws when any of them is
 * missing.
 */
public final class ActivityVowelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_vowel layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentVowelBinding contentVowel;

  @NonNull
  public final Toolbar toolbar;

  private ActivityVowelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentVowelBinding contentVowel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentVowel = contentVowel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVowelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVowelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vowel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVowelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentVowel;
      // The include tag's id replaces the id of the included layout's root.
      View contentVowel = ViewBindings.findChildViewById(rootView, id);
      if (contentVowel == null) {
        break missingId;
      }
      ContentVowelBinding binding_contentVowel = ContentVowelBinding.bind(contentVowel);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityVowelBinding((CoordinatorLayout) rootView,
          binding_contentVowel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

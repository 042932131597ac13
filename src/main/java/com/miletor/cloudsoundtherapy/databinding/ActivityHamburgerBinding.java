package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

/**
 * Holds the views of the activity_hamburger layout: its CoordinatorLayout root and the included
 * content layout. Every field is non-null, because bind() throws when any of them is missing.
 */
public final class ActivityHamburgerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_hamburger layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentHamburgerBinding contentHamburger;

  private ActivityHamburgerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentHamburgerBinding contentHamburger) {
    this.rootView = rootView;
    this.contentHamburger = contentHamburger;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHamburgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHamburgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hamburger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHamburgerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentHamburger;
      // The include tag's id replaces the id of the included layout's root.
      View contentHamburger = ViewBindings.findChildViewById(rootView, id);
      if (contentHamburger == null) {
        break missingId;
      }
      ContentHamburgerBinding binding_contentHamburger = ContentHamburgerBinding.bind(contentHamburger);

      return new ActivityHamburgerBinding((CoordinatorLayout) rootView,
          binding_contentHamburger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

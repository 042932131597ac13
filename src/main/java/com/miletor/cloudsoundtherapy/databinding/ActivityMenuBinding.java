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
 * Holds the views of the activity_menu layout: its CoordinatorLayout root, the included content
 * layout and the toolbar. Every field is non-null, because bind() throws when any of them is
 * missing.
 */
public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_menu layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentMenuBinding contentMenu;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentMenuBinding contentMenu, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentMenu = contentMenu;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentMenu;
      // The include tag's id replaces the id of the included layout's root.
      View contentMenu = ViewBindings.findChildViewById(rootView, id);
      if (contentMenu == null) {
        break missingId;
      }
      ContentMenuBinding binding_contentMenu = ContentMenuBinding.bind(contentMenu);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMenuBinding((CoordinatorLayout) rootView,
          binding_contentMenu, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
 * Holds the views of the activity_player layout: its CoordinatorLayout root, the included content
 * layout and the toolbar. Every field is non-null, because bind() throws when any of them is
 * missing.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_player layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentPlayerBinding contentPlayer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentPlayerBinding contentPlayer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentPlayer = contentPlayer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentPlayer;
      // The include tag's id replaces the id of the included layout's root.
      View contentPlayer = ViewBindings.findChildViewById(rootView, id);
      if (contentPlayer == null) {
        break missingId;
      }
      ContentPlayerBinding binding_contentPlayer = ContentPlayerBinding.bind(contentPlayer);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((CoordinatorLayout) rootView,
          binding_contentPlayer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

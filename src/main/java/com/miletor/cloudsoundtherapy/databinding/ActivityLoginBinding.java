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
 * Holds the views of the activity_login layout: its CoordinatorLayout root, the included content
 * layout and the toolbar. Every field is non-null, because bind() throws when any of them is
 * missing.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_login layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentLoginBinding contentLogin;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentLoginBinding contentLogin, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentLogin = contentLogin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentLogin;
      // The include tag's id replaces the id of the included layout's root.
      View contentLogin = ViewBindings.findChildViewById(rootView, id);
      if (contentLogin == null) {
        break missingId;
      }
      ContentLoginBinding binding_contentLogin = ContentLoginBinding.bind(contentLogin);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((CoordinatorLayout) rootView,
          binding_contentLogin, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

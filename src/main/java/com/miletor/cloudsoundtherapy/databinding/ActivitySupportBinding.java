/*
 * Inflates the activity_support layout and wraps its ConstraintLayout root; both inflate overloads
 * end in bind, which only checks for null and casts.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.miletor.cloudsoundtherapy.R;

/**
 * Holds the root of the activity_support layout. SupportActivity finds its views by id, so no
 * child view is bound here.
 */
public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySupportBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form returns a view that no parent holds yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null rootView is rejected before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A non-ConstraintLayout root throws ClassCastException here.
    return new ActivitySupportBinding((ConstraintLayout) rootView);
  }
}

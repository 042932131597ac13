/*
 * Exposes the ui_framework_progress_hud layout, rooted in a ConstraintLayout, through fields for a
 * ProgressBar and three text views: a message, a sub-message, and one named textView2. As in the
 * other bindings, inflate builds the tree and bind resolves each id in turn, either returning the
 * binding or throwing with the name of the first unresolved id.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class UiFrameworkProgressHudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised field name mirrors its id, TextViewMessageProgressHud, and it is a different
   * view from textViewSubMessageProgressHud.
   */
  @NonNull
  public final TextView TextViewMessageProgressHud;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewSubMessageProgressHud;

  private UiFrameworkProgressHudBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView TextViewMessageProgressHud, @NonNull ProgressBar progressBar,
      @NonNull TextView textView2, @NonNull TextView textViewSubMessageProgressHud) {
    this.rootView = rootView;
    this.TextViewMessageProgressHud = TextViewMessageProgressHud;
    this.progressBar = progressBar;
    this.textView2 = textView2;
    this.textViewSubMessageProgressHud = textViewSubMessageProgressHud;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFrameworkProgressHudBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached anywhere, so the caller must add it to a parent or window
    // before it can show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFrameworkProgressHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_framework_progress_hud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFrameworkProgressHudBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.TextViewMessageProgressHud;
      TextView TextViewMessageProgressHud = ViewBindings.findChildViewById(rootView, id);
      if (TextViewMessageProgressHud == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // textView2 is required just like the other views, so removing it from the layout makes
      // every bind call throw.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewSubMessageProgressHud;
      TextView textViewSubMessageProgressHud = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubMessageProgressHud == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a layout whose root is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new UiFrameworkProgressHudBinding((ConstraintLayout) rootView,
          TextViewMessageProgressHud, progressBar, textView2, textViewSubMessageProgressHud);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
 * Holds the views of the activity_upload layout: its CoordinatorLayout root, the included content
 * layout and the toolbar. Every field is non-null, because bind() throws when any of them is
 * missing.
 */
public final class ActivityUploadBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included content_upload layout, bound through the id on its include tag.
   */
  @NonNull
  public final ContentUploadBinding contentUpload;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUploadBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentUploadBinding contentUpload, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentUpload = contentUpload;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentUpload;
      // The include tag's id replaces the id of the included layout's root.
      View contentUpload = ViewBindings.findChildViewById(rootView, id);
      if (contentUpload == null) {
        break missingId;
      }
      ContentUploadBinding binding_contentUpload = ContentUploadBinding.bind(contentUpload);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUploadBinding((CoordinatorLayout) rootView,
          binding_contentUpload, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

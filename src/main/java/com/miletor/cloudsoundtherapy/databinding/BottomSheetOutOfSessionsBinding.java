/*
 * Binds the bottom_sheet_out_of_sessions layout to typed fields: the ButtonBuy and ButtonCancel
 * buttons, two RelativeLayouts, the title and description TextViews and two plain Views under a
 * LinearLayout root. Either inflate overload builds the tree and passes its root to bind. bind
 * resolves all eight ids in a fixed order and returns an instance only when every one is found;
 * the first miss ends the lookup with an exception.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class BottomSheetOutOfSessionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; because bind casts its argument to LinearLayout, passing a view of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ButtonBuy;

  @NonNull
  public final Button ButtonCancel;

  @NonNull
  public final RelativeLayout DefaultButtonLayout;

  @NonNull
  public final RelativeLayout OrangeButtonLayout;

  @NonNull
  public final TextView TextViewPopupDescription;

  @NonNull
  public final TextView TextViewPopupTitle;

  @NonNull
  public final View viewDefault;

  @NonNull
  public final View viewOrange;

  /**
   * Only bind calls this private constructor, after checking each view for null, so a caller
   * holding an instance can use every field without null checks.
   */
  private BottomSheetOutOfSessionsBinding(@NonNull LinearLayout rootView, @NonNull Button ButtonBuy,
      @NonNull Button ButtonCancel, @NonNull RelativeLayout DefaultButtonLayout,
      @NonNull RelativeLayout OrangeButtonLayout, @NonNull TextView TextViewPopupDescription,
      @NonNull TextView TextViewPopupTitle, @NonNull View viewDefault, @NonNull View viewOrange) {
    this.rootView = rootView;
    this.ButtonBuy = ButtonBuy;
    this.ButtonCancel = ButtonCancel;
    this.DefaultButtonLayout = DefaultButtonLayout;
    this.OrangeButtonLayout = OrangeButtonLayout;
    this.TextViewPopupDescription = TextViewPopupDescription;
    this.TextViewPopupTitle = TextViewPopupTitle;
    this.viewDefault = viewDefault;
    this.viewOrange = viewOrange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOutOfSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOutOfSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent serves only to resolve the root's layout
    // parameters, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.bottom_sheet_out_of_sessions, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOutOfSessionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so the error path can report it: if TextViewPopupTitle
      // is missing, the five earlier lookups succeed and the block breaks with id still equal to
      // R.id.TextViewPopupTitle.
      id = R.id.ButtonBuy;
      Button ButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (ButtonBuy == null) {
        break missingId;
      }

      id = R.id.ButtonCancel;
      Button ButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (ButtonCancel == null) {
        break missingId;
      }

      id = R.id.DefaultButtonLayout;
      RelativeLayout DefaultButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (DefaultButtonLayout == null) {
        break missingId;
      }

      id = R.id.OrangeButtonLayout;
      RelativeLayout OrangeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (OrangeButtonLayout == null) {
        break missingId;
      }

      id = R.id.TextViewPopupDescription;
      TextView TextViewPopupDescription = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPopupDescription == null) {
        break missingId;
      }

      id = R.id.TextViewPopupTitle;
      TextView TextViewPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPopupTitle == null) {
        break missingId;
      }

      id = R.id.viewDefault;
      View viewDefault = ViewBindings.findChildViewById(rootView, id);
      if (viewDefault == null) {
        break missingId;
      }

      id = R.id.viewOrange;
      View viewOrange = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new BottomSheetOutOfSessionsBinding((LinearLayout) rootView, ButtonBuy, ButtonCancel,
          DefaultButtonLayout, OrangeButtonLayout, TextViewPopupDescription, TextViewPopupTitle,
          viewDefault, viewOrange);
    }
    // Looks up the id's resource name so the message reads as the missing view's name rather than
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

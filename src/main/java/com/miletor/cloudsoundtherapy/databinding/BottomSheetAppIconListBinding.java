/*
 * Binds the bottom_sheet_app_icon_list layout to typed fields: three Buttons, the three
 * RelativeLayouts around them and three plain Views, held beside the LinearLayout root. Control
 * enters through either inflate overload, which builds the view tree and hands its root to bind.
 * bind looks each required child up by id and either returns a filled, immutable instance or
 * throws, naming the first id it could not find.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class BottomSheetAppIconListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ButtonDarkBlueAppIcon;

  @NonNull
  public final Button ButtonDefaultAppIcon;

  @NonNull
  public final Button ButtonOrangeAppIcon;

  @NonNull
  public final RelativeLayout DarkBlueButtonLayout;

  @NonNull
  public final RelativeLayout DefaultButtonLayout;

  @NonNull
  public final RelativeLayout OrangeButtonLayout;

  @NonNull
  public final View viewDarkBlue;

  @NonNull
  public final View viewDefault;

  @NonNull
  public final View viewOrange;

  private BottomSheetAppIconListBinding(@NonNull LinearLayout rootView,
      @NonNull Button ButtonDarkBlueAppIcon, @NonNull Button ButtonDefaultAppIcon,
      @NonNull Button ButtonOrangeAppIcon, @NonNull RelativeLayout DarkBlueButtonLayout,
      @NonNull RelativeLayout DefaultButtonLayout, @NonNull RelativeLayout OrangeButtonLayout,
      @NonNull View viewDarkBlue, @NonNull View viewDefault, @NonNull View viewOrange) {
    this.rootView = rootView;
    this.ButtonDarkBlueAppIcon = ButtonDarkBlueAppIcon;
    this.ButtonDefaultAppIcon = ButtonDefaultAppIcon;
    this.ButtonOrangeAppIcon = ButtonOrangeAppIcon;
    this.DarkBlueButtonLayout = DarkBlueButtonLayout;
    this.DefaultButtonLayout = DefaultButtonLayout;
    this.OrangeButtonLayout = OrangeButtonLayout;
    this.viewDarkBlue = viewDarkBlue;
    this.viewDefault = viewDefault;
    this.viewOrange = viewOrange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppIconListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root element's layout parameters, and nothing is
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppIconListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, if any, only supplies layout parameters,
    // and inflate returns the new root instead of the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.bottom_sheet_app_icon_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppIconListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // A successful pass returns from inside this block, so the statements after it run only when a
    // lookup breaks out.
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing id; if only
      // viewDefault is absent, the seven lookups before it succeed and the block exits with id
      // equal to R.id.viewDefault.
      id = R.id.ButtonDarkBlueAppIcon;
      Button ButtonDarkBlueAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDarkBlueAppIcon == null) {
        break missingId;
      }

      id = R.id.ButtonDefaultAppIcon;
      Button ButtonDefaultAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDefaultAppIcon == null) {
        break missingId;
      }

      id = R.id.ButtonOrangeAppIcon;
      Button ButtonOrangeAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ButtonOrangeAppIcon == null) {
        break missingId;
      }

      id = R.id.DarkBlueButtonLayout;
      RelativeLayout DarkBlueButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (DarkBlueButtonLayout == null) {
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

      id = R.id.viewDarkBlue;
      View viewDarkBlue = ViewBindings.findChildViewById(rootView, id);
      if (viewDarkBlue == null) {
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

      // Every argument has passed its null check by this point, which is why the constructor's
      // fields can all be treated as non-null.
      return new BottomSheetAppIconListBinding((LinearLayout) rootView, ButtonDarkBlueAppIcon,
          ButtonDefaultAppIcon, ButtonOrangeAppIcon, DarkBlueButtonLayout, DefaultButtonLayout,
          OrangeButtonLayout, viewDarkBlue, viewDefault, viewOrange);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

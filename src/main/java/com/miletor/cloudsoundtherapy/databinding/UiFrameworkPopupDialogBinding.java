/*
 * Gives typed access to ten views of the ui_framework_popup_dialog layout under its root
 * LinearLayout: an OK button with a wrapping RelativeLayout and a view whose id is ViewButtonOk,
 * three instruction text views, a replay image, a VideoView, and two overlay views. The inflate
 * overloads inflate the layout and pass its root to bind. Bind checks all ten ids one after
 * another and returns a binding only when every one resolves; otherwise it throws, naming the
 * first missing id. Each binding holds only the views of its own tree.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class UiFrameworkPopupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its capitalised name matches the id ViewButtonOk exactly, and it is a different view from
   * buttonOk and from layoutButtonOk.
   */
  @NonNull
  public final View ViewButtonOk;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ImageView imageViewReplayPermissionInstruction;

  @NonNull
  public final RelativeLayout layoutButtonOk;

  @NonNull
  public final TextView textViewAllowNowInstruction;

  @NonNull
  public final TextView textViewPermissionInstruction;

  @NonNull
  public final TextView textViewReplayPermissionInstruction;

  @NonNull
  public final VideoView videoViewPopupInstruction;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final View viewReplayOverlay;

  /**
   * Parameters follow the lookup order in bind, with the capitalised name first and the rest in
   * alphabetical order. Swapping viewOverlay and viewReplayOverlay, or any two TextViews, would
   * still compile but bind the wrong views.
   */
  private UiFrameworkPopupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View ViewButtonOk, @NonNull Button buttonOk,
      @NonNull ImageView imageViewReplayPermissionInstruction,
      @NonNull RelativeLayout layoutButtonOk, @NonNull TextView textViewAllowNowInstruction,
      @NonNull TextView textViewPermissionInstruction,
      @NonNull TextView textViewReplayPermissionInstruction,
      @NonNull VideoView videoViewPopupInstruction, @NonNull View viewOverlay,
      @NonNull View viewReplayOverlay) {
    this.rootView = rootView;
    this.ViewButtonOk = ViewButtonOk;
    this.buttonOk = buttonOk;
    this.imageViewReplayPermissionInstruction = imageViewReplayPermissionInstruction;
    this.layoutButtonOk = layoutButtonOk;
    this.textViewAllowNowInstruction = textViewAllowNowInstruction;
    this.textViewPermissionInstruction = textViewPermissionInstruction;
    this.textViewReplayPermissionInstruction = textViewReplayPermissionInstruction;
    this.videoViewPopupInstruction = videoViewPopupInstruction;
    this.viewOverlay = viewOverlay;
    this.viewReplayOverlay = viewReplayOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFrameworkPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFrameworkPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes root the LinearLayout from the layout itself.
    // If attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.ui_framework_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFrameworkPopupDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ViewButtonOk;
      View ViewButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (ViewButtonOk == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      // This lookup relies on the found view being a Button. A view with this id but another class
      // causes a ClassCastException, not the missing-id message.
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.imageViewReplayPermissionInstruction;
      ImageView imageViewReplayPermissionInstruction = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReplayPermissionInstruction == null) {
        break missingId;
      }

      id = R.id.layoutButtonOk;
      RelativeLayout layoutButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonOk == null) {
        break missingId;
      }

      id = R.id.textViewAllowNowInstruction;
      TextView textViewAllowNowInstruction = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllowNowInstruction == null) {
        break missingId;
      }

      id = R.id.textViewPermissionInstruction;
      TextView textViewPermissionInstruction = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionInstruction == null) {
        break missingId;
      }

      id = R.id.textViewReplayPermissionInstruction;
      TextView textViewReplayPermissionInstruction = ViewBindings.findChildViewById(rootView, id);
      if (textViewReplayPermissionInstruction == null) {
        break missingId;
      }

      id = R.id.videoViewPopupInstruction;
      // The VideoView is stored exactly as found, with no source or playback set here.
      VideoView videoViewPopupInstruction = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPopupInstruction == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = R.id.viewReplayOverlay;
      View viewReplayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewReplayOverlay == null) {
        break missingId;
      }

      return new UiFrameworkPopupDialogBinding((LinearLayout) rootView, ViewButtonOk, buttonOk,
          imageViewReplayPermissionInstruction, layoutButtonOk, textViewAllowNowInstruction,
          textViewPermissionInstruction, textViewReplayPermissionInstruction,
          videoViewPopupInstruction, viewOverlay, viewReplayOverlay);
    }
    // This is reached only through a break, so id is the id just looked up and found missing. With
    // both overlays absent, it names viewOverlay, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the content_upload layout to typed references. The two inflate overloads build the tree
 * from R.layout.content_upload and delegate to bind. bind resolves sixteen child views by ID, one
 * after another, and passes them with the cast root to the private constructor. Either every field
 * is filled with a non-null view, or bind throws naming the first ID it could not find. Callers
 * use the public final fields to reach the buttons and labels, and getRoot to place the layout.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;
import com.miletor.cloudsoundtherapy.uiframeworks.ThreeDotMenu;

public final class ContentUploadBinding implements ViewBinding {
  /**
   * The root of the inflated layout. It is only exposed through getRoot, and bind guarantees it is
   * a ConstraintLayout by casting the incoming view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button CreateVoiceCodeButton;

  /**
   * A RelativeLayout found under its own ID, separate from CreateVoiceCodeButton; callers receive
   * both the container and the button as distinct references.
   */
  @NonNull
  public final RelativeLayout CreateVoiceCodeButtonLayout;

  @NonNull
  public final Button PlaybackButton;

  @NonNull
  public final RelativeLayout PlaybackButtonLayout;

  /**
   * Held as the project's ThreeDotMenu class, so its own methods are reachable without a cast.
   */
  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  @NonNull
  public final Button buttonNone;

  @NonNull
  public final Button buttonOm;

  @NonNull
  public final Button buttonSurf;

  @NonNull
  public final Button buttonWhales;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewCloud;

  @NonNull
  public final TextView textViewSoundTherapy;

  /**
   * Bound only as View, so callers get View methods alone unless they cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Reachable only from bind, which calls it once all sixteen lookups have succeeded; the
   * constructor performs no null checks of its own.
   */
  private ContentUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button CreateVoiceCodeButton, @NonNull RelativeLayout CreateVoiceCodeButtonLayout,
      @NonNull Button PlaybackButton, @NonNull RelativeLayout PlaybackButtonLayout,
      @NonNull ThreeDotMenu ThreeDotMenuView, @NonNull Button buttonNone, @NonNull Button buttonOm,
      @NonNull Button buttonSurf, @NonNull Button buttonWhales, @NonNull ImageView imageViewBack,
      @NonNull TextView textView5, @NonNull TextView textViewBack, @NonNull TextView textViewCloud,
      @NonNull TextView textViewSoundTherapy, @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.CreateVoiceCodeButton = CreateVoiceCodeButton;
    this.CreateVoiceCodeButtonLayout = CreateVoiceCodeButtonLayout;
    this.PlaybackButton = PlaybackButton;
    this.PlaybackButtonLayout = PlaybackButtonLayout;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.buttonNone = buttonNone;
    this.buttonOm = buttonOm;
    this.buttonSurf = buttonSurf;
    this.buttonWhales = buttonWhales;
    this.imageViewBack = imageViewBack;
    this.textView5 = textView5;
    this.textViewBack = textViewBack;
    this.textViewCloud = textViewCloud;
    this.textViewSoundTherapy = textViewSoundTherapy;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so no parent LayoutParams apply to the root
    // and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so the returned view is the layout
    // root even when a parent is given. That parent only shapes the root's LayoutParams until
    // addView below attaches it.
    View root = inflater.inflate(R.layout.content_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so when an ID is missing the exception comes after the root has
    // already joined the parent.
    return bind(root);
  }

  @NonNull
  public static ContentUploadBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it can read which lookup failed.
    int id;
    // Leaving the block by break means some view was null; leaving it by return means all sixteen
    // were found. Because lookups stop at the first null, an absent CreateVoiceCodeButton is
    // reported even if later IDs are also missing.
    missingId: {
      id = R.id.CreateVoiceCodeButton;
      // Searches rootView's child views for the ID and yields null when none matches. A match of a
      // different class fails on this assignment with ClassCastException.
      Button CreateVoiceCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (CreateVoiceCodeButton == null) {
        break missingId;
      }

      id = R.id.CreateVoiceCodeButtonLayout;
      RelativeLayout CreateVoiceCodeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (CreateVoiceCodeButtonLayout == null) {
        break missingId;
      }

      id = R.id.PlaybackButton;
      Button PlaybackButton = ViewBindings.findChildViewById(rootView, id);
      if (PlaybackButton == null) {
        break missingId;
      }

      id = R.id.PlaybackButtonLayout;
      RelativeLayout PlaybackButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (PlaybackButtonLayout == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.buttonNone;
      Button buttonNone = ViewBindings.findChildViewById(rootView, id);
      if (buttonNone == null) {
        break missingId;
      }

      id = R.id.buttonOm;
      Button buttonOm = ViewBindings.findChildViewById(rootView, id);
      if (buttonOm == null) {
        break missingId;
      }

      id = R.id.buttonSurf;
      Button buttonSurf = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurf == null) {
        break missingId;
      }

      id = R.id.buttonWhales;
      Button buttonWhales = ViewBindings.findChildViewById(rootView, id);
      if (buttonWhales == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewBack;
      TextView textViewBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewBack == null) {
        break missingId;
      }

      id = R.id.textViewCloud;
      TextView textViewCloud = ViewBindings.findChildViewById(rootView, id);
      if (textViewCloud == null) {
        break missingId;
      }

      id = R.id.textViewSoundTherapy;
      TextView textViewSoundTherapy = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoundTherapy == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout, such as a
      // child view passed to bind by mistake.
      return new ContentUploadBinding((ConstraintLayout) rootView, CreateVoiceCodeButton,
          CreateVoiceCodeButtonLayout, PlaybackButton, PlaybackButtonLayout, ThreeDotMenuView,
          buttonNone, buttonOm, buttonSurf, buttonWhales, imageViewBack, textView5, textViewBack,
          textViewCloud, textViewSoundTherapy, view, view2);
    }
    // Example: if every ID up to textView5 is found but textViewBack is absent, id still equals
    // R.id.textViewBack and the message ends with a name of the form package:id/textViewBack.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads either return a
    // complete binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the content_menu layout: inflate builds the tree and passes its root to bind, which looks
 * up fourteen child views by id and hands them, with the root, to the private constructor. Because
 * construction happens only after every lookup succeeds, each field of a returned binding holds a
 * view. The three named groups follow one Button, RelativeLayout and View pattern, and a missing
 * id or a root that is not a ConstraintLayout makes bind throw instead of returning.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;
import com.miletor.cloudsoundtherapy.uiframeworks.ThreeDotMenu;

public final class ContentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of three Button, RelativeLayout and View triples (AffirmationCode, VoiceCodes,
   * VowelCode), each member taken from the id of the same name.
   */
  @NonNull
  public final Button AffirmationCodeButton;

  @NonNull
  public final RelativeLayout AffirmationCodeButtonLayout;

  @NonNull
  public final View AffirmationCodeView;

  /**
   * Typed as ThreeDotMenu, so the layout must declare that class under this id or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  @NonNull
  public final Button VoiceCodesButton;

  @NonNull
  public final RelativeLayout VoiceCodesButtonLayout;

  @NonNull
  public final View VoiceCodesView;

  @NonNull
  public final Button VowelCodeButton;

  @NonNull
  public final RelativeLayout VowelCodeButtonLayout;

  @NonNull
  public final View VowelCodeView;

  /**
   * textView3 and textView4 are plain TextViews bound by id; this class sets nothing on them.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewCloud;

  @NonNull
  public final TextView textViewSoundTherapy;

  /**
   * Private, so bind is the only entry point and no field can be null; keep the parameter order
   * identical to the call in bind, since same-typed arguments swapped by mistake would still
   * compile.
   */
  private ContentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button AffirmationCodeButton, @NonNull RelativeLayout AffirmationCodeButtonLayout,
      @NonNull View AffirmationCodeView, @NonNull ThreeDotMenu ThreeDotMenuView,
      @NonNull Button VoiceCodesButton, @NonNull RelativeLayout VoiceCodesButtonLayout,
      @NonNull View VoiceCodesView, @NonNull Button VowelCodeButton,
      @NonNull RelativeLayout VowelCodeButtonLayout, @NonNull View VowelCodeView,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textViewCloud,
      @NonNull TextView textViewSoundTherapy) {
    this.rootView = rootView;
    this.AffirmationCodeButton = AffirmationCodeButton;
    this.AffirmationCodeButtonLayout = AffirmationCodeButtonLayout;
    this.AffirmationCodeView = AffirmationCodeView;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.VoiceCodesButton = VoiceCodesButton;
    this.VoiceCodesButtonLayout = VoiceCodesButtonLayout;
    this.VoiceCodesView = VoiceCodesView;
    this.VowelCodeButton = VowelCodeButton;
    this.VowelCodeButtonLayout = VowelCodeButtonLayout;
    this.VowelCodeView = VowelCodeView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textViewCloud = textViewCloud;
    this.textViewSoundTherapy = textViewSoundTherapy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root has no parent layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ContentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it.
   */
  @NonNull
  public static ContentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params while returning the root itself;
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.content_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ContentMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; with both ThreeDotMenuView and
      // textView4 missing, id holds ThreeDotMenuView's id and the error names it.
      id = R.id.AffirmationCodeButton;
      Button AffirmationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationCodeButton == null) {
        break missingId;
      }

      id = R.id.AffirmationCodeButtonLayout;
      RelativeLayout AffirmationCodeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationCodeButtonLayout == null) {
        break missingId;
      }

      id = R.id.AffirmationCodeView;
      View AffirmationCodeView = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationCodeView == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.VoiceCodesButton;
      Button VoiceCodesButton = ViewBindings.findChildViewById(rootView, id);
      if (VoiceCodesButton == null) {
        break missingId;
      }

      id = R.id.VoiceCodesButtonLayout;
      RelativeLayout VoiceCodesButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (VoiceCodesButtonLayout == null) {
        break missingId;
      }

      id = R.id.VoiceCodesView;
      View VoiceCodesView = ViewBindings.findChildViewById(rootView, id);
      if (VoiceCodesView == null) {
        break missingId;
      }

      id = R.id.VowelCodeButton;
      Button VowelCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (VowelCodeButton == null) {
        break missingId;
      }

      id = R.id.VowelCodeButtonLayout;
      RelativeLayout VowelCodeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (VowelCodeButtonLayout == null) {
        break missingId;
      }

      id = R.id.VowelCodeView;
      View VowelCodeView = ViewBindings.findChildViewById(rootView, id);
      if (VowelCodeView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout; this is checked only
      // after all fourteen lookups pass.
      return new ContentMenuBinding((ConstraintLayout) rootView, AffirmationCodeButton,
          AffirmationCodeButtonLayout, AffirmationCodeView, ThreeDotMenuView, VoiceCodesButton,
          VoiceCodesButtonLayout, VoiceCodesView, VowelCodeButton, VowelCodeButtonLayout,
          VowelCodeView, textView3, textView4, textViewCloud, textViewSoundTherapy);
    }
    // The full name, for example "com.miletor.cloudsoundtherapy:id/VowelCodeView",
    // shows which id the hierarchy lacked.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id is the first missing view; the exception is unchecked, so
    // inflate and bind callers see it as a runtime failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

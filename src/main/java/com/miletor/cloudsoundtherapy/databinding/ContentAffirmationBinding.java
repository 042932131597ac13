/*
 * Binds the content_affirmation layout to typed fields over a ConstraintLayout root, including
 * custom view classes and a nested binding for an included popup layout. Either inflate overload
 * builds the tree from R.layout.content_affirmation and hands its root to bind. bind resolves
 * twenty ids in a fixed order and wraps the included layout's view in a
 * UiFrameworkPopupDialogBinding as soon as it is found. It constructs an instance only when every
 * lookup succeeds; the first missing id ends the walk with a NullPointerException naming it.
 * Callers read the views through the public final fields and the root through getRoot.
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
import com.miletor.cloudsoundtherapy.uiframeworks.ImageViewTransform;
import com.miletor.cloudsoundtherapy.uiframeworks.RingView;
import com.miletor.cloudsoundtherapy.uiframeworks.ThreeDotMenu;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public final class ContentAffirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so the layout root must be
   * of that class or bind fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View AffirmationRecordAnimationView;

  @NonNull
  public final Button AffirmationRecordButton;

  @NonNull
  public final RelativeLayout AffirmationRecordButtonLayout;

  @NonNull
  public final View AffirmationRecordView;

  /**
   * Typed as the library's EqualizerView, so the view with this id in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final EqualizerView EqualizerViewAffirmation;

  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  @NonNull
  public final ImageView imageViewAffirmationMic;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final ImageViewTransform imageViewPlayExample;

  /**
   * Holds a binding for the included popup layout rather than a View; its children are reached
   * through that binding's fields and its root through its getRoot.
   */
  @NonNull
  public final UiFrameworkPopupDialogBinding layoutPermissionsInstruction;

  @NonNull
  public final RingView pulseRing1;

  @NonNull
  public final RingView pulseRing2;

  /**
   * A ConstraintLayout found by id beneath the root, distinct from rootView even though both share
   * a type.
   */
  @NonNull
  public final ConstraintLayout pulseRingContainer;

  @NonNull
  public final TextView textViewAffirmation;

  @NonNull
  public final TextView textViewAffirmationInstruction1;

  @NonNull
  public final TextView textViewAffirmationInstruction2;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPlayExample;

  /**
   * Private, so instances come only from bind, after every view and the nested binding have been
   * obtained.
   */
  private ContentAffirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View AffirmationRecordAnimationView, @NonNull Button AffirmationRecordButton,
      @NonNull RelativeLayout AffirmationRecordButtonLayout, @NonNull View AffirmationRecordView,
      @NonNull EqualizerView EqualizerViewAffirmation, @NonNull ThreeDotMenu ThreeDotMenuView,
      @NonNull ImageView imageViewAffirmationMic, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewNext, @NonNull ImageViewTransform imageViewPlayExample,
      @NonNull UiFrameworkPopupDialogBinding layoutPermissionsInstruction,
      @NonNull RingView pulseRing1, @NonNull RingView pulseRing2,
      @NonNull ConstraintLayout pulseRingContainer, @NonNull TextView textViewAffirmation,
      @NonNull TextView textViewAffirmationInstruction1,
      @NonNull TextView textViewAffirmationInstruction2, @NonNull TextView textViewBack,
      @NonNull TextView textViewNext, @NonNull TextView textViewPlayExample) {
    this.rootView = rootView;
    this.AffirmationRecordAnimationView = AffirmationRecordAnimationView;
    this.AffirmationRecordButton = AffirmationRecordButton;
    this.AffirmationRecordButtonLayout = AffirmationRecordButtonLayout;
    this.AffirmationRecordView = AffirmationRecordView;
    this.EqualizerViewAffirmation = EqualizerViewAffirmation;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.imageViewAffirmationMic = imageViewAffirmationMic;
    this.imageViewBack = imageViewBack;
    this.imageViewNext = imageViewNext;
    this.imageViewPlayExample = imageViewPlayExample;
    this.layoutPermissionsInstruction = layoutPermissionsInstruction;
    this.pulseRing1 = pulseRing1;
    this.pulseRing2 = pulseRing2;
    this.pulseRingContainer = pulseRingContainer;
    this.textViewAffirmation = textViewAffirmation;
    this.textViewAffirmationInstruction1 = textViewAffirmationInstruction1;
    this.textViewAffirmationInstruction2 = textViewAffirmationInstruction2;
    this.textViewBack = textViewBack;
    this.textViewNext = textViewNext;
    this.textViewPlayExample = textViewPlayExample;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAffirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root element's layout parameters are
    // ignored by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAffirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot regardless of attachToParent, so the returned view is always
    // the new root and the parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.content_affirmation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAffirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Any failed lookup breaks out of this block to the error path; the only exit that skips that
    // path is the return at its end.
    missingId: {
      // id is written before every lookup, so after a break it names the view that failed; if only
      // textViewBack is absent, seventeen lookups succeed first and id ends as R.id.textViewBack.
      id = R.id.AffirmationRecordAnimationView;
      View AffirmationRecordAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationRecordAnimationView == null) {
        break missingId;
      }

      id = R.id.AffirmationRecordButton;
      Button AffirmationRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationRecordButton == null) {
        break missingId;
      }

      id = R.id.AffirmationRecordButtonLayout;
      RelativeLayout AffirmationRecordButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationRecordButtonLayout == null) {
        break missingId;
      }

      id = R.id.AffirmationRecordView;
      View AffirmationRecordView = ViewBindings.findChildViewById(rootView, id);
      if (AffirmationRecordView == null) {
        break missingId;
      }

      id = R.id.EqualizerViewAffirmation;
      // findChildViewById is generic, so the assignment casts to EqualizerView; a view of another
      // class under this id throws ClassCastException rather than yielding null.
      EqualizerView EqualizerViewAffirmation = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerViewAffirmation == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.imageViewAffirmationMic;
      ImageView imageViewAffirmationMic = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAffirmationMic == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewNext;
      ImageView imageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.imageViewPlayExample;
      ImageViewTransform imageViewPlayExample = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlayExample == null) {
        break missingId;
      }

      id = R.id.layoutPermissionsInstruction;
      // Fetched as a plain View since it is only handed to UiFrameworkPopupDialogBinding.bind on
      // the next step, not stored directly.
      View layoutPermissionsInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionsInstruction == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; the resulting
      // binding, not the view, is what the constructor stores.
      UiFrameworkPopupDialogBinding binding_layoutPermissionsInstruction = UiFrameworkPopupDialogBinding.bind(layoutPermissionsInstruction);

      id = R.id.pulseRing1;
      // RingView here, and ImageViewTransform and ThreeDotMenu above, are assigned through the
      // same casting lookup, so each id must refer to a view of that class.
      RingView pulseRing1 = ViewBindings.findChildViewById(rootView, id);
      if (pulseRing1 == null) {
        break missingId;
      }

      id = R.id.pulseRing2;
      RingView pulseRing2 = ViewBindings.findChildViewById(rootView, id);
      if (pulseRing2 == null) {
        break missingId;
      }

      id = R.id.pulseRingContainer;
      ConstraintLayout pulseRingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseRingContainer == null) {
        break missingId;
      }

      id = R.id.textViewAffirmation;
      TextView textViewAffirmation = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffirmation == null) {
        break missingId;
      }

      id = R.id.textViewAffirmationInstruction1;
      TextView textViewAffirmationInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffirmationInstruction1 == null) {
        break missingId;
      }

      id = R.id.textViewAffirmationInstruction2;
      TextView textViewAffirmationInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffirmationInstruction2 == null) {
        break missingId;
      }

      id = R.id.textViewBack;
      TextView textViewBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewBack == null) {
        break missingId;
      }

      id = R.id.textViewNext;
      TextView textViewNext = ViewBindings.findChildViewById(rootView, id);
      if (textViewNext == null) {
        break missingId;
      }

      id = R.id.textViewPlayExample;
      TextView textViewPlayExample = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlayExample == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast applies to the root itself, which
      // none of the lookups checked.
      return new ContentAffirmationBinding((ConstraintLayout) rootView,
          AffirmationRecordAnimationView, AffirmationRecordButton, AffirmationRecordButtonLayout,
          AffirmationRecordView, EqualizerViewAffirmation, ThreeDotMenuView, imageViewAffirmationMic,
          imageViewBack, imageViewNext, imageViewPlayExample, binding_layoutPermissionsInstruction,
          pulseRing1, pulseRing2, pulseRingContainer, textViewAffirmation,
          textViewAffirmationInstruction1, textViewAffirmationInstruction2, textViewBack,
          textViewNext, textViewPlayExample);
    }
    // Converts the failing id to its full resource name so the message identifies the view, then
    // throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

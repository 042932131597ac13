/*
 * Binds the content_vowel layout to typed references, including one nested binding. inflate builds
 * the tree from R.layout.content_vowel and passes the root to bind. bind looks up twenty child
 * views in turn and stops at the first ID that is absent. One of them,
 * layoutPermissionsInstruction, is not stored as a view: bind wraps it in a
 * UiFrameworkPopupDialogBinding, and that object is what the field holds. When every lookup
 * succeeds, the private constructor stores the root and all references in final fields, which
 * callers read directly; otherwise bind throws with the missing ID's resource name.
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

public final class ContentVowelBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot and typed ConstraintLayout because bind casts
   * the incoming view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as the EqualizerView type from the miniequalizerlibrary package, so that class's methods
   * are usable directly.
   */
  @NonNull
  public final EqualizerView EqualizerViewVowel;

  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  @NonNull
  public final View VowelRecordAnimationView;

  @NonNull
  public final Button VowelRecordButton;

  @NonNull
  public final RelativeLayout VowelRecordButtonLayout;

  @NonNull
  public final View VowelRecordView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewNext;

  /**
   * Typed as the project's ImageViewTransform class rather than a plain ImageView, so the lookup
   * below fails with ClassCastException if the view under this ID is of another class.
   */
  @NonNull
  public final ImageViewTransform imageViewPlayExample;

  @NonNull
  public final ImageView imageViewVowelMic;

  /**
   * Holds a binding object, not a view: callers reach the inner views through its fields, and its
   * own root is the view found under R.id.layoutPermissionsInstruction.
   */
  @NonNull
  public final UiFrameworkPopupDialogBinding layoutPermissionsInstruction;

  @NonNull
  public final RingView pulseRing1;

  @NonNull
  public final RingView pulseRing2;

  /**
   * A ConstraintLayout found by ID among the root's children, and therefore a different object
   * from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pulseRingContainer;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPlayExample;

  @NonNull
  public final TextView textViewVowel;

  @NonNull
  public final TextView textViewVowelInstruction1;

  @NonNull
  public final TextView textViewVowelInstruction2;

  /**
   * Private, so it is reached only through bind, after each of the twenty lookups has returned
   * non-null and the nested binding has been built; it stores its arguments as given.
   */
  private ContentVowelBinding(@NonNull ConstraintLayout rootView,
      @NonNull EqualizerView EqualizerViewVowel, @NonNull ThreeDotMenu ThreeDotMenuView,
      @NonNull View VowelRecordAnimationView, @NonNull Button VowelRecordButton,
      @NonNull RelativeLayout VowelRecordButtonLayout, @NonNull View VowelRecordView,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewNext,
      @NonNull ImageViewTransform imageViewPlayExample, @NonNull ImageView imageViewVowelMic,
      @NonNull UiFrameworkPopupDialogBinding layoutPermissionsInstruction,
      @NonNull RingView pulseRing1, @NonNull RingView pulseRing2,
      @NonNull ConstraintLayout pulseRingContainer, @NonNull TextView textViewBack,
      @NonNull TextView textViewNext, @NonNull TextView textViewPlayExample,
      @NonNull TextView textViewVowel, @NonNull TextView textViewVowelInstruction1,
      @NonNull TextView textViewVowelInstruction2) {
    this.rootView = rootView;
    this.EqualizerViewVowel = EqualizerViewVowel;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.VowelRecordAnimationView = VowelRecordAnimationView;
    this.VowelRecordButton = VowelRecordButton;
    this.VowelRecordButtonLayout = VowelRecordButtonLayout;
    this.VowelRecordView = VowelRecordView;
    this.imageViewBack = imageViewBack;
    this.imageViewNext = imageViewNext;
    this.imageViewPlayExample = imageViewPlayExample;
    this.imageViewVowelMic = imageViewVowelMic;
    this.layoutPermissionsInstruction = layoutPermissionsInstruction;
    this.pulseRing1 = pulseRing1;
    this.pulseRing2 = pulseRing2;
    this.pulseRingContainer = pulseRingContainer;
    this.textViewBack = textViewBack;
    this.textViewNext = textViewNext;
    this.textViewPlayExample = textViewPlayExample;
    this.textViewVowel = textViewVowel;
    this.textViewVowelInstruction1 = textViewVowelInstruction1;
    this.textViewVowelInstruction2 = textViewVowelInstruction2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVowelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent LayoutParams to resolve
    // against, and the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVowelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so it returns the layout root itself. A given
    // parent only supplies LayoutParams, and the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.content_vowel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing ID throws only after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ContentVowelBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Each null lookup breaks to the throw after this block, and the return inside is reached only
    // when all twenty are present. Lookups run in listed order, so the first missing one is
    // reported.
    missingId: {
      id = R.id.EqualizerViewVowel;
      // Searches rootView's children for the ID and returns null when none matches. A view of
      // another class under the ID fails here with ClassCastException rather than the missing-view
      // error.
      EqualizerView EqualizerViewVowel = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerViewVowel == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.VowelRecordAnimationView;
      View VowelRecordAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (VowelRecordAnimationView == null) {
        break missingId;
      }

      id = R.id.VowelRecordButton;
      Button VowelRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (VowelRecordButton == null) {
        break missingId;
      }

      id = R.id.VowelRecordButtonLayout;
      RelativeLayout VowelRecordButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (VowelRecordButtonLayout == null) {
        break missingId;
      }

      id = R.id.VowelRecordView;
      View VowelRecordView = ViewBindings.findChildViewById(rootView, id);
      if (VowelRecordView == null) {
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

      id = R.id.imageViewVowelMic;
      ImageView imageViewVowelMic = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVowelMic == null) {
        break missingId;
      }

      id = R.id.layoutPermissionsInstruction;
      // Looked up as a plain View because the field takes the nested binding built from it rather
      // than the view itself.
      View layoutPermissionsInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionsInstruction == null) {
        break missingId;
      }
      // The nested bind runs only after this view was found non-null. It receives the included
      // view as its root, so its own lookups search only under that view.
      UiFrameworkPopupDialogBinding binding_layoutPermissionsInstruction = UiFrameworkPopupDialogBinding.bind(layoutPermissionsInstruction);

      id = R.id.pulseRing1;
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

      id = R.id.textViewVowel;
      TextView textViewVowel = ViewBindings.findChildViewById(rootView, id);
      if (textViewVowel == null) {
        break missingId;
      }

      id = R.id.textViewVowelInstruction1;
      TextView textViewVowelInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewVowelInstruction1 == null) {
        break missingId;
      }

      id = R.id.textViewVowelInstruction2;
      TextView textViewVowelInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewVowelInstruction2 == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when bind is given anything other than a
      // ConstraintLayout, such as a child view instead of the layout root.
      return new ContentVowelBinding((ConstraintLayout) rootView, EqualizerViewVowel,
          ThreeDotMenuView, VowelRecordAnimationView, VowelRecordButton, VowelRecordButtonLayout,
          VowelRecordView, imageViewBack, imageViewNext, imageViewPlayExample, imageViewVowelMic,
          binding_layoutPermissionsInstruction, pulseRing1, pulseRing2, pulseRingContainer,
          textViewBack, textViewNext, textViewPlayExample, textViewVowel, textViewVowelInstruction1,
          textViewVowelInstruction2);
    }
    // Example: if VowelRecordButton is found but VowelRecordButtonLayout is not, id holds
    // R.id.VowelRecordButtonLayout and the name returned takes the form
    // package:id/VowelRecordButtonLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so bind and both inflate overloads either return a full
    // binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the content_player layout to typed view references. The inflate overloads build the view
 * tree from R.layout.content_player and pass its root to bind. bind looks up fifteen child views
 * by ID and hands them to the private constructor, which stores them in final fields next to the
 * root. Callers then use the public fields and attach the screen through getRoot. bind returns a
 * binding only when every listed ID is found; otherwise it throws before any object is built, so a
 * caller never receives a partly filled binding.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;
import com.miletor.cloudsoundtherapy.uiframeworks.ThreeDotMenu;
import com.miletor.cloudsoundtherapy.uiframeworks.swipe.SwipeMenuRecyclerView;

public final class ContentPlayerBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private and reached only through getRoot, and it is typed
   * ConstraintLayout because bind casts the view it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ImageViewLoop;

  @NonNull
  public final ImageView ImageViewLoopOne;

  @NonNull
  public final ImageView ImageViewNext;

  @NonNull
  public final ImageView ImageViewPlayPause;

  @NonNull
  public final ImageView ImageViewPrevious;

  /**
   * Held as the project's SwipeMenuRecyclerView type rather than a plain RecyclerView, so callers
   * can use that class's own methods without a cast.
   */
  @NonNull
  public final SwipeMenuRecyclerView RecyclerViewPlaylist;

  @NonNull
  public final SeekBar SeekBarPlayer;

  @NonNull
  public final TextView TextViewEndTime;

  @NonNull
  public final TextView TextViewStartTime;

  @NonNull
  public final TextView TextViewTrackNumber;

  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewCloud;

  @NonNull
  public final TextView textViewSoundTherapy;

  /**
   * Private, so instances come only from bind, after each of the fifteen lookups has returned
   * non-null. The constructor itself stores its arguments without checking them.
   */
  private ContentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ImageViewLoop, @NonNull ImageView ImageViewLoopOne,
      @NonNull ImageView ImageViewNext, @NonNull ImageView ImageViewPlayPause,
      @NonNull ImageView ImageViewPrevious,
      @NonNull SwipeMenuRecyclerView RecyclerViewPlaylist, @NonNull SeekBar SeekBarPlayer,
      @NonNull TextView TextViewEndTime, @NonNull TextView TextViewStartTime,
      @NonNull TextView TextViewTrackNumber, @NonNull ThreeDotMenu ThreeDotMenuView,
      @NonNull ImageView imageViewBack, @NonNull TextView textViewBack,
      @NonNull TextView textViewCloud, @NonNull TextView textViewSoundTherapy) {
    this.rootView = rootView;
    this.ImageViewLoop = ImageViewLoop;
    this.ImageViewLoopOne = ImageViewLoopOne;
    this.ImageViewNext = ImageViewNext;
    this.ImageViewPlayPause = ImageViewPlayPause;
    this.ImageViewPrevious = ImageViewPrevious;
    this.RecyclerViewPlaylist = RecyclerViewPlaylist;
    this.SeekBarPlayer = SeekBarPlayer;
    this.TextViewEndTime = TextViewEndTime;
    this.TextViewStartTime = TextViewStartTime;
    this.TextViewTrackNumber = TextViewTrackNumber;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.imageViewBack = imageViewBack;
    this.textViewBack = textViewBack;
    this.textViewCloud = textViewCloud;
    this.textViewSoundTherapy = textViewSoundTherapy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_* attributes have no parent LayoutParams to resolve
    // against, and the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent. The parent, when given, still supplies LayoutParams during inflation, and
    // attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.content_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws only after the view has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ContentPlayerBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a failed lookup breaks out of the labeled block it
    // still holds the ID that was not found.
    int id;
    // A null result breaks to the code after this block; reaching the return inside means all
    // fifteen views exist. Lookups run in the listed order, so only the first missing ID is
    // reported, even when several are absent.
    missingId: {
      id = R.id.ImageViewLoop;
      // The search runs among rootView's children rather than on rootView itself, and it returns
      // null when nothing has the ID. The result is assigned to the declared type, so a view of
      // another class under this ID fails here with ClassCastException, not with the missing-view
      // error.
      ImageView ImageViewLoop = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewLoop == null) {
        break missingId;
      }

      id = R.id.ImageViewLoopOne;
      ImageView ImageViewLoopOne = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewLoopOne == null) {
        break missingId;
      }

      id = R.id.ImageViewNext;
      ImageView ImageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewNext == null) {
        break missingId;
      }

      id = R.id.ImageViewPlayPause;
      ImageView ImageViewPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewPlayPause == null) {
        break missingId;
      }

      id = R.id.ImageViewPrevious;
      ImageView ImageViewPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewPrevious == null) {
        break missingId;
      }

      id = R.id.RecyclerViewPlaylist;
      SwipeMenuRecyclerView RecyclerViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerViewPlaylist == null) {
        break missingId;
      }

      id = R.id.SeekBarPlayer;
      SeekBar SeekBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (SeekBarPlayer == null) {
        break missingId;
      }

      id = R.id.TextViewEndTime;
      TextView TextViewEndTime = ViewBindings.findChildViewById(rootView, id);
      if (TextViewEndTime == null) {
        break missingId;
      }

      id = R.id.TextViewStartTime;
      TextView TextViewStartTime = ViewBindings.findChildViewById(rootView, id);
      if (TextViewStartTime == null) {
        break missingId;
      }

      id = R.id.TextViewTrackNumber;
      TextView TextViewTrackNumber = ViewBindings.findChildViewById(rootView, id);
      if (TextViewTrackNumber == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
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

      // Throws ClassCastException when rootView is not a ConstraintLayout, for example when bind
      // is given a child view instead of the layout root.
      return new ContentPlayerBinding((ConstraintLayout) rootView, ImageViewLoop, ImageViewLoopOne,
          ImageViewNext, ImageViewPlayPause, ImageViewPrevious, RecyclerViewPlaylist, SeekBarPlayer,
          TextViewEndTime, TextViewStartTime, TextViewTrackNumber, ThreeDotMenuView, imageViewBack,
          textViewBack, textViewCloud, textViewSoundTherapy);
    }
    // Example: if ImageViewLoop is found but ImageViewLoopOne is not, id holds
    // R.id.ImageViewLoopOne and the name returned has the form package:id/ImageViewLoopOne, which
    // forms the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

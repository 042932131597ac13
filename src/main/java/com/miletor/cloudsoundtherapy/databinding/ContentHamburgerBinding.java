/*
 * Binds the content_hamburger layout to typed view references. inflate builds the tree from
 * R.layout.content_hamburger and hands its root to bind, which looks up twenty-five child views by
 * id and passes them, with the root, to the private constructor. bind returns a binding only when
 * every lookup succeeds, so each public field of a returned instance holds a view and callers can
 * read it without findViewById. A layout whose root is not a ConstraintLayout, or that lacks any
 * listed id, makes bind throw rather than yield a partial binding.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;
import com.miletor.cloudsoundtherapy.uiframeworks.ThreeDotMenu;

/**
 * Holds the views of one content_hamburger tree; every field is final and set once in the
 * constructor, so a binding stays tied to the tree it was made from.
 */
public final class ContentHamburgerBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as a ConstraintLayout because bind casts it to that type;
   * getRoot returns it so a caller can attach it or set it as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of six Button, RelativeLayout and View triples (AppIcon, Deleted, Download, Exit,
   * Logout, Support); each member comes from the id of the same name.
   */
  @NonNull
  public final Button AppIconButton;

  @NonNull
  public final RelativeLayout AppIconButtonLayout;

  @NonNull
  public final View AppIconView;

  @NonNull
  public final Button DeletedButton;

  @NonNull
  public final RelativeLayout DeletedButtonLayout;

  @NonNull
  public final View DeletedView;

  @NonNull
  public final Button DownloadButton;

  @NonNull
  public final RelativeLayout DownloadButtonLayout;

  @NonNull
  public final View DownloadView;

  @NonNull
  public final Button ExitButton;

  @NonNull
  public final RelativeLayout ExitButtonLayout;

  @NonNull
  public final View ExitView;

  @NonNull
  public final ScrollView HamburgerScrollView;

  @NonNull
  public final Button LogoutButton;

  @NonNull
  public final RelativeLayout LogoutButtonLayout;

  @NonNull
  public final View LogoutView;

  @NonNull
  public final Button SupportButton;

  @NonNull
  public final RelativeLayout SupportButtonLayout;

  @NonNull
  public final View SupportView;

  /**
   * Typed as ThreeDotMenu, so the view under this id must be that class; otherwise the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final ThreeDotMenu ThreeDotMenuView;

  /**
   * First of five TextViews; this class only finds them and sets no text on them.
   */
  @NonNull
  public final TextView textViewAppEmail;

  @NonNull
  public final TextView textViewAppSessionsRemaining;

  @NonNull
  public final TextView textViewAppVersion;

  @NonNull
  public final TextView textViewCloud;

  @NonNull
  public final TextView textViewSoundTherapy;

  /**
   * Private, so bind is the only way to build a binding, and that is what keeps every field
   * non-null; the arguments must stay in the order bind passes them, because many share a type and
   * a swap would still compile.
   */
  private ContentHamburgerBinding(@NonNull ConstraintLayout rootView, @NonNull Button AppIconButton,
      @NonNull RelativeLayout AppIconButtonLayout, @NonNull View AppIconView,
      @NonNull Button DeletedButton, @NonNull RelativeLayout DeletedButtonLayout,
      @NonNull View DeletedView, @NonNull Button DownloadButton,
      @NonNull RelativeLayout DownloadButtonLayout, @NonNull View DownloadView,
      @NonNull Button ExitButton, @NonNull RelativeLayout ExitButtonLayout, @NonNull View ExitView,
      @NonNull ScrollView HamburgerScrollView, @NonNull Button LogoutButton,
      @NonNull RelativeLayout LogoutButtonLayout, @NonNull View LogoutView,
      @NonNull Button SupportButton, @NonNull RelativeLayout SupportButtonLayout,
      @NonNull View SupportView, @NonNull ThreeDotMenu ThreeDotMenuView,
      @NonNull TextView textViewAppEmail, @NonNull TextView textViewAppSessionsRemaining,
      @NonNull TextView textViewAppVersion, @NonNull TextView textViewCloud,
      @NonNull TextView textViewSoundTherapy) {
    this.rootView = rootView;
    this.AppIconButton = AppIconButton;
    this.AppIconButtonLayout = AppIconButtonLayout;
    this.AppIconView = AppIconView;
    this.DeletedButton = DeletedButton;
    this.DeletedButtonLayout = DeletedButtonLayout;
    this.DeletedView = DeletedView;
    this.DownloadButton = DownloadButton;
    this.DownloadButtonLayout = DownloadButtonLayout;
    this.DownloadView = DownloadView;
    this.ExitButton = ExitButton;
    this.ExitButtonLayout = ExitButtonLayout;
    this.ExitView = ExitView;
    this.HamburgerScrollView = HamburgerScrollView;
    this.LogoutButton = LogoutButton;
    this.LogoutButtonLayout = LogoutButtonLayout;
    this.LogoutView = LogoutView;
    this.SupportButton = SupportButton;
    this.SupportButtonLayout = SupportButtonLayout;
    this.SupportView = SupportView;
    this.ThreeDotMenuView = ThreeDotMenuView;
    this.textViewAppEmail = textViewAppEmail;
    this.textViewAppSessionsRemaining = textViewAppSessionsRemaining;
    this.textViewAppVersion = textViewAppVersion;
    this.textViewCloud = textViewCloud;
    this.textViewSoundTherapy = textViewSoundTherapy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and the
   * caller must add it to a hierarchy itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ContentHamburgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the addView call
   * below dereferences it.
   */
  @NonNull
  public static ContentHamburgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so LayoutInflater uses parent, if one is given, only to build
    // layout params for the root and returns the root itself rather than parent; the explicit
    // addView then does the attaching.
    View root = inflater.inflate(R.layout.content_hamburger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required id is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ContentHamburgerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, and id keeps the last id
      // tried; with both AppIconView and ExitView missing, the error names AppIconView.
      id = R.id.AppIconButton;
      Button AppIconButton = ViewBindings.findChildViewById(rootView, id);
      if (AppIconButton == null) {
        break missingId;
      }

      id = R.id.AppIconButtonLayout;
      RelativeLayout AppIconButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (AppIconButtonLayout == null) {
        break missingId;
      }

      id = R.id.AppIconView;
      View AppIconView = ViewBindings.findChildViewById(rootView, id);
      if (AppIconView == null) {
        break missingId;
      }

      id = R.id.DeletedButton;
      Button DeletedButton = ViewBindings.findChildViewById(rootView, id);
      if (DeletedButton == null) {
        break missingId;
      }

      id = R.id.DeletedButtonLayout;
      RelativeLayout DeletedButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (DeletedButtonLayout == null) {
        break missingId;
      }

      id = R.id.DeletedView;
      View DeletedView = ViewBindings.findChildViewById(rootView, id);
      if (DeletedView == null) {
        break missingId;
      }

      id = R.id.DownloadButton;
      Button DownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (DownloadButton == null) {
        break missingId;
      }

      id = R.id.DownloadButtonLayout;
      RelativeLayout DownloadButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (DownloadButtonLayout == null) {
        break missingId;
      }

      id = R.id.DownloadView;
      View DownloadView = ViewBindings.findChildViewById(rootView, id);
      if (DownloadView == null) {
        break missingId;
      }

      id = R.id.ExitButton;
      Button ExitButton = ViewBindings.findChildViewById(rootView, id);
      if (ExitButton == null) {
        break missingId;
      }

      id = R.id.ExitButtonLayout;
      RelativeLayout ExitButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (ExitButtonLayout == null) {
        break missingId;
      }

      id = R.id.ExitView;
      View ExitView = ViewBindings.findChildViewById(rootView, id);
      if (ExitView == null) {
        break missingId;
      }

      id = R.id.HamburgerScrollView;
      ScrollView HamburgerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (HamburgerScrollView == null) {
        break missingId;
      }

      id = R.id.LogoutButton;
      Button LogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (LogoutButton == null) {
        break missingId;
      }

      id = R.id.LogoutButtonLayout;
      RelativeLayout LogoutButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (LogoutButtonLayout == null) {
        break missingId;
      }

      id = R.id.LogoutView;
      View LogoutView = ViewBindings.findChildViewById(rootView, id);
      if (LogoutView == null) {
        break missingId;
      }

      id = R.id.SupportButton;
      Button SupportButton = ViewBindings.findChildViewById(rootView, id);
      if (SupportButton == null) {
        break missingId;
      }

      id = R.id.SupportButtonLayout;
      RelativeLayout SupportButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (SupportButtonLayout == null) {
        break missingId;
      }

      id = R.id.SupportView;
      View SupportView = ViewBindings.findChildViewById(rootView, id);
      if (SupportView == null) {
        break missingId;
      }

      id = R.id.ThreeDotMenuView;
      ThreeDotMenu ThreeDotMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ThreeDotMenuView == null) {
        break missingId;
      }

      id = R.id.textViewAppEmail;
      TextView textViewAppEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppEmail == null) {
        break missingId;
      }

      id = R.id.textViewAppSessionsRemaining;
      TextView textViewAppSessionsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppSessionsRemaining == null) {
        break missingId;
      }

      id = R.id.textViewAppVersion;
      TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppVersion == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; it runs only
      // after all twenty-five lookups succeed, so a layout with both a missing id and a wrong root
      // type reports the missing id.
      return new ContentHamburgerBinding((ConstraintLayout) rootView, AppIconButton,
          AppIconButtonLayout, AppIconView, DeletedButton, DeletedButtonLayout, DeletedView,
          DownloadButton, DownloadButtonLayout, DownloadView, ExitButton, ExitButtonLayout,
          ExitView, HamburgerScrollView, LogoutButton, LogoutButtonLayout, LogoutView,
          SupportButton, SupportButtonLayout, SupportView, ThreeDotMenuView, textViewAppEmail,
          textViewAppSessionsRemaining, textViewAppVersion, textViewCloud, textViewSoundTherapy);
    }
    // getResourceName gives the full name, for example
    // "com.miletor.cloudsoundtherapy:id/AppIconButton", so the message shows which id
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is the first missing one; NullPointerException is
    // unchecked, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

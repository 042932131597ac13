/*
 * Binds the content_login layout in the same way. inflate builds the tree and passes its root to
 * bind, which finds twelve child views by id and hands them, with the root, to the private
 * constructor, so every field of a returned binding holds a view. A missing id, or a root that is
 * not a ConstraintLayout, ends in an exception and never in a partial binding.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class ContentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView DontHaveAccountTextView;

  /**
   * The only EditText here; the typed reference lets callers read its text without a cast.
   */
  @NonNull
  public final EditText EmailEditText;

  @NonNull
  public final TextView EmailTextView;

  @NonNull
  public final Button LoginButton;

  @NonNull
  public final RelativeLayout LoginButtonLayout;

  @NonNull
  public final Button PurchaseButton;

  @NonNull
  public final RelativeLayout PurchaseButtonLayout;

  @NonNull
  public final TextView TextViewRegister;

  @NonNull
  public final TextView textViewCloud;

  @NonNull
  public final TextView textViewSoundTherapy;

  /**
   * view and view2 are typed only as View, so the layout may put any View subclass under these
   * ids, but bind still requires both ids to exist.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Private, so only bind creates instances and each field is guaranteed non-null; the argument
   * order must match the call in bind, since several parameters share a type.
   */
  private ContentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView DontHaveAccountTextView, @NonNull EditText EmailEditText,
      @NonNull TextView EmailTextView, @NonNull Button LoginButton,
      @NonNull RelativeLayout LoginButtonLayout, @NonNull Button PurchaseButton,
      @NonNull RelativeLayout PurchaseButtonLayout, @NonNull TextView TextViewRegister,
      @NonNull TextView textViewCloud, @NonNull TextView textViewSoundTherapy, @NonNull View view,
      @NonNull View view2) {
    this.rootView = rootView;
    this.DontHaveAccountTextView = DontHaveAccountTextView;
    this.EmailEditText = EmailEditText;
    this.EmailTextView = EmailTextView;
    this.LoginButton = LoginButton;
    this.LoginButtonLayout = LoginButtonLayout;
    this.PurchaseButton = PurchaseButton;
    this.PurchaseButtonLayout = PurchaseButtonLayout;
    this.TextViewRegister = TextViewRegister;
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
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it.
   */
  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still supplies layout
    // params for the root; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.content_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLoginBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The lookup order decides which id is reported; with EmailTextView and view2 both missing,
      // id stops at EmailTextView and the error names it.
      id = R.id.DontHaveAccountTextView;
      TextView DontHaveAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (DontHaveAccountTextView == null) {
        break missingId;
      }

      id = R.id.EmailEditText;
      EditText EmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (EmailEditText == null) {
        break missingId;
      }

      id = R.id.EmailTextView;
      TextView EmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (EmailTextView == null) {
        break missingId;
      }

      id = R.id.LoginButton;
      Button LoginButton = ViewBindings.findChildViewById(rootView, id);
      if (LoginButton == null) {
        break missingId;
      }

      id = R.id.LoginButtonLayout;
      RelativeLayout LoginButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (LoginButtonLayout == null) {
        break missingId;
      }

      id = R.id.PurchaseButton;
      Button PurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseButton == null) {
        break missingId;
      }

      id = R.id.PurchaseButtonLayout;
      RelativeLayout PurchaseButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseButtonLayout == null) {
        break missingId;
      }

      id = R.id.TextViewRegister;
      TextView TextViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (TextViewRegister == null) {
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

      // Throws ClassCastException when the root is not a ConstraintLayout, which is checked only
      // after all twelve lookups pass.
      return new ContentLoginBinding((ConstraintLayout) rootView, DontHaveAccountTextView,
          EmailEditText, EmailTextView, LoginButton, LoginButtonLayout, PurchaseButton,
          PurchaseButtonLayout, TextViewRegister, textViewCloud, textViewSoundTherapy, view, view2);
    }
    // Gives the full resource name, for example
    // "com.miletor.cloudsoundtherapy:id/EmailEditText".
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so id names the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

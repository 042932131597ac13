/*
 * Binds the item_swipe_playlist layout, whose root is a SwipeLayout, to typed fields for a left
 * menu, a right menu, and the same created-date and title text views the plain playlist item has.
 * Inflation feeds bind, which checks four ids in a fixed order and either builds the binding or
 * throws naming the first missing id. Callers read the public final fields after bind returns, and
 * each field is the same view object found in the tree, so changes made through it show on screen.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;
import com.miletor.cloudsoundtherapy.uiframeworks.swipe.SwipeLayout;

public final class ItemSwipePlaylistBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final TextView leftMenu;

  @NonNull
  public final TextView playlistItemTextviewVoiceCodeCreatedDate;

  @NonNull
  public final TextView playlistItemTextviewVoiceCodeTitle;

  @NonNull
  public final TextView rightMenu;

  private ItemSwipePlaylistBinding(@NonNull SwipeLayout rootView, @NonNull TextView leftMenu,
      @NonNull TextView playlistItemTextviewVoiceCodeCreatedDate,
      @NonNull TextView playlistItemTextviewVoiceCodeTitle, @NonNull TextView rightMenu) {
    this.rootView = rootView;
    this.leftMenu = leftMenu;
    this.playlistItemTextviewVoiceCodeCreatedDate = playlistItemTextviewVoiceCodeCreatedDate;
    this.playlistItemTextviewVoiceCodeTitle = playlistItemTextviewVoiceCodeTitle;
    this.rightMenu = rightMenu;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwipePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false makes root the layout's own top view
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.item_swipe_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipePlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order the constructor takes its views: if left_menu and right_menu are
      // both absent, id still holds the left_menu id at the break, so only that one is named.
      id = R.id.left_menu;
      TextView leftMenu = ViewBindings.findChildViewById(rootView, id);
      if (leftMenu == null) {
        break missingId;
      }

      id = R.id.playlist_item_textview_voice_code_created_date;
      TextView playlistItemTextviewVoiceCodeCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTextviewVoiceCodeCreatedDate == null) {
        break missingId;
      }

      id = R.id.playlist_item_textview_voice_code_title;
      TextView playlistItemTextviewVoiceCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTextviewVoiceCodeTitle == null) {
        break missingId;
      }

      id = R.id.right_menu;
      TextView rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      // Three of the four arguments after the root are TextViews, so swapping any two of them
      // would still compile but bind the wrong views.
      return new ItemSwipePlaylistBinding((SwipeLayout) rootView, leftMenu,
          playlistItemTextviewVoiceCodeCreatedDate, playlistItemTextviewVoiceCodeTitle, rightMenu);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, ending in
    // id/right_menu when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the root RelativeLayout of the item_playlist layout and to its two
 * text views, one for a created date and one for a title. Either inflate overload builds the view
 * tree and hands its root to bind. Bind looks up each child by id and fails with a named
 * NullPointerException on the first one that is absent. Bind can also be called directly on a view
 * inflated elsewhere.
 */
package com.miletor.cloudsoundtherapy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miletor.cloudsoundtherapy.R;

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView playlistItemTextviewVoiceCodeCreatedDate;

  @NonNull
  public final TextView playlistItemTextviewVoiceCodeTitle;

  private ItemPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView playlistItemTextviewVoiceCodeCreatedDate,
      @NonNull TextView playlistItemTextviewVoiceCodeTitle) {
    this.rootView = rootView;
    this.playlistItemTextviewVoiceCodeCreatedDate = playlistItemTextviewVoiceCodeCreatedDate;
    this.playlistItemTextviewVoiceCodeTitle = playlistItemTextviewVoiceCodeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to take layout parameters from, and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be made for it, while attaching is left
    // to the next step, so a true attachToParent with a null parent ends in a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.playlist_item_textview_voice_code_created_date;
      TextView playlistItemTextviewVoiceCodeCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTextviewVoiceCodeCreatedDate == null) {
        // If both views are missing, the break happens here and id still holds the created-date
        // id, so only that one is named.
        break missingId;
      }

      id = R.id.playlist_item_textview_voice_code_title;
      TextView playlistItemTextviewVoiceCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTextviewVoiceCodeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when both
      // children were found.
      return new ItemPlaylistBinding((RelativeLayout) rootView,
          playlistItemTextviewVoiceCodeCreatedDate, playlistItemTextviewVoiceCodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

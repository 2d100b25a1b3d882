/*
 * Inflates the ac_invite layout and binds its code and link labels, its copy_code, copy_link and
 * share buttons, and its toolbar. inflate always passes through bind, which fetches each child in
 * turn. It returns a new binding only after all six are found. A missing id stops the search and
 * is turned into a NullPointerException carrying that id's resource name.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;

public final class AcInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final Button copyCode;

  @NonNull
  public final Button copyLink;

  @NonNull
  public final TextView link;

  @NonNull
  public final Button share;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, so each field refers to a view already found in the same
   * root.
   */
  private AcInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView code,
      @NonNull Button copyCode, @NonNull Button copyLink, @NonNull TextView link,
      @NonNull Button share, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.code = code;
    this.copyCode = copyCode;
    this.copyLink = copyLink;
    this.link = link;
    this.share = share;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_invite, parent, false);
    // parent is dereferenced here, so attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcInviteBinding bind(@NonNull View rootView) {
    int id;
    // Label used as an early exit: breaking out skips the constructor and falls through to the
    // error below.
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.copy_code;
      Button copyCode = ViewBindings.findChildViewById(rootView, id);
      if (copyCode == null) {
        break missingId;
      }

      id = R.id.copy_link;
      Button copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view passed in is reused as the binding's root, so getRoot returns the very view
      // bind was given.
      return new AcInviteBinding((LinearLayout) rootView, code, copyCode, copyLink, link, share,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception carries only the first missing id; later ids are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

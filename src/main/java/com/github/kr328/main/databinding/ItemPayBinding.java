/*
 * Binds the bg, icon and name views of the item_pay layout. Inflating creates the tree and hands
 * its root to bind. bind requires all three views, checking them in that order, and wraps them
 * with the root cast to LinearLayout. The first missing view stops the lookup with an exception
 * naming its id.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.ConnerLayout;

public final class ItemPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ConnerLayout, so bind throws ClassCastException if the view with this id is of
   * another class.
   */
  @NonNull
  public final ConnerLayout bg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ItemPayBinding(@NonNull LinearLayout rootView, @NonNull ConnerLayout bg,
      @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree with no parent, so no container layout params apply and nothing is attached.
   */
  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind always receives the item root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayBinding bind(@NonNull View rootView) {
    int id;
    // bg is checked first, so with several views missing the exception names bg.
    missingId: {
      id = R.id.bg;
      ConnerLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the item root is not a LinearLayout; this is reached only
      // after all three lookups succeeded.
      return new ItemPayBinding((LinearLayout) rootView, bg, icon, name);
    }
    // id still holds the value set just before the failing lookup, so the name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

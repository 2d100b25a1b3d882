/*
 * Binds the item_my_help_order layout, whose root is a MaterialCardView. bind first takes the root
 * itself as the layout field, then looks up message, name and status by id. It returns a binding
 * only if all three are found, and otherwise throws with the name of the first missing id.
 * rootView and layout hold the same card instance.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemMyHelpOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, taken from the root in bind without any lookup.
   */
  @NonNull
  public final MaterialCardView layout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  /**
   * Typed as MaterialButton, so a view with this id of another class fails with ClassCastException
   * in bind.
   */
  @NonNull
  public final MaterialButton status;

  private ItemMyHelpOrderBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView layout, @NonNull TextView message, @NonNull TextView name,
      @NonNull MaterialButton status) {
    this.rootView = rootView;
    this.layout = layout;
    this.message = message;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The view is inflated with no parent and is not added to any container.
   */
  @NonNull
  public static ItemMyHelpOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyHelpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card root, not parent, is what bind receives; parent is only
    // needed non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_help_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyHelpOrderBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a MaterialCardView throws ClassCastException
    // even when child views are also missing.
    MaterialCardView layout = (MaterialCardView) rootView;

    int id;
    // Each null lookup breaks here with id still naming the view that was not found.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      MaterialButton status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ItemMyHelpOrderBinding((MaterialCardView) rootView, layout, message, name, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

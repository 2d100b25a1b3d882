/*
 * Binds the bg, detail, name, price and trans views of the item_period layout into final fields:
 * bg is a ConnerLayout and the rest are TextViews. inflate produces the tree from
 * R.layout.item_period and passes it to bind. bind requires all five children and a LinearLayout
 * root before returning the holder that getRoot exposes.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.ConnerLayout;

public final class ItemPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConnerLayout bg;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView trans;

  private ItemPeriodBinding(@NonNull LinearLayout rootView, @NonNull ConnerLayout bg,
      @NonNull TextView detail, @NonNull TextView name, @NonNull TextView price,
      @NonNull TextView trans) {
    this.rootView = rootView;
    this.bg = bg;
    this.detail = detail;
    this.name = name;
    this.price = price;
    this.trans = trans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the item layout itself. The addView below attaches
    // it only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeriodBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bg, detail, name, price, trans. The first null breaks out with id holding that
    // view, so a tree missing price and trans yields a message naming price.
    missingId: {
      id = R.id.bg;
      ConnerLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.trans;
      TextView trans = ViewBindings.findChildViewById(rootView, id);
      if (trans == null) {
        break missingId;
      }

      return new ItemPeriodBinding((LinearLayout) rootView, bg, detail, name, price, trans);
    }
    // getResourceName maps the saved id to its full resource name, which becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

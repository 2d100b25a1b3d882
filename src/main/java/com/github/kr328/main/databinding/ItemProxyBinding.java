/*
 * Binds the item_proxy layout, which has an icon, a name and a SignalView inside a LinearLayout
 * root. inflate builds the layout without attaching it and may then add it to the parent. bind
 * resolves the three children by id, and a binding is returned only when all three exist.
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
import com.github.kr328.main.view.SignalView;

public final class ItemProxyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final SignalView itemSignal;

  private ItemProxyBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIcon,
      @NonNull TextView itemName, @NonNull SignalView itemSignal) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemSignal = itemSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards matters here. With attach true,
    // inflate would return the parent, and bind would then search the parent instead of the new
    // item root.
    View root = inflater.inflate(R.layout.item_proxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProxyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_signal;
      // The found view is assigned to SignalView without a type check. Another view type under
      // item_signal fails with ClassCastException rather than with the missing-view error.
      SignalView itemSignal = ViewBindings.findChildViewById(rootView, id);
      if (itemSignal == null) {
        break missingId;
      }

      return new ItemProxyBinding((LinearLayout) rootView, itemIcon, itemName, itemSignal);
    }
    // Reached only through a break, with id still holding the view that was not found. Its
    // resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

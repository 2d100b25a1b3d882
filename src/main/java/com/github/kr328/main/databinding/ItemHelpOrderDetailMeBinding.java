/*
 * Binds the message and time views of the item_help_order_detail_me layout. These are the same
 * field names and types as the item_help_order_detail binding, but inflated from a separate
 * layout. Either inflate overload ends in bind, which requires both views. It names the first
 * missing id in a NullPointerException.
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

public final class ItemHelpOrderDetailMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  /**
   * Private, so a binding always comes from bind with both views present.
   */
  private ItemHelpOrderDetailMeBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.message = message;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that supplies no parent and does not attach the result.
   */
  @NonNull
  public static ItemHelpOrderDetailMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpOrderDetailMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; attaching, when asked, is
    // done by the addView call after it.
    View root = inflater.inflate(R.layout.item_help_order_detail_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpOrderDetailMeBinding bind(@NonNull View rootView) {
    int id;
    // message is checked before time, so if both are missing only message is named.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast happens after both lookups and throws ClassCastException for a
      // non-LinearLayout root.
      return new ItemHelpOrderDetailMeBinding((LinearLayout) rootView, message, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the id left over from the failed lookup forms the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds eight child views of the activity_shop_old layout into final public fields: an EditText,
 * five TextViews, a nested LinearLayout and an EvolvingListView. Both inflate overloads produce
 * the view tree and finish in bind. bind searches for the children in declaration order and builds
 * the holder only when all eight are present. The holder keeps no other state, and getRoot returns
 * the LinearLayout passed to bind.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.EvolvingListView;

public final class ActivityShopOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText coupon;

  @NonNull
  public final TextView name;

  /**
   * tab is a LinearLayout found among rootView's descendants, separate from rootView itself.
   */
  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final EvolvingListView vipList;

  private ActivityShopOldBinding(@NonNull LinearLayout rootView, @NonNull EditText coupon,
      @NonNull TextView name, @NonNull LinearLayout tab, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull EvolvingListView vipList) {
    this.rootView = rootView;
    this.coupon = coupon;
    this.name = name;
    this.tab = tab;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.vipList = vipList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards through addView instead of being passed to the
    // inflater, so bind gets the inflated root even when a parent is given. A true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_shop_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopOldBinding bind(@NonNull View rootView) {
    int id;
    // All eight lookups share one exit: whichever returns null first breaks here with id still
    // holding its id. So for a layout missing both tv2 and vip_list, the message names tv2.
    missingId: {
      id = R.id.coupon;
      EditText coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.vip_list;
      EvolvingListView vipList = ViewBindings.findChildViewById(rootView, id);
      if (vipList == null) {
        break missingId;
      }

      return new ActivityShopOldBinding((LinearLayout) rootView, coupon, name, tab, tv1, tv2, tv3,
          tv4, vipList);
    }
    // getResourceName resolves the id against rootView's resources, giving the entry's full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

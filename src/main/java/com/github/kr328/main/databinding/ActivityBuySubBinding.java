/*
 * Inflates the activity_buy_sub layout and holds typed references to fourteen of its views. These
 * are the back image, the buy and use_coupon buttons, the coupon field, the coupon_info and type
 * containers, the money, name, per, price, youhui and yue labels, and two EvolvingListView
 * widgets, pay and period. bind fetches them one by one in alphabetical id order and builds the
 * binding only when every lookup succeeds. The first absent id ends the search and is reported by
 * resource name in a NullPointerException, so a caller never receives a partly filled binding.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.EvolvingListView;

public final class ActivityBuySubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button buy;

  @NonNull
  public final EditText coupon;

  @NonNull
  public final LinearLayout couponInfo;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  @NonNull
  public final EvolvingListView pay;

  @NonNull
  public final TextView per;

  @NonNull
  public final EvolvingListView period;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout type;

  @NonNull
  public final Button useCoupon;

  @NonNull
  public final TextView youhui;

  @NonNull
  public final TextView yue;

  private ActivityBuySubBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button buy, @NonNull EditText coupon, @NonNull LinearLayout couponInfo,
      @NonNull TextView money, @NonNull TextView name, @NonNull EvolvingListView pay,
      @NonNull TextView per, @NonNull EvolvingListView period, @NonNull TextView price,
      @NonNull LinearLayout type, @NonNull Button useCoupon, @NonNull TextView youhui,
      @NonNull TextView yue) {
    this.rootView = rootView;
    this.back = back;
    this.buy = buy;
    this.coupon = coupon;
    this.couponInfo = couponInfo;
    this.money = money;
    this.name = name;
    this.pay = pay;
    this.per = per;
    this.period = period;
    this.price = price;
    this.type = type;
    this.useCoupon = useCoupon;
    this.youhui = youhui;
    this.yue = yue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuySubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching, so the root is built without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching, when asked for, happens through
    // addView, so bind always sees the inflated root.
    View root = inflater.inflate(R.layout.activity_buy_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuySubBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block skips the constructor call and lands on the error path. id is
    // set before each lookup, so it always names the view being sought.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.coupon;
      EditText coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.coupon_info;
      LinearLayout couponInfo = ViewBindings.findChildViewById(rootView, id);
      if (couponInfo == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pay;
      // pay and period are fetched as EvolvingListView, so a view of another class under these ids
      // throws ClassCastException rather than reading as missing.
      EvolvingListView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.per;
      TextView per = ViewBindings.findChildViewById(rootView, id);
      if (per == null) {
        break missingId;
      }

      id = R.id.period;
      EvolvingListView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // type must be a LinearLayout, the same container class as coupon_info.
      id = R.id.type;
      LinearLayout type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.use_coupon;
      Button useCoupon = ViewBindings.findChildViewById(rootView, id);
      if (useCoupon == null) {
        break missingId;
      }

      id = R.id.youhui;
      TextView youhui = ViewBindings.findChildViewById(rootView, id);
      if (youhui == null) {
        break missingId;
      }

      id = R.id.yue;
      TextView yue = ViewBindings.findChildViewById(rootView, id);
      if (yue == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means the layout must have a LinearLayout at its top.
      return new ActivityBuySubBinding((LinearLayout) rootView, back, buy, coupon, couponInfo,
          money, name, pay, per, period, price, type, useCoupon, youhui, yue);
    }
    // Example: with every view up to price present but type absent, id equals R.id.type here and
    // the message names type's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

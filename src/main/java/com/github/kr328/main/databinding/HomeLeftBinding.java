/*
 * Binds the views of the home_left layout to final fields, with the same inflate-then-bind flow as
 * the other bindings. bind looks up seventeen child views by id in a fixed order and stops with an
 * exception naming the first id that finds nothing. The homeLeft field is not looked up; it is the
 * root itself, cast to LinearLayout. Because of that, the binding holds the same object twice, as
 * rootView and as homeLeft.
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
import com.github.kr328.main.view.CircleImageView;
import com.github.kr328.main.view.ConnerLayout;

public final class HomeLeftBinding implements ViewBinding {
  /**
   * Same object as homeLeft; both are set from the single view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final CircleImageView homeHead;

  /**
   * Filled from the root rather than from a child lookup, so changing it also changes what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout homeLeft;

  @NonNull
  public final TextView homeLeftAbout;

  @NonNull
  public final TextView homeLeftContact;

  @NonNull
  public final TextView homeLeftInvite;

  @NonNull
  public final TextView homeLeftLogout;

  @NonNull
  public final TextView homeLeftOfficial;

  @NonNull
  public final TextView homeLeftScan;

  @NonNull
  public final TextView homeLeftSetting;

  @NonNull
  public final TextView homeLeftShop;

  @NonNull
  public final TextView homeLeftWorkOrder;

  @NonNull
  public final TextView homeName;

  @NonNull
  public final TextView plan;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final TextView planNotice;

  @NonNull
  public final ConnerLayout shopBg;

  @NonNull
  public final TextView version;

  /**
   * Reached only from bind, after every lookup has produced a non-null view.
   */
  private HomeLeftBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull CircleImageView homeHead, @NonNull LinearLayout homeLeft,
      @NonNull TextView homeLeftAbout, @NonNull TextView homeLeftContact,
      @NonNull TextView homeLeftInvite, @NonNull TextView homeLeftLogout,
      @NonNull TextView homeLeftOfficial, @NonNull TextView homeLeftScan,
      @NonNull TextView homeLeftSetting, @NonNull TextView homeLeftShop,
      @NonNull TextView homeLeftWorkOrder, @NonNull TextView homeName, @NonNull TextView plan,
      @NonNull ImageView planIcon, @NonNull TextView planNotice, @NonNull ConnerLayout shopBg,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.balance = balance;
    this.homeHead = homeHead;
    this.homeLeft = homeLeft;
    this.homeLeftAbout = homeLeftAbout;
    this.homeLeftContact = homeLeftContact;
    this.homeLeftInvite = homeLeftInvite;
    this.homeLeftLogout = homeLeftLogout;
    this.homeLeftOfficial = homeLeftOfficial;
    this.homeLeftScan = homeLeftScan;
    this.homeLeftSetting = homeLeftSetting;
    this.homeLeftShop = homeLeftShop;
    this.homeLeftWorkOrder = homeLeftWorkOrder;
    this.homeName = homeName;
    this.plan = plan;
    this.planIcon = planIcon;
    this.planNotice = planNotice;
    this.shopBg = shopBg;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new tree detached and without layout params from any container.
   */
  @NonNull
  public static HomeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is always the layout root that bind
    // expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.home_left, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLeftBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id is still known after a break.
    int id;
    missingId: {
      // The id is assigned before each lookup, so after a break it names exactly the view that was
      // missing.
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.home_head;
      CircleImageView homeHead = ViewBindings.findChildViewById(rootView, id);
      if (homeHead == null) {
        break missingId;
      }

      // No search is needed because this is rootView itself, so it can never be reported missing.
      // The cast throws ClassCastException if the root is not a LinearLayout, but only after
      // balance and home_head were found, so a missing balance is reported first.
      LinearLayout homeLeft = (LinearLayout) rootView;

      id = R.id.home_left_about;
      TextView homeLeftAbout = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftAbout == null) {
        break missingId;
      }

      id = R.id.home_left_contact;
      TextView homeLeftContact = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftContact == null) {
        break missingId;
      }

      id = R.id.home_left_invite;
      TextView homeLeftInvite = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftInvite == null) {
        break missingId;
      }

      id = R.id.home_left_logout;
      TextView homeLeftLogout = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftLogout == null) {
        break missingId;
      }

      id = R.id.home_left_official;
      TextView homeLeftOfficial = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftOfficial == null) {
        break missingId;
      }

      id = R.id.home_left_scan;
      TextView homeLeftScan = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftScan == null) {
        break missingId;
      }

      id = R.id.home_left_setting;
      TextView homeLeftSetting = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftSetting == null) {
        break missingId;
      }

      id = R.id.home_left_shop;
      TextView homeLeftShop = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftShop == null) {
        break missingId;
      }

      id = R.id.home_left_work_order;
      TextView homeLeftWorkOrder = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftWorkOrder == null) {
        break missingId;
      }

      id = R.id.home_name;
      TextView homeName = ViewBindings.findChildViewById(rootView, id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.plan;
      TextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.plan_icon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.plan_notice;
      TextView planNotice = ViewBindings.findChildViewById(rootView, id);
      if (planNotice == null) {
        break missingId;
      }

      id = R.id.shop_bg;
      ConnerLayout shopBg = ViewBindings.findChildViewById(rootView, id);
      if (shopBg == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // rootView is cast a second time here and ends up in both rootView and homeLeft as one
      // instance.
      return new HomeLeftBinding((LinearLayout) rootView, balance, homeHead, homeLeft,
          homeLeftAbout, homeLeftContact, homeLeftInvite, homeLeftLogout, homeLeftOfficial,
          homeLeftScan, homeLeftSetting, homeLeftShop, homeLeftWorkOrder, homeName, plan, planIcon,
          planNotice, shopBg, version);
    }
    // Reached only through a break; id then holds the last id tried, which is the one that found
    // no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

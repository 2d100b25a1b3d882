/*
 * Binds the views of the home_center layout to typed final fields so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and hand its root to bind, which
 * looks up twenty-four required child views by resource id in a fixed order. It then passes them,
 * with the root cast to LinearLayout, to the private constructor. The first id that finds no view
 * ends the search with an exception naming that id, so a partly filled binding is never returned.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.ConnerLayout;
import com.github.kr328.main.view.SignalView;

public final class HomeCenterBinding implements ViewBinding {
  /**
   * Top of the inflated tree, reachable only through getRoot; bind casts it to LinearLayout, so
   * the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView global;

  @NonNull
  public final TextView homeAll;

  @NonNull
  public final TextView homeDay;

  @NonNull
  public final TextView homeDown;

  @NonNull
  public final ImageView homeMore;

  @NonNull
  public final ConnerLayout homeNotice;

  @NonNull
  public final FrameLayout homeNoticeN;

  /**
   * Declared as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View homeNoticeNNew;

  @NonNull
  public final TextView homeNoticeText;

  @NonNull
  public final TextView homePlan;

  @NonNull
  public final FrameLayout homePot;

  @NonNull
  public final TextView homeProxy;

  @NonNull
  public final ImageView homeProxyIcon;

  @NonNull
  public final LinearLayout homeProxyLayout;

  @NonNull
  public final SignalView homeSignal;

  @NonNull
  public final FrameLayout homeStartButton;

  @NonNull
  public final ImageView homeStartIcon;

  @NonNull
  public final TextView homeStartStatus;

  @NonNull
  public final TextView homeTitle;

  @NonNull
  public final TextView homeUp;

  @NonNull
  public final TextView homeUse;

  @NonNull
  public final ConnerLayout planLayout;

  @NonNull
  public final TextView rule;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling.
   */
  private HomeCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView global,
      @NonNull TextView homeAll, @NonNull TextView homeDay, @NonNull TextView homeDown,
      @NonNull ImageView homeMore, @NonNull ConnerLayout homeNotice,
      @NonNull FrameLayout homeNoticeN, @NonNull View homeNoticeNNew,
      @NonNull TextView homeNoticeText, @NonNull TextView homePlan, @NonNull FrameLayout homePot,
      @NonNull TextView homeProxy, @NonNull ImageView homeProxyIcon,
      @NonNull LinearLayout homeProxyLayout, @NonNull SignalView homeSignal,
      @NonNull FrameLayout homeStartButton, @NonNull ImageView homeStartIcon,
      @NonNull TextView homeStartStatus, @NonNull TextView homeTitle, @NonNull TextView homeUp,
      @NonNull TextView homeUse, @NonNull ConnerLayout planLayout, @NonNull TextView rule,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.global = global;
    this.homeAll = homeAll;
    this.homeDay = homeDay;
    this.homeDown = homeDown;
    this.homeMore = homeMore;
    this.homeNotice = homeNotice;
    this.homeNoticeN = homeNoticeN;
    this.homeNoticeNNew = homeNoticeNNew;
    this.homeNoticeText = homeNoticeText;
    this.homePlan = homePlan;
    this.homePot = homePot;
    this.homeProxy = homeProxy;
    this.homeProxyIcon = homeProxyIcon;
    this.homeProxyLayout = homeProxyLayout;
    this.homeSignal = homeSignal;
    this.homeStartButton = homeStartButton;
    this.homeStartIcon = homeStartIcon;
    this.homeStartStatus = homeStartStatus;
    this.homeTitle = homeTitle;
    this.homeUp = homeUp;
    this.homeUse = homeUse;
    this.planLayout = planLayout;
    this.rule = rule;
    this.swipe = swipe;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; this is the view to hand to
   * setContentView or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static HomeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while still returning the layout's own root; inflating with true would return parent
    // instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.home_center, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCenterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and identifies
    // the lookup that failed.
    int id;
    // Any failed lookup breaks to the code after this block; the return inside is reached only
    // when all twenty-four views were found.
    missingId: {
      // Each id is stored before its lookup, so if home_day is missing, id still holds
      // R.id.home_day at the break and the message names it, not an earlier id.
      id = R.id.global;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException here rather than being reported as missing.
      TextView global = ViewBindings.findChildViewById(rootView, id);
      if (global == null) {
        break missingId;
      }

      id = R.id.home_all;
      TextView homeAll = ViewBindings.findChildViewById(rootView, id);
      if (homeAll == null) {
        break missingId;
      }

      id = R.id.home_day;
      TextView homeDay = ViewBindings.findChildViewById(rootView, id);
      if (homeDay == null) {
        break missingId;
      }

      id = R.id.home_down;
      TextView homeDown = ViewBindings.findChildViewById(rootView, id);
      if (homeDown == null) {
        break missingId;
      }

      id = R.id.home_more;
      ImageView homeMore = ViewBindings.findChildViewById(rootView, id);
      if (homeMore == null) {
        break missingId;
      }

      id = R.id.home_notice;
      ConnerLayout homeNotice = ViewBindings.findChildViewById(rootView, id);
      if (homeNotice == null) {
        break missingId;
      }

      id = R.id.home_notice_n;
      FrameLayout homeNoticeN = ViewBindings.findChildViewById(rootView, id);
      if (homeNoticeN == null) {
        break missingId;
      }

      id = R.id.home_notice_n_new;
      View homeNoticeNNew = ViewBindings.findChildViewById(rootView, id);
      if (homeNoticeNNew == null) {
        break missingId;
      }

      id = R.id.home_notice_text;
      TextView homeNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (homeNoticeText == null) {
        break missingId;
      }

      id = R.id.home_plan;
      TextView homePlan = ViewBindings.findChildViewById(rootView, id);
      if (homePlan == null) {
        break missingId;
      }

      id = R.id.home_pot;
      FrameLayout homePot = ViewBindings.findChildViewById(rootView, id);
      if (homePot == null) {
        break missingId;
      }

      id = R.id.home_proxy;
      TextView homeProxy = ViewBindings.findChildViewById(rootView, id);
      if (homeProxy == null) {
        break missingId;
      }

      id = R.id.home_proxy_icon;
      ImageView homeProxyIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeProxyIcon == null) {
        break missingId;
      }

      id = R.id.home_proxy_layout;
      LinearLayout homeProxyLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeProxyLayout == null) {
        break missingId;
      }

      id = R.id.home_signal;
      SignalView homeSignal = ViewBindings.findChildViewById(rootView, id);
      if (homeSignal == null) {
        break missingId;
      }

      id = R.id.home_start_button;
      FrameLayout homeStartButton = ViewBindings.findChildViewById(rootView, id);
      if (homeStartButton == null) {
        break missingId;
      }

      id = R.id.home_start_icon;
      ImageView homeStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeStartIcon == null) {
        break missingId;
      }

      id = R.id.home_start_status;
      TextView homeStartStatus = ViewBindings.findChildViewById(rootView, id);
      if (homeStartStatus == null) {
        break missingId;
      }

      id = R.id.home_title;
      TextView homeTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitle == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both home_up and rule are missing, only home_up is
      // named in the exception.
      id = R.id.home_up;
      TextView homeUp = ViewBindings.findChildViewById(rootView, id);
      if (homeUp == null) {
        break missingId;
      }

      id = R.id.home_use;
      TextView homeUse = ViewBindings.findChildViewById(rootView, id);
      if (homeUse == null) {
        break missingId;
      }

      id = R.id.plan_layout;
      ConnerLayout planLayout = ViewBindings.findChildViewById(rootView, id);
      if (planLayout == null) {
        break missingId;
      }

      id = R.id.rule;
      TextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a layout whose root is not a
      // LinearLayout throws ClassCastException here.
      return new HomeCenterBinding((LinearLayout) rootView, global, homeAll, homeDay, homeDown,
          homeMore, homeNotice, homeNoticeN, homeNoticeNNew, homeNoticeText, homePlan, homePot,
          homeProxy, homeProxyIcon, homeProxyLayout, homeSignal, homeStartButton, homeStartIcon,
          homeStartStatus, homeTitle, homeUp, homeUse, planLayout, rule, swipe);
    }
    // Converts the numeric id into its readable resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind, which every
    // inflate call relies on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
